package com.ixvivel.android.modules.live_record.media;

import com.ixvivel.android.livestream.recorder.Recorder;
import com.ixvivel.android.livestream.recorder.RecorderManager;

public class RecordObserverHub {

    private RecorderManager delegate;

    /**
     * Holder idiom: the shared hub is created on the first getInstance call.
     */
    static class InstanceHolder {
        static RecordObserverHub instance = new RecordObserverHub();
    }

    /**
     * The constructor is public, so extra hubs with their own RecorderManager can exist apart from
     * the shared one.
     */
    public RecordObserverHub() {
        delegate = new RecorderManager();
    }

    public static RecordObserverHub getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The add, remove and clear methods forward straight to the wrapped RecorderManager.
     */
    public void addListener(Recorder l) {
        delegate.addRecorder(l);
    }

    public void removeListener(Recorder l) {
        delegate.removeRecorder(l);
    }

    public void clearListeners() {
        delegate.clearRecorders();
    }

    public RecorderManager getDelegate() {
        return delegate;
    }

}
