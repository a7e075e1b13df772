/*
 * Switches the live room's chat and input areas between live chat and playback chat, driven by
 * event bus codes and by clicks on the switch labels. Clicks only log and set the chat mode on the
 * PlaybackChatState singleton. Views change only from events. 8380 and 8283 call
 * updateChatVisibility, which reads isPlaybackMode and PlaybackController's isActive. 8379 sets
 * the input bars from PlaybackController's state, and 8305 sets them from the integer chatMode it
 * carries.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom_game.public_chat.GameRoomPlaybackLandscapeChatFragment;

import app.analytics.AppLogger;

/**
 * 实时回看切换聊天区事件
 */
public class RealTimePlaybackChatDelegate extends LiveRoomDelegate {
    // 直播输入框
    @BindView(R.id.ll_live_input_container)
    LinearLayout liveInputLayout;

    // 回看输入框
    @BindView(R.id.rl_playback_chat_container)
    RelativeLayout playbackInputLayout;
    // 竖屏模式全屏
    @BindView(R.id.p_fullscreen_game_live_bottom_button_layout)
    LinearLayout mPortraitInputLayout;
    // 回看切换viewStub
    @BindView(R.id.landscape_playback_fragment_viewstub)
    ViewStub mPlaybackViewStub;
    // 竖屏回看布局
    @BindView(R.id.port_ll_playback_chat_container)
    LinearLayout mPortraitPlaybackLayout;
    // 横屏半屏输入布局
    @BindView(R.id.ll_landscape_live_container)
    LinearLayout mLiveChatContainer;

    // 横屏全屏布局
    @BindView(R.id.layout_landscape_theater_mode_full_mode)
    FrameLayout mLandscapeInputLayout;

    // 影院模式聊天容器
    @BindView(R.id.rl_theater_playback_chat_container)
    RelativeLayout mTheaterChatContainer;

    // 横屏全屏输入回看文本
    @BindView(R.id.land_tv_change_chat_playback)
    TextView tvLandscapePlaybackLive;

    // 横屏全屏输入直播文本
    @BindView(R.id.land_tv_change_chat_live)
    TextView tvLandscapeChatLive;

    // 横屏全屏输入回看文本
    @BindView(R.id.tv_theater_change_chat_playback)
    TextView tvTheaterPlaybackLive;

    // 横屏全屏输入直播文本
    @BindView(R.id.tv_theater_change_chat_live)
    TextView tvTheaterChatLive;


    /**
     * Shown by showPlaybackChatButtons and hidden by showLiveChatButtons; clicking it sets chat
     * mode 1.
     */
    @BindView(R.id.tv_change_chat_playback)
    TextView tvPlaybackLive;

    /**
     * The reverse of tvPlaybackLive: shown by showLiveChatButtons, and clicking it sets chat mode
     * 0.
     */
    @BindView(R.id.tv_change_chat_live)
    TextView tvChatLive;


    // 竖屏全屏输入框回看文本
    @BindView(R.id.port_tv_chat_playback)
    TextView portTvPlaybackLive;

    // 竖屏全屏输入框直播文本
    @BindView(R.id.port_tv_chat_live)
    TextView portTvChatLive;

    /**
     * Root of the inflated ViewStub. It is null until the first playback-mode update finds the
     * stub still in its parent, and is reused after that.
     */
    private View landscapePlaybackView;

    /**
     * Set only by event 8395's sibling 8305. Any nonzero value hides both input bars in
     * updateInputVisibility, while 0 lets PlaybackController's state choose one.
     */
    private int chatMode = 0;

    public RealTimePlaybackChatDelegate(BaseActivity activity) {
        super(activity);
    }


    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null || !isActivityActive()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 8379:
                // The three layouts switch only if all are bound, but updateInputVisibility still
                // runs below with its own checks. With playback active, the fullscreen input bars
                // hide, the portrait playback bar shows and the chat mode becomes 1. Otherwise the
                // reverse happens and the mode becomes 0.
                if (mLandscapeInputLayout != null && mPortraitInputLayout != null && mPortraitPlaybackLayout != null) {
                    if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                        mLandscapeInputLayout.setVisibility(View.GONE);
                        mPortraitInputLayout.setVisibility(View.GONE);
                        mPortraitPlaybackLayout.setVisibility(View.VISIBLE);
                        PlaybackChatState.SingletonHolder.INSTANCE.setChatMode(1);
                    } else {
                        mLandscapeInputLayout.setVisibility(View.VISIBLE);
                        mPortraitInputLayout.setVisibility(View.VISIBLE);
                        mPortraitPlaybackLayout.setVisibility(View.GONE);
                        PlaybackChatState.SingletonHolder.INSTANCE.setChatMode(0);
                    }
                }

                updateInputVisibility();
                break;
            case 8305:
                //显示输入框
                chatMode = (Integer) wrapper.getData();
                updateInputVisibility();
                break;
            // 8380 and 8283 both recompute the chat area from the shared chat state.
            case 8380:
                updateChatVisibility();
                break;
            case 8283:
                updateChatVisibility();
        }

    }


    /**
     * Butter Knife routes all eight labels here. Each click logs an analytics event and sets the
     * shared chat mode, 1 for playback labels and 0 for live labels, without touching views
     * directly.
     */
    @OnClick({R.id.tv_change_chat_playback, R.id.tv_change_chat_live,
            R.id.port_tv_chat_playback, R.id.port_tv_chat_live,
            R.id.tv_theater_change_chat_live, R.id.tv_theater_change_chat_playback,
            R.id.land_tv_change_chat_live, R.id.land_tv_change_chat_playback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_theater_change_chat_playback:
            case R.id.land_tv_change_chat_playback:
            case R.id.tv_change_chat_playback:
            case R.id.port_tv_chat_playback:
                AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "playbackchat", "", "", "");
                PlaybackChatState.SingletonHolder.INSTANCE.setChatMode(1);
                break;
            case R.id.tv_theater_change_chat_live:
            case R.id.land_tv_change_chat_live:
            case R.id.tv_change_chat_live:
            case R.id.port_tv_chat_live:
                AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "currentchat", "", "", "");
                PlaybackChatState.SingletonHolder.INSTANCE.setChatMode(0);
                break;
            default:
        }

    }


    //显示回看直播默认文案
    private void showPlaybackChatButtons() {
        // Each of the three guards returns before any view changes, so a partly bound layout is
        // left as it was.
        if (tvLandscapeChatLive == null || tvLandscapePlaybackLive == null) {
            return;
        }

        if (tvChatLive == null || tvPlaybackLive == null) {
            return;
        }

        if (portTvPlaybackLive == null || portTvChatLive == null) {
            return;
        }

        // Offers the switch to playback chat: the inline and portrait playback labels show and
        // their live labels hide. With isModeTwo, the landscape pair hides and only the theater
        // playback label shows. Otherwise the landscape playback label shows and both theater
        // labels hide.
        tvChatLive.setVisibility(View.GONE);
        tvPlaybackLive.setVisibility(View.VISIBLE);
        if (isModeTwo()) {
            tvLandscapeChatLive.setVisibility(View.GONE);
            tvLandscapePlaybackLive.setVisibility(View.GONE);

            tvTheaterPlaybackLive.setVisibility(View.VISIBLE);
            tvTheaterChatLive.setVisibility(View.GONE);
        } else {
            tvLandscapeChatLive.setVisibility(View.GONE);
            tvLandscapePlaybackLive.setVisibility(View.VISIBLE);
            tvTheaterPlaybackLive.setVisibility(View.GONE);
            tvTheaterChatLive.setVisibility(View.GONE);
        }


        portTvChatLive.setVisibility(View.GONE);
        portTvPlaybackLive.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showPlaybackChatButtons that offers the live label, used while playback chat mode
     * is on, with the same guards and the same isModeTwo split.
     */
    private void showLiveChatButtons(){
        if (tvLandscapeChatLive == null || tvLandscapePlaybackLive == null) {
            return;
        }

        if (tvChatLive == null || tvPlaybackLive == null) {
            return;
        }

        if (portTvPlaybackLive == null || portTvChatLive == null) {
            return;
        }

        tvChatLive.setVisibility(View.VISIBLE);
        tvPlaybackLive.setVisibility(View.GONE);
        if (isModeTwo()) {
            tvLandscapeChatLive.setVisibility(View.GONE);
            tvLandscapePlaybackLive.setVisibility(View.GONE);

            tvTheaterPlaybackLive.setVisibility(View.GONE);
            tvTheaterChatLive.setVisibility(View.VISIBLE);
        } else {
            tvLandscapeChatLive.setVisibility(View.VISIBLE);
            tvLandscapePlaybackLive.setVisibility(View.GONE);
            tvTheaterPlaybackLive.setVisibility(View.GONE);
            tvTheaterChatLive.setVisibility(View.GONE);
        }

        portTvChatLive.setVisibility(View.VISIBLE);
        portTvPlaybackLive.setVisibility(View.GONE);
    }

    /**
     * Chooses the input bar. A nonzero chatMode hides both bars. With chatMode 0, active playback
     * shows only the playback bar, and otherwise only the live bar shows.
     */
    private void updateInputVisibility() {
        if (liveInputLayout == null || playbackInputLayout == null) {
            return;
        }

        if (chatMode != 0) {
            liveInputLayout.setVisibility(View.GONE);
            playbackInputLayout.setVisibility(View.GONE);
        } else {
            if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                liveInputLayout.setVisibility(View.GONE);
                playbackInputLayout.setVisibility(View.VISIBLE);
            } else {
                liveInputLayout.setVisibility(View.VISIBLE);
                playbackInputLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Three cases come from the shared state. Playback chat mode shows the landscape playback chat
     * in place of the live container and offers the live label. Live mode with playback active
     * offers the playback label. Live mode without playback hides all six switch labels.
     * Afterwards, in landscape only, the theater chat container shows only when isModeTwo holds
     * and playback is active.
     */
    private void updateChatVisibility() {
        if (PlaybackChatState.SingletonHolder.INSTANCE.isPlaybackMode()) {
            if(landscapePlaybackView == null) {
                // Inflate the landscape playback chat once and attach its fragment
                if(mPlaybackViewStub != null && mPlaybackViewStub.getParent() != null) {
                    landscapePlaybackView = mPlaybackViewStub.inflate();
                    GameRoomPlaybackLandscapeChatFragment fragment = new GameRoomPlaybackLandscapeChatFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_playback_chat_landscape_container, fragment);
                    // commit, unlike the commitAllowingStateLoss used elsewhere, throws if the
                    // activity's state has already been saved.
                    transaction.commit();
                }
            }

            // If inflation was skipped, the live container keeps its visibility.
            if(mLiveChatContainer != null && landscapePlaybackView!=null) {
                mLiveChatContainer.setVisibility(View.GONE);
                landscapePlaybackView.setVisibility(View.VISIBLE);
            }

            showLiveChatButtons();
        } else {
            if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                showPlaybackChatButtons();
            } else {
                if (tvLandscapeChatLive != null && tvLandscapePlaybackLive != null && tvChatLive != null
                        && tvPlaybackLive != null && portTvPlaybackLive != null && portTvChatLive != null) {
                    tvLandscapeChatLive.setVisibility(View.GONE);
                    tvLandscapePlaybackLive.setVisibility(View.GONE);
                    tvChatLive.setVisibility(View.GONE);
                    tvPlaybackLive.setVisibility(View.GONE);
                    portTvPlaybackLive.setVisibility(View.GONE);
                    portTvChatLive.setVisibility(View.GONE);
                }

            }
            // The live container shows whenever it is bound, and the playback view is hidden only
            // if it was inflated earlier.
            if(mLiveChatContainer != null) {
                mLiveChatContainer.setVisibility(View.VISIBLE);
                if(landscapePlaybackView!= null) {
                    landscapePlaybackView.setVisibility(View.GONE);
                }
            }
        }

        // 横屏影厅模式
        if (isLandscape() && mTheaterChatContainer != null ) {
            // Outside landscape, the theater container keeps its last visibility.
            if (isModeTwo()) {
                if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                    mTheaterChatContainer.setVisibility(View.VISIBLE);
                } else {
                    mTheaterChatContainer.setVisibility(View.GONE);
                }
            } else {
                mTheaterChatContainer.setVisibility(View.GONE);
            }
        }

    }
}
