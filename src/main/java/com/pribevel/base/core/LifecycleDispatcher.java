/*
 * Holds ModuleComponent listeners through weak references and sends each lifecycle callback to
 * them through a DispatchAction, the newest listener first. Every public method is synchronized on
 * the instance, so adding and dispatching never interleave. Listeners that have been garbage
 * collected are skipped but stay in the list.
 */
package com.pribevel.base.core;

import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LifecycleDispatcher {

    /**
     * Weak references keep this list from holding listeners in memory on its own.
     */
    private final ArrayList<WeakReference<ModuleComponent>> listeners = new ArrayList<>();

    public synchronized void addListener(ModuleComponent listener) {
        if (listener == null) {
            return;
        }
        // Inserting at 0 makes the latest listener hear events first; adding the same listener
        // twice gives it two entries and two calls per event.
        listeners.add(0, new WeakReference<>(listener));
    }

    public synchronized void dispatchPause() {
        dispatch("onPause", PauseDispatch.INSTANCE);
    }

    public synchronized void dispatchResume() {
        dispatch("onResume", ResumeDispatch.INSTANCE);
    }

    public synchronized void dispatchStart() {
        dispatch("onStart", StartDispatch.INSTANCE);
    }

    public synchronized void dispatchStop() {
        dispatch("onStop", StopDispatch.INSTANCE);
    }

    public synchronized void dispatchNewIntent(Intent intent) {
        dispatch("onNewIntent", new NewIntentDispatch(intent));
    }

    public synchronized void dispatchOrientationChange(boolean landscape) {
        dispatch("onOrientationChanges", new OrientationDispatch(landscape));
    }

    public synchronized void dispatchDestroy() {
        dispatch("onDestroy", DestroyDispatch.INSTANCE);
    }

    public synchronized void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch("onActivityResult", new ActivityResultDispatch(requestCode, resultCode, data));
    }

    private synchronized boolean dispatch(String debugName, DispatchAction action) {
        // Stops at the first action that returns true; an exception from one listener is logged
        // and the loop moves on to the next.
        int n = listeners.size();
        for (int i = 0; i < n; i++) {
            WeakReference<ModuleComponent> ref = listeners.get(i);
            if (ref.get() != null) {
                try {
                    if (action.dispatch(ref.get())) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("err", "dq " + debugName + " error=" + e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the Dispatch classes; a true result means the event is consumed and no later
     * listener sees it.
     */
    interface DispatchAction {
        boolean dispatch(ModuleComponent component);
    }
}
