/*
 * Confirm-dialog listener that finishes the activity owned by the given ScreenCaptureDelegate when
 * the user confirms; it has no cancel handling.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class ExitDialogListener
implements ConfirmDialog.ConfirmListener {

    final ScreenCaptureDelegate screenCapture;

    ExitDialogListener(ScreenCaptureDelegate screenCaptureDelegate) {
        screenCapture = screenCaptureDelegate;
    }

    @Override
    public void onConfirm() {
        screenCapture.getActivity().finish();
    }
}
