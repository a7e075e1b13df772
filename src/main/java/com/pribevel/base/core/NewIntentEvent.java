/*
 * Event that tells a ModuleListener a new intent arrived; the intent is stored here but never
 * handed to the receiver.
 */
package com.pribevel.base.core;

import android.content.Intent;

public final class NewIntentEvent implements ModuleListenerDispatcher.Event {

    private final Intent intent;

    @Override
    public final boolean dispatch(ModuleListener receiver) {
        receiver.onNewIntent();
        return false;
    }

    public NewIntentEvent(Intent intent) {
        this.intent = intent;
    }
}
