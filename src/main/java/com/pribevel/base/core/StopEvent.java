/*
 * Singleton event that calls onStop on a ModuleListener; returning false never stops dispatch to
 * later listeners.
 */
package com.pribevel.base.core;

public final class StopEvent implements ModuleListenerDispatcher.Event {

    public static final StopEvent INSTANCE = new StopEvent();

    private StopEvent() {

    }

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onStop();
        return false;
    }
}
