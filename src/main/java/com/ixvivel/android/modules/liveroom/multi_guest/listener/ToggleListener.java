/*
 * Callback that reports an on or off state as a boolean.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface ToggleListener {
    void onToggle(boolean isOn);
}
