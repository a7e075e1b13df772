/*
 * Wraps ConfirmDialog so callers set its two buttons under try-again and reset names. The positive
 * button takes its listener unchanged, while the negative one adapts a ResetListener to the
 * OnCancelListener that the base dialog expects.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Context;
import android.content.DialogInterface;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

/**
 * Shown after a wrong withdraw password: a try-again button and a reset button.
 */
public class PasswordErrorDialog extends ConfirmDialog {

    public interface ResetListener {
        void onReset();
    }

    public PasswordErrorDialog(Context context) {
        super(context);
    }

    public static PasswordErrorDialog create(Context context) {
        return new PasswordErrorDialog(context);
    }

    public void setTryAgainButton(CharSequence text, ConfirmListener listener) {
        setPositiveButton(text, listener);
    }

    public void setResetButton(CharSequence text, final ResetListener listener) {
        // The negative button reports through an OnCancelListener, so onReset runs when that
        // callback fires. A null ResetListener is allowed: the check below skips the call.
        setNegativeButton(text, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onReset();
                }
            }
        });
    }
}
