/*
 * Routes seat UI actions to MultiGuestLiveDelegate, including reward and join clicks, microphone
 * toggles, closing seats, name clicks and seat index clicks. Name clicks go out on the default
 * EventBus instead of through the delegate.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatActionListener;
import com.ixvivel.android.modules.liveroom.multi_guest.seat.Seat;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.session.UserSession;

import org.greenrobot.eventbus.EventBus;

class SeatEventListener implements SeatActionListener {
    final MultiGuestLiveDelegate delegate;

    SeatEventListener(MultiGuestLiveDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRewardClick(MsgOnLiveData.LinkedUser linkedUser) {
        if (linkedUser != null) {
            delegate.showLinkedUser(linkedUser);
        }
    }

    @Override
    public void onJoinSeat(Seat seat) {
        // The seat argument is ignored; joining always goes through onJoinLinkClicked.
        delegate.onJoinLinkClicked();
    }

    @Override
    public void onVolumeClick(Seat seat) {
        if (seat == null) {
            return;
        }
        MsgOnLiveData.LinkedUser linkedUser = seat.getLinkedUser();
        if (linkedUser == null) {
            return;
        }
        // Sends 0 when is_mute is 0 and 1 for any other value. For example, is_mute 0 sends 0, and
        // is_mute 1 or 2 sends 1.
        boolean mute = linkedUser.is_mute == 0;
        if (mute) {
            delegate.changeMicStatus(linkedUser.user_id, 0);
        } else {
            delegate.changeMicStatus(linkedUser.user_id, 1);
        }
    }

    @Override
    public void onCloseSeat(Seat seat) {
        if (seat == null || seat.getLinkedUser() == null) {
            return;
        }

        // Closing your own seat first asks for confirmation, and only a true answer stops it.
        // Another user's seat is dropped without any prompt.
        if (seat.getLinkedUser().user_id == UserSession.getUserId()) {
            GuestDialogs.showExitLinkConfirm(delegate.getActivity(), value -> {
                if (value) {
                    delegate.stopSeatIfActive();
                }
            });
        } else {
            delegate.dropGuest(seat.getLinkedUser().user_id);
        }
    }

    @Override
    public void onUserNameClick(int userId) {
        // Event code 8221 with arg1 set to 7, carrying the clicked user id.
        EventWrapper<Integer> eventWrapper = new EventWrapper<>(8221, userId);
        eventWrapper.arg1 = 7;
        EventBus.getDefault().post(eventWrapper);
    }

    @Override
    public void onSeatIndexClick(int uid) {
        // The gift seat is released for any uid. Ending the request and then exiting happens only
        // in mode one and only for the session user.
        delegate.releaseGiftSeat(uid);
        if (delegate.seatsManager != null
                && delegate.seatsManager.isModeOne()
                && uid == UserSession.getUserId()) {
            delegate.endLiveRequest();
            delegate.exitSeat();
        }
    }
}
