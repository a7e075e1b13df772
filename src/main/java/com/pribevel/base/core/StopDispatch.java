/*
 * Stateless singleton action that calls onStop on each ModuleComponent; returning false lets
 * dispatch reach every listener.
 */
package com.pribevel.base.core;

public final class StopDispatch implements LifecycleDispatcher.DispatchAction {

    public static final StopDispatch INSTANCE = new StopDispatch();

    private StopDispatch() {

    }

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onStop();
        return false;
    }
}
