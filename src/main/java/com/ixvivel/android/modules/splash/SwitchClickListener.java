/*
 * Runs one of four actions on a VerifyPhoneNumberActivity when a view is clicked, chosen by the
 * integer 枚举 given at construction. 后面 holds that activity and is cast on each click.
 */
package com.ixvivel.android.modules.splash;

import android.view.View;

import com.ixvivel.android.modules.login.countrycode.SelectCountryCodeActivity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class SwitchClickListener implements View.OnClickListener {

    public final int 枚举;
    public final Object 后面;

    @Override
    public final void onClick(View it) {
        // Value 0 opens SelectCountryCodeActivity through Anko with no extras, 1 and 3 call
        // sendCode with false and true, and 2 calls returnVerificationCode; any other value
        // reaches the default branch.
        switch (枚举) {
            case 0:
                AnkoInternals.internalStartActivity((VerifyPhoneNumberActivity) 后面, SelectCountryCodeActivity.class, new Pair[0]);
                return;
            case 1:
                VerifyPhoneNumberActivity.sendCode((VerifyPhoneNumberActivity) 后面, false);
                return;
            case 2:
                VerifyPhoneNumberActivity.returnVerificationCode((VerifyPhoneNumberActivity) 后面);
                return;
            case 3:
                VerifyPhoneNumberActivity.sendCode((VerifyPhoneNumberActivity) 后面, true);
                return;
            default:
                throw null;
        }
    }

    public SwitchClickListener(int 枚举, Object 后面) {
        this.枚举 = 枚举;
        this.后面 = 后面;
    }
}
