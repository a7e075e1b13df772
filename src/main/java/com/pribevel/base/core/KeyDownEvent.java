package com.pribevel.base.core;

import android.view.KeyEvent;

/**
 * Holds one key code and KeyEvent, so a new instance is needed per event, unlike the singletons.
 * dispatch returns the listener's result, so a listener that consumes the key stops dispatch.
 */
public final class KeyDownEvent implements ModuleListenerDispatcher.Event {

    private final int keyCode;
    private final KeyEvent event;

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        return receiver.onKeyDown(keyCode, event);
    }

    public KeyDownEvent(int keyCode, KeyEvent event) {
        this.keyCode = keyCode;
        this.event = event;
    }
}
