/*
 * Attaches the error message TextView to a CheckInFailedDialog and detaches it in the ButterKnife
 * Unbinder pattern: the constructor requires tv_error_message to exist as a TextView, and a second
 * unbind throws IllegalStateException after the first has cleared the target.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CheckInFailedDialog_ViewBinding implements Unbinder {
    private CheckInFailedDialog target;

    public CheckInFailedDialog_ViewBinding(CheckInFailedDialog checkInFailedDialog, View view) {
        this.target = checkInFailedDialog;
        checkInFailedDialog.tvErrorMessage = Utils.findRequiredViewAsType(view, R.id.tv_error_message, "field 'tvErrorMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckInFailedDialog checkInFailedDialog = this.target;
        if (checkInFailedDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        checkInFailedDialog.tvErrorMessage = null;
    }
}
