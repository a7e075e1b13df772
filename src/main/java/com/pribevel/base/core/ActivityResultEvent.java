/*
 * Event that ModuleListenerDispatcher can pass to each ModuleListener when an activity result
 * arrives; it stores the codes and data, and returning false never stops dispatch.
 */
package com.pribevel.base.core;

import android.content.Intent;

public final class ActivityResultEvent implements ModuleListenerDispatcher.Event {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onActivityResult();
        return false;
    }

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
