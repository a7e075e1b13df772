/*
 * Action that LifecycleDispatcher sends to each ModuleComponent on an orientation change; it holds
 * the landscape flag, and returning false lets dispatch continue.
 */
package com.pribevel.base.core;

public final class OrientationDispatch implements LifecycleDispatcher.DispatchAction {

    private final boolean landscape;

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onOrientationChanged();
        return false;
    }

    public OrientationDispatch(boolean landscape) {
        this.landscape = landscape;
    }
}
