package com.ixvivel.android.modules.live_record.media;

import com.ixvivel.android.livestream.recorder.Recorder;
import com.ixvivel.android.livestream.recorder.CompositeRecorder;

public class RecordObserverHub {

    private CompositeRecorder delegate;

    /**
     * Holder idiom: the shared hub is created on the first getInstance call.
     */
    static class InstanceHolder {
        static RecordObserverHub instance = new RecordObserverHub();
    }

    /**
     * The constructor is public, so extra hubs with their own CompositeRecorder can exist apart from
     * the shared one.
     */
    public RecordObserverHub() {
        delegate = new CompositeRecorder();
    }

    public static RecordObserverHub getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The add, remove and clear methods forward straight to the wrapped CompositeRecorder.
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

    public CompositeRecorder getDelegate() {
        return delegate;
    }

}
