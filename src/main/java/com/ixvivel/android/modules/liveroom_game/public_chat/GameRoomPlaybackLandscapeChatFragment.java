/*
 * Landscape playback chat tab, matching the portrait one in its controller setup, LiveData
 * observers and message filtering. It differs in three ways. It handles event 8283 by switching
 * theater mode, and it posts event 57345 on every press on the swipe layout or the list. It also
 * processes events before its view exists. Refreshed pages go through LandscapeRefreshObserver and
 * live messages go through LandscapeChatObserver into dispatchChatMessages.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.modules.playback.fragment.PlaybackChatController;
import com.ixvivel.android.websocket.room_im.entity.ItemTypeProvider;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameRoomPlaybackLandscapeChatFragment extends RoomTabBase {

    @BindView(R.id.ly_swipe_playback)
    MySwipeRefreshLayout swipePlaybackLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;
    /**
     * Null until onViewCreated, and read directly by the observers in this package.
     */
    PlaybackChatController chatController;

    public GameRoomPlaybackLandscapeChatFragment() {
        new WeakHandler();
    }

    /**
     * True only for a GameLiveRoomActivity host in landscape. A null or other host gives false.
     */
    public boolean isLiveRoomActivity() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) baseActivity).isLandscape();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatController != null) {
            chatController.clear();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_game_room_landscape_fragment_playback_chat;
    }

    /**
     * Unlike the portrait tab there is no isViewCreated check here. Branches that skip that check,
     * such as clear or the 8283 case, rely only on the controller null check.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);
        if (event == null) {
            return;
        }
        int eventCode = event.getEventCode();
        if (eventCode == 8382) {
            if (chatController != null) {
                chatController.clear();
            }
        } else if (eventCode == 8352) {
            if (isViewCreated() && chatController != null) {
                chatController.setShowBadges(NightModeManager.getInstance().isNightMode());
            }
        } else if (eventCode == 8195) {
            if (!isLiveRoomActivity() && isViewCreated() && chatController != null) {
                chatController.scrollToBottom();
            }
        } else if (eventCode == 8328) {
            if (isViewCreated() && chatController != null) {
                chatController.refresh();
            }
        } else if (eventCode == 8283) {
            if (isRoomTypeTwo()) {
                if (chatController != null) {
                    chatController.setTheaterMode(true);
                    chatController.refreshAndScrollToEnd();
                }
            } else {
                if (chatController != null) {
                    chatController.setTheaterMode(false);
                    chatController.refreshAndScrollToEnd();
                }
            }
        } else if (eventCode == 8379) {
            if (chatController != null) {
                chatController.clear();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes true where the portrait tab passes false. Badges follow the current night-mode
        // state straight away.
        chatController = new PlaybackChatController(getBaseActivity(), recyclerView, ivMoreMsgDown, true);
        chatController.setShowBadges(NightModeManager.getInstance().isNightMode());
        swipePlaybackLayout.setColorSchemeResources(R.color.colorAccent);
        swipePlaybackLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        swipePlaybackLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));
        swipePlaybackLayout.setOnRefreshListener(() -> {
            // Once playback has ended, the spinner is stopped here because no page will arrive to
            // stop it. Otherwise event 8381 is posted.
            if (PlaybackChatState.getInstance().isEnded()) {
                ToastUtils.showToast(getBaseActivity(), R.string.cmm_no_more, Toast.LENGTH_SHORT);
                swipePlaybackLayout.setRefreshing(false);
                return;
            }
            postEventId(8381);
        });
        // Posts event 57345 on each press without consuming the touch.
        swipePlaybackLayout.setOnTouchListener(new LandscapeTouchListener(this));
        // The list posts the same event on press and then swallows touches while a refresh runs.
        // The null check covers a touch after unbind has cleared the field.
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                postEventId(57345);
            }
            if (swipePlaybackLayout != null) {
                return swipePlaybackLayout.isRefreshing();
            }
            return false;
        });
        PlaybackChatState.getInstance().getLiveMessages().observe(getViewLifecycleOwner(), new LandscapeChatObserver(this));

        PlaybackChatState.getInstance().getPlaybackMessages().observe(getViewLifecycleOwner(), new LandscapeRefreshObserver(this));
    }

    // Keeps only chat and paid messages from the raw JSON list.
    void dispatchChatMessages(List<JSONObject> messages) {
        // Null or empty input returns without touching the controller.
        if (messages == null || messages.size() == 0) {
            return;
        }
        List<ItemTypeProvider> list = new ArrayList<>();
        for (JSONObject object : messages) {
            if (object == null) {
                continue;
            }
            // A missing cmd matches neither branch, so the object is dropped. Matching ignores
            // case.
            String cmd = object.optString("cmd");
            if ("onChat".equalsIgnoreCase(cmd)) {
                TtsChatEntity chatEntity = TtsChatEntity.fromJson(object);
                // Chat entries must parse and pass isNotIgnored. Paid messages only need to parse.
                if (chatEntity != null && chatEntity.isNotIgnored()) {
                    list.add(chatEntity);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity payChatEntity = PayChatEntity.fromJson(object);
                if (payChatEntity != null) {
                    list.add(payChatEntity);
                }
            }
        }
        if (list.size() == 0) {
            return;
        }
        if (chatController != null) {
            // Live messages are appended through receiveMessages. Refreshed pages use
            // insertMessages.
            chatController.receiveMessages(list);
        }
    }
}
