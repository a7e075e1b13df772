/*
 * Callback with no arguments, fired for a single action.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface ActionListener {

    void onAction();
}
