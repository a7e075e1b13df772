/*
 * Forwards call-state changes to MainActivity as bare event codes: 36867 when a call ends, 36866
 * when the phone rings.
 */
package com.ixvivel.android.modules.main;

import com.ixvivel.android.modules.main.home_v3.CallStateListener;

class HomeTabCallback implements CallStateListener.CallStateCallback {
    final MainActivity activity;

    HomeTabCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCallEnded() {
        activity.postEventCode(36867);
    }

    @Override
    public void onRinging() {
        activity.postEventCode(36866);
    }
}
