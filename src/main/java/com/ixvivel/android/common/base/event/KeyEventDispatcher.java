/*
 * Offers key presses to KeyDownListener objects held by weak references, most recently added
 * first, until one of them returns true. addListener removes any earlier entry for the same
 * listener before inserting it at the front, so each listener appears at most once and re-adding
 * moves it to the top. Cleared references are pruned as dispatchKeyEvent and removeListener walk
 * the list.
 */
package com.ixvivel.android.common.base.event;

import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class KeyEventDispatcher {
    private ArrayList<WeakReference<KeyDownListener>> listeners = new ArrayList<>();

    public interface KeyDownListener {
        boolean onKeyDown(int i, KeyEvent keyEvent);
    }

    public boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent) {
        boolean isIntercept = false;
        if (!this.listeners.isEmpty()) {
            Iterator it = this.listeners.iterator();
            boolean intercepted = false;
            while (true) {
                if (!it.hasNext()) {
                    isIntercept = intercepted;
                    break;
                }
                WeakReference weakRef = (WeakReference) it.next();
                KeyDownListener baseKeyEventListener = (KeyDownListener) weakRef.get();
                if (baseKeyEventListener == null) {
                    // Removing through the iterator keeps the walk valid while cleared entries are
                    // dropped.
                    it.remove();
                } else {
                    intercepted = baseKeyEventListener.onKeyDown(keyCode, keyEvent);
                    if (intercepted) {
                        isIntercept = true;
                        break;
                    }
                }
            }
        }
        // True only when a listener intercepted; an empty list gives false.
        if (isIntercept) {
            return true;
        }
        return false;
    }

    public void removeListener(KeyDownListener listener) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            KeyDownListener value = (KeyDownListener) ((WeakReference) it.next()).get();
            if (value == null || value == listener) {
                it.remove();
            }
        }
    }

    public void addListener(KeyDownListener listener) {
        if (listener != null) {
            removeListener(listener);
            this.listeners.add(0, new WeakReference(listener));
        }
    }
}
