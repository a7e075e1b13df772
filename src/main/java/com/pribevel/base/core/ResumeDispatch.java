/*
 * Stateless singleton action that calls onResume on each ModuleComponent; returning false lets
 * dispatch reach every listener.
 */
package com.pribevel.base.core;

public final class ResumeDispatch implements LifecycleDispatcher.DispatchAction {

    public static final ResumeDispatch INSTANCE = new ResumeDispatch();

    private ResumeDispatch() {

    }

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onResume();
        return false;
    }
}
