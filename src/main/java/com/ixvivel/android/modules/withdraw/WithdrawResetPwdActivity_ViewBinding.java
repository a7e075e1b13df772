/*
 * Binds the views of a WithdrawResetPwdActivity layout into that activity's fields and sends taps
 * on four clickable views to its onViewClicked method, then undoes all of it in unbind. The
 * constructor looks up each view by id inside the given root, keeps the clickable ones locally and
 * attaches debouncing listeners to them. unbind clears the activity fields and detaches those
 * listeners. Build one binding per root view and call unbind at most once.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.PasswordInputView;

/**
 * Keeps the four clicked views so unbind can detach their listeners after the activity's own
 * fields have been nulled.
 */
public class WithdrawResetPwdActivity_ViewBinding implements Unbinder {
    private View verifyNextBtnView;
    private View doneBtnView;
    private View ensureDoneBtnView;
    private WithdrawResetPwdActivity target;
    private View resendTextView;

    /**
     * Every lookup is required: Butter Knife's Utils throws an IllegalStateException naming the
     * field description when an id is missing from the root or the view has the wrong type, so the
     * layout must contain all thirteen ids.
     */
    public WithdrawResetPwdActivity_ViewBinding(WithdrawResetPwdActivity withdrawResetPwdActivity, View view) {
        this.target = withdrawResetPwdActivity;
        withdrawResetPwdActivity.verifyCaptchaLayout = Utils.findRequiredViewAsType(view, R.id.verify_captcha_layout, "field 'verifyCaptchaLayout'", RelativeLayout.class);
        withdrawResetPwdActivity.setPassLayout = Utils.findRequiredViewAsType(view, R.id.set_pass_layout, "field 'setPassLayout'", RelativeLayout.class);
        withdrawResetPwdActivity.ensureSetPassLayout = Utils.findRequiredViewAsType(view, R.id.ensure_set_pass_layout, "field 'ensureSetPassLayout'", RelativeLayout.class);
        withdrawResetPwdActivity.mobileText = Utils.findRequiredViewAsType(view, R.id.mobile_text, "field 'mobileText'", TextView.class);
        withdrawResetPwdActivity.codeEdittext = Utils.findRequiredViewAsType(view, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
        // Clickable views are fetched untyped first, so the same View can be cast into the field
        // and also kept here for unbind.
        View resendText = Utils.findRequiredView(view, R.id.resend_text, "field 'resendText' and method 'onViewClicked'");
        withdrawResetPwdActivity.resendText = Utils.castView(resendText, R.id.resend_text, "field 'resendText'", TextView.class);
        this.resendTextView = resendText;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been released on the main thread, so a double tap reaches onViewClicked once; the
        // listener holds the activity until unbind removes it.
        resendText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawResetPwdActivity.onViewClicked(clickedView);
            }
        });
        View verifyNextBtn = Utils.findRequiredView(view, R.id.verify_next_btn, "field 'verifyNextBtn' and method 'onViewClicked'");
        withdrawResetPwdActivity.verifyNextBtn = Utils.castView(verifyNextBtn, R.id.verify_next_btn, "field 'verifyNextBtn'", FButton.class);
        this.verifyNextBtnView = verifyNextBtn;
        verifyNextBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawResetPwdActivity.onViewClicked(clickedView);
            }
        });
        View doneBtn = Utils.findRequiredView(view, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
        withdrawResetPwdActivity.doneBtn = Utils.castView(doneBtn, R.id.done_btn, "field 'doneBtn'", FButton.class);
        this.doneBtnView = doneBtn;
        doneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawResetPwdActivity.onViewClicked(clickedView);
            }
        });
        // The password view is bound as a plain field with no listener; only resend, verify-next,
        // done and ensure-done forward their clicks.
        withdrawResetPwdActivity.passwordInputView = Utils.findRequiredViewAsType(view, R.id.password_view, "field 'passwordInputView'", PasswordInputView.class);
        View ensureDoneBtn = Utils.findRequiredView(view, R.id.ensure_done_btn, "field 'ensureDoneBtn' and method 'onViewClicked'");
        withdrawResetPwdActivity.ensureDoneBtn = Utils.castView(ensureDoneBtn, R.id.ensure_done_btn, "field 'ensureDoneBtn'", FButton.class);
        this.ensureDoneBtnView = ensureDoneBtn;
        ensureDoneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawResetPwdActivity.onViewClicked(clickedView);
            }
        });
        withdrawResetPwdActivity.ensurePasswordInputView = Utils.findRequiredViewAsType(view, R.id.ensure_password_view, "field 'ensurePasswordInputView'", PasswordInputView.class);
        withdrawResetPwdActivity.successLayout = Utils.findRequiredViewAsType(view, R.id.set_pass_success_layout, "field 'successLayout'", LinearLayout.class);
        withdrawResetPwdActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        WithdrawResetPwdActivity withdrawResetPwdActivity = this.target;
        // target is nulled before anything else, which is what makes a second unbind call fall
        // through to the exception below.
        if (withdrawResetPwdActivity != null) {
            this.target = null;
            withdrawResetPwdActivity.verifyCaptchaLayout = null;
            withdrawResetPwdActivity.setPassLayout = null;
            withdrawResetPwdActivity.ensureSetPassLayout = null;
            withdrawResetPwdActivity.mobileText = null;
            withdrawResetPwdActivity.codeEdittext = null;
            withdrawResetPwdActivity.resendText = null;
            withdrawResetPwdActivity.verifyNextBtn = null;
            withdrawResetPwdActivity.doneBtn = null;
            withdrawResetPwdActivity.passwordInputView = null;
            withdrawResetPwdActivity.ensureDoneBtn = null;
            withdrawResetPwdActivity.ensurePasswordInputView = null;
            withdrawResetPwdActivity.successLayout = null;
            withdrawResetPwdActivity.mTitleBar = null;
            // Detaching the listeners drops the anonymous listeners' reference to the activity, so
            // views that outlive it no longer keep it reachable; these view fields are non-null
            // only between construction and this call.
            this.resendTextView.setOnClickListener(null);
            this.resendTextView = null;
            this.verifyNextBtnView.setOnClickListener(null);
            this.verifyNextBtnView = null;
            this.doneBtnView.setOnClickListener(null);
            this.doneBtnView = null;
            this.ensureDoneBtnView.setOnClickListener(null);
            this.ensureDoneBtnView = null;
            return;
        }
        // Reached on a repeated unbind, once target has already been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
