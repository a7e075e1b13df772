/*
 * Passes phone call-state changes to a callback while the host activity is still alive. A ringing
 * state sets a flag and reports onRinging. A later idle state reports onCallEnded only when that
 * flag is set, so an idle state with no ring before it stays silent. Events are dropped once the
 * activity is gone or finishing.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixvivel.android.common.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 电话呼叫监听器
 */
public class CallStateListener extends PhoneStateListener {

    /**
     * Held weakly so that a registered listener does not keep a destroyed activity reachable.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * True from a ringing state until the next idle state; it is what turns an idle state into a
     * call-ended report.
     */
    private boolean callActive = false;

    private CallStateCallback callback;

    public CallStateListener(BaseActivity activity, CallStateCallback callback) {
        super();
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        BaseActivity host = activityRef.get();
        if (host == null || host.isFinishing()) {
            return;
        }

        // Any other state, such as off-hook, matches no case and leaves callActive unchanged.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // called when someone is ringing to this phone
                callActive = true;
                if (callback != null) {
                    callback.onRinging();
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                // 当电话呼叫事件结束后的状态
                if (callActive) {
                    callActive = false;
                    if (callback != null) {
                        callback.onCallEnded();
                    }
                }
                break;
        }
    }

    public interface CallStateCallback {

        void onCallEnded();

        void onRinging();
    }
}
