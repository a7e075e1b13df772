/*
 * Injects the views of the set-password layout into the @BindView fields of
 * WithdrawSetPwdActivity. It also forwards taps on the resend link and on the verify-next, done
 * and ensure-done buttons to onViewClicked, which matches the ids in that method's @OnClick.
 * unbind reverses all of this and may run only once.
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

public class WithdrawSetPwdActivity_ViewBinding implements Unbinder {
    /**
     * References to the clickable views: set in the constructor, then detached and nulled in
     * unbind.
     */
    private View verifyNextBtnView;
    private View doneBtnView;
    private View ensureDoneBtnView;
    private WithdrawSetPwdActivity target;
    private View resendTextView;

    /**
     * Each required lookup fails with Butter Knife's IllegalStateException, quoting the field
     * description, if the id is absent under the root or the view is not of the requested class.
     */
    public WithdrawSetPwdActivity_ViewBinding(WithdrawSetPwdActivity withdrawSetPwdActivity, View view) {
        this.target = withdrawSetPwdActivity;
        withdrawSetPwdActivity.verifyCaptchaLayout = Utils.findRequiredViewAsType(view, R.id.verify_captcha_layout, "field 'verifyCaptchaLayout'", RelativeLayout.class);
        withdrawSetPwdActivity.setPassLayout = Utils.findRequiredViewAsType(view, R.id.set_pass_layout, "field 'setPassLayout'", RelativeLayout.class);
        withdrawSetPwdActivity.ensureSetPassLayout = Utils.findRequiredViewAsType(view, R.id.ensure_set_pass_layout, "field 'ensureSetPassLayout'", RelativeLayout.class);
        withdrawSetPwdActivity.mobileText = Utils.findRequiredViewAsType(view, R.id.mobile_text, "field 'mobileText'", TextView.class);
        withdrawSetPwdActivity.codeEdittext = Utils.findRequiredViewAsType(view, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
        // Found as a plain View and then cast into the TextView field, so the same instance is
        // both placed in the activity and kept here.
        View resendText = Utils.findRequiredView(view, R.id.resend_text, "field 'resendText' and method 'onViewClicked'");
        withdrawSetPwdActivity.resendText = Utils.castView(resendText, R.id.resend_text, "field 'resendText'", TextView.class);
        this.resendTextView = resendText;
        // The debouncing wrapper suppresses a tap that arrives before the previous debounced tap
        // is released on the main thread; the listener captures the activity parameter.
        resendText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawSetPwdActivity.onViewClicked(clickedView);
            }
        });
        View verifyNextBtn = Utils.findRequiredView(view, R.id.verify_next_btn, "field 'verifyNextBtn' and method 'onViewClicked'");
        withdrawSetPwdActivity.verifyNextBtn = Utils.castView(verifyNextBtn, R.id.verify_next_btn, "field 'verifyNextBtn'", FButton.class);
        this.verifyNextBtnView = verifyNextBtn;
        verifyNextBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawSetPwdActivity.onViewClicked(clickedView);
            }
        });
        View doneBtn = Utils.findRequiredView(view, R.id.done_btn, "field 'doneBtn' and method 'onViewClicked'");
        withdrawSetPwdActivity.doneBtn = Utils.castView(doneBtn, R.id.done_btn, "field 'doneBtn'", FButton.class);
        this.doneBtnView = doneBtn;
        doneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawSetPwdActivity.onViewClicked(clickedView);
            }
        });
        // passwordInputView and ensurePasswordInputView get no click listener; their input is
        // handled by the text listeners set in onCreate.
        withdrawSetPwdActivity.passwordInputView = Utils.findRequiredViewAsType(view, R.id.password_view, "field 'passwordInputView'", PasswordInputView.class);
        View ensureDoneBtn = Utils.findRequiredView(view, R.id.ensure_done_btn, "field 'ensureDoneBtn' and method 'onViewClicked'");
        withdrawSetPwdActivity.ensureDoneBtn = Utils.castView(ensureDoneBtn, R.id.ensure_done_btn, "field 'ensureDoneBtn'", FButton.class);
        this.ensureDoneBtnView = ensureDoneBtn;
        ensureDoneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                withdrawSetPwdActivity.onViewClicked(clickedView);
            }
        });
        withdrawSetPwdActivity.ensurePasswordInputView = Utils.findRequiredViewAsType(view, R.id.ensure_password_view, "field 'ensurePasswordInputView'", PasswordInputView.class);
        withdrawSetPwdActivity.successLayout = Utils.findRequiredViewAsType(view, R.id.set_pass_success_layout, "field 'successLayout'", LinearLayout.class);
        // mTitleBar receives the per-step titles set by updateStepView.
        withdrawSetPwdActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    /**
     * Nulls all thirteen injected fields of the activity, then detaches and forgets the four
     * clickable views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        WithdrawSetPwdActivity withdrawSetPwdActivity = this.target;
        // Clearing target first means that a repeated unbind throws below instead of nulling
        // everything again.
        if (withdrawSetPwdActivity != null) {
            this.target = null;
            withdrawSetPwdActivity.verifyCaptchaLayout = null;
            withdrawSetPwdActivity.setPassLayout = null;
            withdrawSetPwdActivity.ensureSetPassLayout = null;
            withdrawSetPwdActivity.mobileText = null;
            withdrawSetPwdActivity.codeEdittext = null;
            withdrawSetPwdActivity.resendText = null;
            withdrawSetPwdActivity.verifyNextBtn = null;
            withdrawSetPwdActivity.doneBtn = null;
            withdrawSetPwdActivity.passwordInputView = null;
            withdrawSetPwdActivity.ensureDoneBtn = null;
            withdrawSetPwdActivity.ensurePasswordInputView = null;
            withdrawSetPwdActivity.successLayout = null;
            withdrawSetPwdActivity.mTitleBar = null;
            // Removing the listeners breaks the reference from each view back to the activity.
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
        // Thrown on every unbind call after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
