/*
 * Stateless singleton event that calls onDestroy on a ModuleListener; returning false never stops
 * dispatch to later listeners.
 */
package com.pribevel.base.core;

public final class DestroyEvent implements ModuleListenerDispatcher.Event {

    public static final DestroyEvent INSTANCE = new DestroyEvent();

    private DestroyEvent() {

    }

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onDestroy();
        return false;
    }
}
