package com.ixvivel.android.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose message queue reaches the Callback only through a weak reference, so pending
 * messages do not keep the callback's owner (an activity, a view) alive. The WeakHandler itself
 * holds the callback, so it lives as long as the WeakHandler does. Without a Looper it runs on the
 * calling thread's looper, or the main one.
 */
public class WeakHandler extends Handler {

    private final Callback callback;

    public WeakHandler() {
        this(null, null);
    }

    public WeakHandler(Callback callback) {
        this(null, callback);
    }

    public WeakHandler(Looper looper) {
        this(looper, null);
    }

    public WeakHandler(Looper looper, Callback callback) {
        super(looper != null ? looper : currentOrMain(),
                callback != null ? new WeakCallback(callback) : null);
        this.callback = callback;
    }

    private static Looper currentOrMain() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    private static final class WeakCallback implements Callback {
        private final WeakReference<Callback> ref;

        WeakCallback(Callback callback) {
            ref = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Callback callback = ref.get();
            // A message whose callback is gone is consumed and dropped.
            return callback == null || callback.handleMessage(msg);
        }
    }
}
