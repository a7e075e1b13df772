/*
 * Connects WithdrawPassInputDialog's amountText and passwordInputView to the inflated view and
 * sets them to null on unbind.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PasswordInputView;

public class WithdrawPassInputDialog_ViewBinding implements Unbinder {
    private WithdrawPassInputDialog target;

    /**
     * Required lookups: a missing view or a wrong type raises an error naming the quoted field.
     */
    public WithdrawPassInputDialog_ViewBinding(WithdrawPassInputDialog target, View source) {
        this.target = target;

        target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
        target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordInputView'", PasswordInputView.class);
    }

    /**
     * The target is cleared first, so calling unbind twice throws.
     */
    @Override
    public void unbind() {
        WithdrawPassInputDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.amountText = null;
        target.passwordInputView = null;
    }
}
