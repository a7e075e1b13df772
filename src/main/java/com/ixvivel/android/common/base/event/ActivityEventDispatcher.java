/*
 * Fans activity lifecycle, result, key and event-bus callbacks out to presenters held by weak
 * references, so this list alone does not keep a presenter reachable. Each dispatch method wraps
 * its arguments in an Action and passes it to dispatch, which calls Action.invoke on each live
 * presenter in turn. All public methods and dispatch share one lock, the instance monitor.
 */
package com.ixvivel.android.common.base.event;

import android.content.Intent;
import android.view.KeyEvent;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BasePresenter;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityEventDispatcher {
    /**
     * New entries go in at index 0 while dispatch walks from the end, so presenters are called in
     * the order they were added; one added twice is called twice.
     */
    private final ArrayList<WeakReference<BasePresenter>> listeners = new ArrayList<>();

    public synchronized void addListener(BasePresenter listener) {
        if (listener != null) {
            this.listeners.add(0, new WeakReference(listener));
        }
    }

    public synchronized void dispatchPause() {
        dispatch("onPause", PauseAction.INSTANCE);
    }

    public synchronized void dispatchRestart() {
        dispatch("onRestart", RestartAction.INSTANCE);
    }

    public synchronized void dispatchResume() {
        dispatch("onResume", ResumeAction.INSTANCE);
    }

    public synchronized void dispatchStart() {
        dispatch("onStart", StartAction.INSTANCE);
    }

    public synchronized void dispatchStop() {
        dispatch("onStop", StopAction.INSTANCE);
    }

    public synchronized void clear() {
        this.listeners.clear();
    }

    public synchronized void dispatchNewIntent(Intent intent) {
        dispatch("onNewIntent", new NewIntentAction(intent));
    }

    public synchronized void dispatchDestroy() {
        dispatch("onDestroy", DestroyAction.INSTANCE);
    }

    public synchronized void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch("onActivityResult", new ActivityResultAction(requestCode, resultCode, data));
    }

    public synchronized boolean dispatchKeyDown(int keyCode, KeyEvent keyEvent) {
        // Of the Action classes here only KeyDownAction can return true, so this is the one
        // dispatch whose result can be true and that can stop before the last presenter.
        return dispatch("onKeyDown", new KeyDownAction(keyCode, keyEvent));
    }

    public synchronized void dispatchEventBusMainThread(EventWrapper event) {
        dispatch("onEventBusMainThread", new EventBusAction(event));
    }

    // Walks the listeners from the last one, drops cleared references and stops at the first that intercepts.
    private synchronized boolean dispatch(String action, Action callback) {
        boolean isIntercept = false;
        int i = this.listeners.size();
        while (i > 0) {
            i--;
            WeakReference<BasePresenter> pWeak = this.listeners.get(i);
            if (pWeak.get() == null) {
                this.listeners.remove(i);
                continue;
            }
            try {
                if (callback.invoke(pWeak.get())) {
                    isIntercept = true;
                    break;
                }
            } catch (Exception e) {
                Logger.error("dq " + action + " error=" + e.toString());
            }
        }
        return isIntercept;
    }

    interface Action {
        boolean invoke(BasePresenter presenter);
    }
}
