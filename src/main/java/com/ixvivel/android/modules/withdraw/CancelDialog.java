/*
 * A ConfirmDialog whose cancel button runs a CancelListener stored by setCancelAction. Standard
 * OnCancelListener registration is disabled, and create returns null for a null context.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

public class CancelDialog extends ConfirmDialog {
    TextView cancelView;
    CancelListener cancelListener;

    public static CancelDialog create(Context context) {
        if (context != null) {
            return new CancelDialog(context, R.style.NonoShadowDialog);
        }
        return null;
    }

    private CancelDialog(Context context, int theme) {
        super(context, theme);
        // Clears any cancel listener through the superclass, because the override below ignores
        // every later call.
        super.setOnCancelListener(null);
        cancelView = (TextView) this.findViewById(R.id.cancel_btn);
        if (cancelView != null) {
            cancelView.setOnClickListener(new CancelClickListener(this));
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {

    }


    /**
     * Passes null to setCancelButton and stores the listener here; CancelClickListener calls it on
     * click.
     */
    public CancelDialog setCancelAction(String label, CancelListener listener) {
        setCancelButton(label, null);
        this.cancelListener = listener;
        return this;
    }

    public interface CancelListener {
        void onCancel();
    }
}
