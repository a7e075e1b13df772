/*
 * Click handler for CancelDialog's cancel button: it runs the dialog's optional CancelListener and
 * then always dismisses the dialog.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CancelDialog dialog;

    CancelClickListener(CancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
        dialog.dismiss();
    }
}
