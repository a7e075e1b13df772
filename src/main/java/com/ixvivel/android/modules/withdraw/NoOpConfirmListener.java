/*
 * Shared singleton ConfirmListener whose onConfirm does nothing, for dialogs that need a listener
 * but take no action on confirm.
 */
package com.ixvivel.android.modules.withdraw;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

final class NoOpConfirmListener implements ConfirmDialog.ConfirmListener {
    public static final NoOpConfirmListener INSTANCE = new NoOpConfirmListener();

    @Override // com.pribevel.base.views.custom.dialog.common.ConfirmDialog.ConfirmListener
    public final void onConfirm() {
    }
}
