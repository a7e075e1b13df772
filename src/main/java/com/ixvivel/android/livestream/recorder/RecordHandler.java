package com.ixvivel.android.livestream.recorder;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a recorder's prepared, started and stopped reports to its callback on the main thread.
 */
public class RecordHandler {

    public interface Callback {
        void onRecordPrepared();

        void onRecordStarted(String filePath);

        void onRecordStopped(Exception ioException, String filePath);
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecordHandler(Callback callback) {
        this.callback = callback;
    }

    public void notifyPrepared() {
        handler.post(callback::onRecordPrepared);
    }

    public void notifyStarted(final String filePath) {
        handler.post(() -> callback.onRecordStarted(filePath));
    }

    public void notifyStopped(final Exception ioException, final String filePath) {
        handler.post(() -> callback.onRecordStopped(ioException, filePath));
    }
}
