/*
 * Stateless singleton action that calls onPause on each ModuleComponent; returning false lets
 * dispatch reach every listener.
 */
package com.pribevel.base.core;

public final class PauseDispatch implements LifecycleDispatcher.DispatchAction {

    public static final PauseDispatch INSTANCE = new PauseDispatch();

    private PauseDispatch() {

    }

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onPause();
        return false;
    }
}
