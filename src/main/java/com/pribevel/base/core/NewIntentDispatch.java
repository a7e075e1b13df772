/*
 * Action that LifecycleDispatcher sends to each ModuleComponent on a new intent; it holds the
 * intent, and returning false lets dispatch continue.
 */
package com.pribevel.base.core;

import android.content.Intent;

public final class NewIntentDispatch implements LifecycleDispatcher.DispatchAction {

    private final Intent intent;

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onNewIntent();
        return false;
    }

    public NewIntentDispatch(Intent intent) {
        this.intent = intent;
    }
}
