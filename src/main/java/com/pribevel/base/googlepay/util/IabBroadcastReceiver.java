package com.pribevel.base.googlepay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notifies a listener whenever a broadcast is received.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        /**
         * Called when a broadcast is received.
         */
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    /**
     * Creates a new IAB broadcast receiver.
     *
     * @param listener Listener to notify when a broadcast is received.
     */
    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, receiving a broadcast does nothing.
        if (null != listener) listener.receivedBroadcast();
    }
}
