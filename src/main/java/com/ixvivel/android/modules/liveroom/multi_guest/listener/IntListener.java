/*
 * Callback that hands one int value to the listener.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface IntListener {
    void onInt(int value);
}
