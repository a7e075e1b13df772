/*
 * Turns live-room events into user-card actions. A click event opens a new card controller for the
 * clicked user, at most once per second, only while the activity is visible and not in landscape
 * or special mode. Orientation, close and new-intent events dismiss the card. Another event
 * records a source type that decides whether the card shows its at-user option. unbindView and
 * onNewIntent close the card so it does not outlive the view or the old intent.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.content.Intent;
import android.view.View;

import app.session.UserSession;
import app.analytics.AppLogger;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;

/**
 * 卡片事件处理层
 */
public class UserCardEventPresenter extends LiveRoomDelegate {
    /**
     * Time of the last card opened; clicks within 1000 ms of it are ignored.
     */
    private long lastShowTime = 0;
    private UserCardController cardController;
    /**
     * Set by event 8305; a value of 0 makes the next card show the at-user option.
     */
    private int sourceType = 0;

    public UserCardEventPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
    }

    @Override
    public void unbindView() {
        // 关闭卡片等
        dismissCard();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event  == null) {
            return;
        }
        int code = event.getEventCode();
        switch (code) {
            case 49154:
                if (!isFloatWindowActive() && !isPlaybackRoom() && UserSession.isLoggedIn()) {
                    getRoomMode();
                    UserSession.getUserId();
                }
                break;
            case 8221:
                // 点击在线用户、头像、用户名
                // isGoLive default false
                int userId;
                // The event data has to be an Integer here; the cast fails otherwise.
                userId = (int) event.getData();
                int clickFrom = event.arg1;//显示卡片来源
                long now = System.currentTimeMillis();

                // Example: a card opened at t=5000 blocks a click at t=5800, since 800 is not
                // greater than 1000, and allows one at t=6100.
                if (isActivityVisible() && now - lastShowTime > 1000 && !isLandscape() && !isSpecialMode()) {
                    lastShowTime = now;
                    // Any previous card and its dialogs are closed before a new controller
                    // replaces the old one.
                    dismissCard();

                    String cluster = null;
                    if (getRoomState() != null) {
                        cluster = getRoomState().getCluster();
                    }
                    // The self-anchor flag is true in a float window or playback room, isGoLive is
                    // always false, and the room id comes from getRoomMode().
                    cardController = new UserCardController(getActivity(),
                            isFloatWindowActive() || isPlaybackRoom(),
                            false, getRoomMode(),
                            userId, cluster);
                    cardController.updateCard(sourceType == 0);
                    cardController.showCard();
                    String room = String.valueOf(getRoomMode());
                    // Click sources 5 to 8 each log their own event; any other source logs
                    // nothing.
                    if (clickFrom == 5) {
                        AppLogger.logEvent(getActivity(), room, "liveroom", "card", "host_link", null, room);
                    } else if (clickFrom == 6) {
                        AppLogger.logEvent(getActivity(), room, "liveroom", "card", "invite_friends", null, room);
                    } else if (clickFrom == 7) {
                        AppLogger.logEvent(getActivity(), room, "liveroom", "card", "multi_guest_seat", null, room);
                    } else if (clickFrom == 8) {
                        AppLogger.logEvent(getActivity(), room, "liveroom", "card", "game_room", null, room);
                    }
                }
                break;
            case 8195:
                // Cards are only allowed in portrait, so a landscape change closes any open card.
                if (isLandscape()) {
                    dismissCard();
                }
                break;
            case 8207:
            case 8223:
                dismissCard();
                break;
            case 8305:
                sourceType = (int) event.getData();
                break;
        }
    }

    private void dismissCard() {
        if (cardController != null) {
            cardController.dismissAll();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        dismissCard();
    }

    /** The card is opened over a playback rather than a live room. */
    private boolean isPlaybackRoom() {
        return getActivity() instanceof PlaybackVideoActivity;
    }
}
