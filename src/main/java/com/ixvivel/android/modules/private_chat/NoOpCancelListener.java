/*
 * Stateless cancel listener that does nothing; the private constructor leaves instance as the only
 * object.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener instance = new NoOpCancelListener();

    private NoOpCancelListener() {

    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
