/*
 * Hosts the live chat fragment and, once playback starts, a lazily inflated playback chat
 * fragment, switching which container is visible. It also drives a competition banner and an
 * open-page button. onViewCreated sizes and hides the banner and button, wires the button click,
 * and adds GameRoomChatFragment as a child. Events then swap containers (8380), fetch competition
 * config for the current room (45316), or reveal the button (8356, 8195). matchConfig ties these
 * together: the click handler and event 8195 read it, and resetMatchViews clears it.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.PayChatViewModel;
import com.ixvivel.android.modules.liveroom_game.match.LiveMatchManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.protocols.LiveMatchProtocol;
import com.ixvivel.android.protocols.entity.LiveMatchConfigEntity;

import app.util.CommonUtils;

public class GameRoomChatManagerFragment extends RoomTabBase {
    @BindView(R.id.fl_live_chat_container)
    FrameLayout mLiveChatContainer;
    @BindView(R.id.playback_fragment_viewstub)
    ViewStub mPlaybackViewStub;
    @BindView(R.id.match_kv_image)
    ImageView matchKvImage;
    @BindView(R.id.match_h5_open_btn)
    View matchH5OpenBtn;

    private GameRoomChatFragment chatFragment;
    private GameRoomPlaybackChatFragment playbackChatFragment;
    private View playbackView;

    /**
     * Package-private; the code shown only reads it or sets it to null.
     */
    LiveMatchConfigEntity matchConfig;
    PayChatViewModel payViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_game_room_chat_manager_fragment;
    }

    /**
     * Hides the chat's more-messages button, the banner and the button, zeroes the shared pay
     * count and forgets the config; LiveData.setValue requires the main thread.
     */
    public void resetMatchViews() {
        if (chatFragment != null) {
            chatFragment.hideMoreMsgButton();
        }
        if (matchKvImage != null) {
            matchKvImage.setVisibility(View.GONE);
        }
        if (matchH5OpenBtn != null) {
            matchH5OpenBtn.setVisibility(View.GONE);
        }
        if (payViewModel != null) {
            payViewModel.getCountLiveData().setValue(0);
        }
        matchConfig = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the host activity, so any fragment of the same activity that asks for
        // PayChatViewModel gets this instance and sees the reset count.
        payViewModel = ViewModelProviders.of(getBaseActivity()).get(PayChatViewModel.class);
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        // Nothing is handled before the view exists, which keeps the bound views below non-null in
        // the normal case.
        if (wrapper == null || !isViewCreated()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 8380:
                if (PlaybackChatState.getInstance().isPlaybackMode()) {
                    // 回放聊天区按需懒加载
                    if (playbackView == null && mPlaybackViewStub != null && mPlaybackViewStub.getParent() != null) {
                        playbackView = mPlaybackViewStub.inflate();
                        playbackChatFragment = new GameRoomPlaybackChatFragment();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.add(R.id.fl_playback_chat_container, playbackChatFragment);
                        transaction.commit();
                    }

                    // Swaps visibility only after the playback view exists; leaving playback mode
                    // shows the live container again.
                    if (mLiveChatContainer != null && playbackView != null) {
                        mLiveChatContainer.setVisibility(View.GONE);
                        playbackView.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mLiveChatContainer != null) {
                        mLiveChatContainer.setVisibility(View.VISIBLE);
                        if (playbackView != null) {
                            playbackView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 8356:
                if (matchH5OpenBtn != null) {
                    matchH5OpenBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 45316: {
                LiveEnterStudioEntity liveEnterStudioEntity = (LiveEnterStudioEntity) wrapper.getData();
                // The return ends the whole handler; config is fetched only for this room, and
                // only if LiveMatchManager lists its id.
                if (liveEnterStudioEntity == null || liveEnterStudioEntity.user_id != getLiveRoomStatus()) {
                    return;
                } else {
                    if (LiveMatchManager.getInstance().containsRoomId(getLiveRoomStatus())) {
                        new LiveMatchProtocol().fetchCompetitionConfig(getLiveRoomStatus(), new MatchConfigCallback(this));
                    }
                }
            }
            break;
            case 8195:
                if (isViewCreated()) {
                    BaseActivity activity = getBaseActivity();
                    // The button reappears only in portrait and only after a config is held.
                    if (activity instanceof GameLiveRoomActivity && !((GameLiveRoomActivity) activity).isLandscape()) {
                        if (matchConfig != null && matchH5OpenBtn != null) {
                            matchH5OpenBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        matchKvImage.setVisibility(View.GONE);
        matchH5OpenBtn.setVisibility(View.GONE);

        // 赛事主视觉图按屏宽 375:80 显示
        ViewGroup.LayoutParams lp = matchKvImage.getLayoutParams();
        // Height keeps a 375:80 ratio with integer division, e.g. width 1080 gives 1080 × 80 / 375
        // = 230.
        lp.width = ScreenUtils.getScreenWidth((Context) getBaseActivity());
        lp.height = lp.width * 80 / 375;
        matchKvImage.setLayoutParams(lp);

        matchH5OpenBtn.setOnClickListener(v -> {
            LiveMatchConfigEntity config = matchConfig;
            // With no config or an empty detail link the click does nothing; otherwise the button
            // hides itself and event 8355 is posted with the link.
            if (config != null && CommonUtils.isNotEmpty((CharSequence) config.detail_link)) {
                matchH5OpenBtn.setVisibility(View.GONE);
                postEvent(new EventWrapper<>(8355, matchConfig.detail_link));
            }
        });

        // A new live chat fragment is created and added to the container each time this view is
        // created.
        chatFragment = new GameRoomChatFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_live_chat_container, chatFragment);
        transaction.commit();
    }
}
