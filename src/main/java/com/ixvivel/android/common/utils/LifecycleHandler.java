package com.ixvivel.android.common.utils;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Handler that drops its pending callbacks and messages when its lifecycle owner is destroyed.
 */
public class LifecycleHandler extends Handler implements LifecycleObserver {

    private LifecycleOwner owner;

    /**
     * Runs when the owner reaches ON_DESTROY; anything posted after this stays queued.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A null token clears every pending callback and message, whatever its token.
        removeCallbacksAndMessages(null);
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
