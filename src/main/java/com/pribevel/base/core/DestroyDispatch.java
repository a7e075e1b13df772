/*
 * Shared stateless action that calls onDestroy on each ModuleComponent; returning false lets
 * LifecycleDispatcher reach every listener.
 */
package com.pribevel.base.core;

public final class DestroyDispatch implements LifecycleDispatcher.DispatchAction {

    public static final DestroyDispatch INSTANCE = new DestroyDispatch();

    private DestroyDispatch() {

    }

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onDestroy();
        return false;
    }
}
