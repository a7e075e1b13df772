/*
 * Portrait playback chat tab. Once the view exists it builds a PlaybackChatController over the
 * bound list, and then feeds it from two PlaybackChatState LiveData streams and from event-bus
 * codes. Live messages reach dispatchChatMessages through PlaybackChatObserver. Pulled pages reach
 * PlaybackRefreshObserver, which also stops the swipe spinner. The controller field is null until
 * onViewCreated, so every user checks it first.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.os.Bundle;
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

public class GameRoomPlaybackChatFragment extends RoomTabBase {
    @BindView(R.id.ly_swipe_playback)
    MySwipeRefreshLayout swipePlaybackLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;
    /**
     * Read directly by the observers in this package. It stays null before onViewCreated.
     */
    PlaybackChatController chatController;

    public GameRoomPlaybackChatFragment() {
        new WeakHandler();
    }

    /**
     * True only when the host is a GameLiveRoomActivity that reports landscape. Any other host,
     * including null, gives false.
     */
    public boolean isLiveRoomActivity() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) baseActivity).isLandscape();
        }
        return false;
    }

    /**
     * Empties the controller's list when the fragment goes away. It is skipped if the view was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatController != null) {
            chatController.clear();
        }
    }

    /**
     * Events that arrive before the view is created are dropped. Codes 8382 and 8379 both clear
     * the list, and 8380 refreshes and scrolls to the end.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);
        if (event == null || !isViewCreated()) {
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
            // The scroll is skipped while the host is a landscape GameLiveRoomActivity.
            if (!isLiveRoomActivity() && isViewCreated() && chatController != null) {
                chatController.scrollToBottom();
            }
        } else if (eventCode == 8328) {
            if (isViewCreated() && chatController != null) {
                chatController.refresh();
            }
        } else if (eventCode == 8380) {
            if (chatController != null) {
                chatController.refreshAndScrollToEnd();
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
        // The last argument is false here and true in the landscape tab. Badges take the current
        // night-mode state at once instead of waiting for event 8352.
        chatController = new PlaybackChatController(getBaseActivity(), recyclerView, ivMoreMsgDown, false);
        chatController.setShowBadges(NightModeManager.getInstance().isNightMode());
        swipePlaybackLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner's end position (82 dp) and the pull distance that triggers a refresh (120
        // dp) are converted to pixels for the current screen.
        swipePlaybackLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getBaseActivity(), 82.0F));
        swipePlaybackLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getBaseActivity(), 120.0F));
        swipePlaybackLayout.setOnRefreshListener(() -> {
            // No request is made once playback is ended, so the spinner must be stopped here or it
            // would keep turning. Otherwise event 8381 is posted and the spinner runs until the
            // next page arrives.
            if (PlaybackChatState.getInstance().isEnded()) {
                ToastUtils.showToast(getBaseActivity(), R.string.cmm_no_more, Toast.LENGTH_SHORT);
                swipePlaybackLayout.setRefreshing(false);
                return;
            }
            postEventId(8381);
        });

        // Returning true consumes every touch on the list while a refresh is running, so the list
        // cannot scroll until the spinner stops.
        recyclerView.setOnTouchListener((v, event) -> swipePlaybackLayout.isRefreshing());
        // Live messages are appended through dispatchChatMessages, and playback pages go to
        // PlaybackRefreshObserver. Both observers are tied to this fragment's view lifecycle.
        PlaybackChatState.getInstance().getLiveMessages().observe(getViewLifecycleOwner(), new PlaybackChatObserver(this));

        PlaybackChatState.getInstance().getPlaybackMessages().observe(getViewLifecycleOwner(), new PlaybackRefreshObserver(this));
    }

    // Keeps only chat and paid messages from the raw JSON list.
    void dispatchChatMessages(List<JSONObject> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        List<ItemTypeProvider> list = new ArrayList<>();
        for (JSONObject object : messages) {
            if (object == null) {
                continue;
            }
            // When cmd is absent, optString returns a value that matches neither branch, so the
            // object is dropped. Matching ignores case.
            String cmd = object.optString("cmd");
            if ("onChat".equalsIgnoreCase(cmd)) {
                TtsChatEntity chatEntity = TtsChatEntity.fromJson(object);
                // A chat entry is kept only if it parses and isNotIgnored is true. A paid message
                // only has to parse.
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
        // The controller is never called with an empty batch.
        if (list.size() == 0) {
            return;
        }
        if (chatController != null) {
            // Live messages go through receiveMessages, while pages from the refresh observer go
            // through insertMessages.
            chatController.receiveMessages(list);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_playback_chat;
    }
}
