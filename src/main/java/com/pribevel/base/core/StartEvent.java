/*
 * Singleton event that calls onStart on a ModuleListener; returning false never stops dispatch to
 * later listeners.
 */
package com.pribevel.base.core;

public final class StartEvent implements ModuleListenerDispatcher.Event {

    public static final StartEvent INSTANCE = new StartEvent();

    private StartEvent() {

    }

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onStart();
        return false;
    }
}
