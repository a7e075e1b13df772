/*
 * Stateless singleton event that calls onResume on a ModuleListener; returning false never stops
 * dispatch to later listeners.
 */
package com.pribevel.base.core;

public final class ResumeEvent implements ModuleListenerDispatcher.Event {

    public static final ResumeEvent INSTANCE = new ResumeEvent();

    private ResumeEvent() {

    }

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onResume();
        return false;
    }
}
