/*
 * Callbacks from a seat's views. Seat fires close, join, volume, user name and reward taps, and
 * onSeatIndexClick is a separate entry for seat-index taps.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

import com.ixvivel.android.modules.liveroom.multi_guest.seat.Seat;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

/**
 * 座位相关操作的回调
 *
 */

public interface SeatActionListener {

    void onCloseSeat(Seat seat);

    void onJoinSeat(Seat seat);

    void onVolumeClick(Seat seat);

    void onUserNameClick(int userId);

    void onRewardClick(MsgOnLiveData.LinkedUser user);

    void onSeatIndexClick(int seatIndex);
}
