/*
 * Callback that reports one seat index.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface SeatEventListener {
    void onSeatIndex(int seatIndex);
}
