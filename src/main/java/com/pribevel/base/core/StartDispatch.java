/*
 * Stateless singleton action that calls onStart on each ModuleComponent; returning false lets
 * dispatch reach every listener.
 */
package com.pribevel.base.core;

public final class StartDispatch implements LifecycleDispatcher.DispatchAction {

    public static final StartDispatch INSTANCE = new StartDispatch();

    private StartDispatch() {

    }

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onStart();
        return false;
    }
}
