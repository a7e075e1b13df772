/*
 * Presenter that shows a user info card when event 8221 arrives and closes it on event 8207 or
 * when its view is unbound. At most one card is kept: each accepted request dismisses the previous
 * card before building a replacement. Requests within a second of the last accepted one are
 * dropped. The card source carried in the event decides which analytics label, if any, is logged.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardController;

import app.analytics.AppLogger;
import app.session.UserSession;

public class LiveCardDelegate extends BasePresenter {
    /**
     * Time in milliseconds of the last accepted card request; it starts at zero, so the first
     * request passes the interval check.
     */
    private long lastEventTime = 0;
    private UserCardController userInfoCard;

    public LiveCardDelegate(BaseActivity activity) {
        super(activity);
    }

    private void dismissUserInfoCard() {
        UserCardController userCardController = this.userInfoCard;
        if (userCardController != null) {
            userCardController.dismissAll();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    @Override
    public void unbindView() {
        dismissUserInfoCard();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null) {
            int eventCode = event.getEventCode();
            if (eventCode == 8207) {
                dismissUserInfoCard();
            } else if (eventCode == 8221) {
                // The event data must be an Integer user id; any other type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                int uid = ((Integer) event.getData()).intValue();
                int cardSource = event.arg1;
                long time = System.currentTimeMillis();
                // Ignore repeated card requests within one second
                if (isActivityVisible() && time - this.lastEventTime > 1000) {
                    this.lastEventTime = time;
                    dismissUserInfoCard();
                    this.userInfoCard = new UserCardController(getActivity(), true, true, UserSession.getUserId(), uid, "");
                    this.userInfoCard.showCard();
                    String userIdText = String.valueOf(UserSession.getUserId());
                    // Sources 1 to 4 log nothing; 5, 6 and 7 log host_link, invite_friends and
                    // multi_guest_seat; any other value logs nothing.
                    if (cardSource != 1 && cardSource != 2 && cardSource != 3 && cardSource != 4) {
                        if (cardSource == 5) {
                            AppLogger.logEvent(getActivity(), userIdText, "liveroom", "card", "host_link", null, userIdText);
                        } else if (cardSource == 6) {
                            AppLogger.logEvent(getActivity(), userIdText, "liveroom", "card", "invite_friends", null, userIdText);
                        } else if (cardSource == 7) {
                            AppLogger.logEvent(getActivity(), userIdText, "liveroom", "card", "multi_guest_seat", null, userIdText);
                        }
                    }
                }
            }
        }
    }
}
