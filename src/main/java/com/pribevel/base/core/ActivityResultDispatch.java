/*
 * Carries one activity result to a ModuleComponent for LifecycleDispatcher, holding the request
 * code, result code and data; returning false lets dispatch go on to every later listener.
 */
package com.pribevel.base.core;

import android.content.Intent;

public final class ActivityResultDispatch implements LifecycleDispatcher.DispatchAction {

    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    @Override
    public final boolean dispatch(ModuleComponent receiver) {
        receiver.onActivityResult(requestCode, resultCode, intent);
        return false;
    }

    public ActivityResultDispatch(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
