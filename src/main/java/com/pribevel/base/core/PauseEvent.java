/*
 * Singleton event that calls onPause on a ModuleListener; returning false never stops dispatch to
 * later listeners.
 */
package com.pribevel.base.core;

public final class PauseEvent implements ModuleListenerDispatcher.Event {

    public static final PauseEvent INSTANCE = new PauseEvent();

    private PauseEvent() {

    }

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onPause();
        return false;
    }
}
