/*
 * Holds weakly referenced ModuleListener entries and delivers lifecycle, activity-result and
 * key-down events to them, each event wrapped in an Event object that is handed to each listener
 * in turn. Every public method and the shared walk are synchronized on the dispatcher, so one
 * delivery finishes before another starts. A listener that throws is logged and skipped, and
 * cleared references are pruned during each walk.
 */
package com.pribevel.base.core;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ModuleListenerDispatcher {

    /**
     * Weak references let listeners be garbage-collected without unregistering; entries whose
     * referent is gone are removed lazily by dispatchEvent.
     */
    private final ArrayList<WeakReference<ModuleListener>> listeners =
            new ArrayList<WeakReference<ModuleListener>>();

    /**
     * Returns true when the listener consumed the event, which stops delivery to older listeners.
     */
    interface Event {
        boolean dispatch(ModuleListener listener);
    }

    public synchronized void dispatchNewIntent(Intent intent) {
        dispatchEvent("onNewIntent", new NewIntentEvent(intent));
    }

    public synchronized void dispatchPause() {
        dispatchEvent("onPause", PauseEvent.INSTANCE);
    }

    public synchronized void dispatchResume() {
        dispatchEvent("onResume", ResumeEvent.INSTANCE);
    }

    public synchronized void dispatchStart() {
        dispatchEvent("onStart", StartEvent.INSTANCE);
    }

    public synchronized void dispatchStop() {
        dispatchEvent("onStop", StopEvent.INSTANCE);
    }

    public synchronized void dispatchDestroy() {
        dispatchEvent("onDestroy", DestroyEvent.INSTANCE);
    }

    public synchronized void dispatchActivityResult(int requestCode, int resultCode,
                                                    Intent data) {
        dispatchEvent("onActivityResult",
                new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * This is the only dispatch that returns the walk's result: true if some listener consumed the
     * key.
     */
    public synchronized boolean dispatchKeyDown(int keycode, KeyEvent event) {
        return dispatchEvent("onKeyDown", new KeyDownEvent(keycode, event));
    }

    // Walks the listeners from newest to oldest, dropping collected ones; stops at the first that consumes the event.
    private synchronized boolean dispatchEvent(String msg, Event event) {
        final int count = listeners.size();

        // Walking backwards keeps the indices still to visit valid when remove(i) shifts later
        // entries. For example, with three entries and index 1 cleared, index 2 has already been
        // visited before index 1 is removed, so nothing is skipped.
        int i = count;

        while (i > 0) {
            i--;
            final WeakReference<ModuleListener> ref = listeners.get(i);
            if (ref.get() != null) {
                try {
                    if (event.dispatch(ref.get())) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("err", "dq " + msg + " error=" + e.toString());
                }
            } else {
                listeners.remove(i);
            }
        }
        return false;
    }
}
