package com.ixvivel.android.livestream.recorder;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers a recorder's prepared, started and stopped events to its callback on the main thread.
 */
public class RecordHandler extends Handler {
    private final Callback callback;

    public RecordHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public void notifyPrepared() {
        post(() -> {
            if (callback != null) callback.onRecordPrepared();
        });
    }

    public void notifyStarted(final String filePath) {
        post(() -> {
            if (callback != null) callback.onRecordStarted(filePath);
        });
    }

    public void notifyStopped(final Exception exception, final String filePath) {
        post(() -> {
            if (callback != null) callback.onRecordStopped(exception, filePath);
        });
    }

    public interface Callback {
        void onRecordPrepared();

        void onRecordStarted(String filePath);

        /**
         * exception is null for a clean stop.
         */
        void onRecordStopped(Exception exception, String filePath);
    }
}
