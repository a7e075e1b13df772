/*
 * Runs a four-step flow for setting a withdrawal password, where the step field picks which layout
 * updateStepView shows: verification code, password, confirm password or success. onCreate
 * requests an SMS code for the stored mobile number and starts a 60-second resend countdown. The
 * user enters the code, then a PIN twice, and a match sends the double-MD5 hashed PIN with the
 * code through WithdrawProtocol.setPass. The result arrives later through onLifecycleEvent, which
 * either moves to the success step or shows a failure dialog that sends the flow back. Back
 * navigation through goBack steps backwards instead of closing, except at the first and last
 * steps.
 */
package com.ixvivel.android.modules.withdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.session.UserSession;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.PasswordInputView;
import com.ixvivel.android.protocols.WithdrawProtocol;

public class WithdrawSetPwdActivity extends BaseActivity {
    @BindView(R.id.code_edittext)
    EditText codeEdittext;
    /**
     * Null until startResendTimer runs, and again after onDestroy; its isTicking flag decides
     * whether the resend link responds.
     */
    private ResendCountDownTimer countDownTimer;
    @BindView(R.id.done_btn)
    FButton doneBtn;
    /**
     * Holds the latest failure dialog from showFailDialog so onDestroy can dismiss it if it is
     * still showing.
     */
    private ConfirmDialog dialog;
    @BindView(R.id.ensure_done_btn)
    FButton ensureDoneBtn;
    @BindView(R.id.ensure_password_view)
    PasswordInputView ensurePasswordInputView;
    @BindView(R.id.ensure_set_pass_layout)
    RelativeLayout ensureSetPassLayout;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.mobile_text)
    TextView mobileText;
    @BindView(R.id.password_view)
    PasswordInputView passwordInputView;
    @BindView(R.id.resend_text)
    TextView resendText;
    @BindView(R.id.set_pass_layout)
    RelativeLayout setPassLayout;
    @BindView(R.id.set_pass_success_layout)
    LinearLayout successLayout;
    // 1: verify code, 2: enter password, 3: confirm password, 4: success
    int step = 1;
    /**
     * Set by onStart and cleared by onStop; together with isVisible (onResume/onPause) it lets
     * showFailDialog show a dialog only while the activity is started and resumed.
     */
    private boolean isStarted;
    private boolean isVisible;

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        isStarted = false;
        super.onStop();
    }
    @BindView(R.id.verify_captcha_layout)
    RelativeLayout verifyCaptchaLayout;
    @BindView(R.id.verify_next_btn)
    FButton verifyNextBtn;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_set_pass_activity;
    }

    class ResendCountDownTimer extends CountDownTimer {
        /**
         * False until the first onTick, true while counting, and false again after onFinish.
         */
        public boolean isTicking = false;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.isTicking = false;
        }

        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            this.isTicking = true;
            // Remaining time is shown in whole seconds by integer division: with 42,500 ms left
            // the label shows the resend text followed by (42), in a muted color.
            WithdrawSetPwdActivity.this.resendText.setText(WithdrawSetPwdActivity.this.getStringById(R.string.cmm_resend) + "(" + (millisUntilFinished / 1000) + ")");
            WithdrawSetPwdActivity.this.resendText.setTextColor(WithdrawSetPwdActivity.this.getResources().getColor(R.color.default_theme_text_005));
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            this.isTicking = false;
            WithdrawSetPwdActivity.this.resendText.setText(WithdrawSetPwdActivity.this.getStringById(R.string.cmm_resend));
            // On finish the label loses its countdown suffix and takes the theme color, and
            // onViewClicked accepts a resend tap again.
            WithdrawSetPwdActivity.this.resendText.setTextColor(WithdrawSetPwdActivity.this.getResources().getColor(R.color.color_theme_background_color));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flow always starts at the code step here, and the layouts are set up before the code
        // request and the timer start.
        this.step = 1;
        updateStepView();
        this.mobileText.setText(WithdrawAccountHolder.Holder.INSTANCE.getFormattedMobile());
        // All three action buttons start disabled; the two PIN listeners below enable doneBtn and
        // ensureDoneBtn once their input is complete.
        AmountFormatter.setButtonEnabled(this.verifyNextBtn, false);
        AmountFormatter.setButtonEnabled(this.doneBtn, false);
        AmountFormatter.setButtonEnabled(this.ensureDoneBtn, false);
        this.codeEdittext.addTextChangedListener(new VerifyCodeTextWatcher(this));
        // Enables doneBtn only when the entered PIN, cut to at most 6 characters, is exactly
        // getDigitCount long. With a digit count of 6, five digits leave it disabled and the sixth
        // enables it, while an empty entry disables it.
        this.passwordInputView.setOnTextChangedListener(() -> {
            String passwordText = WithdrawSetPwdActivity.this.passwordInputView.getPasswordText();
            if (TextUtils.isEmpty(passwordText)) {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.doneBtn, false);
                return;
            }
            if (passwordText.length() > 6) {
                passwordText = passwordText.substring(0, 6);
            }
            if (passwordText == null || passwordText.length() != WithdrawSetPwdActivity.this.passwordInputView.getDigitCount()) {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.doneBtn, false);
            } else {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.doneBtn, true);
            }
        });
        // Applies the same rule to the confirmation PIN and ensureDoneBtn.
        this.ensurePasswordInputView.setOnTextChangedListener(() -> {
            String passwordText = WithdrawSetPwdActivity.this.ensurePasswordInputView.getPasswordText();
            if (TextUtils.isEmpty(passwordText)) {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.ensureDoneBtn, false);
                return;
            }
            if (passwordText.length() > 6) {
                passwordText = passwordText.substring(0, 6);
            }
            if (passwordText == null || passwordText.length() != WithdrawSetPwdActivity.this.ensurePasswordInputView.getDigitCount()) {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.ensureDoneBtn, false);
            } else {
                AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.ensureDoneBtn, true);
            }
        });
        // The first code is requested with isResend false, and the countdown starts at once, so
        // the resend link is blocked from the start.
        requestCode(false);
        startResendTimer();
    }

    /**
     * Shows exactly one of the four layouts for the current step and sets the title; any step
     * other than 1, 2 or 3 shows the success layout. Steps 2 and 3 make their PIN view focusable,
     * focus it, raise the soft keyboard and mark the title (1/2) or (2/2).
     */
    final void updateStepView() {
        int i = this.step;
        if (i == 1) {
            this.verifyCaptchaLayout.setVisibility(View.VISIBLE);
            this.setPassLayout.setVisibility(View.GONE);
            this.ensureSetPassLayout.setVisibility(View.GONE);
            this.successLayout.setVisibility(View.GONE);
            this.codeEdittext.requestFocus();
            this.mTitleBar.setTitle(getStringById(R.string.login_input_verification));
        } else if (i == 2) {
            this.verifyCaptchaLayout.setVisibility(View.GONE);
            this.setPassLayout.setVisibility(View.VISIBLE);
            this.ensureSetPassLayout.setVisibility(View.GONE);
            this.successLayout.setVisibility(View.GONE);
            this.passwordInputView.setFocusable(true);
            this.passwordInputView.setFocusableInTouchMode(true);
            this.mTitleBar.setTitle(getStringById(R.string.login_input_withdraw_password) + "（1/2）");
            this.passwordInputView.requestFocus();
            ScreenUtils.showSoftInput(this, this.passwordInputView);
        } else if (i == 3) {
            this.verifyCaptchaLayout.setVisibility(View.GONE);
            this.setPassLayout.setVisibility(View.GONE);
            this.ensureSetPassLayout.setVisibility(View.VISIBLE);
            this.successLayout.setVisibility(View.GONE);
            this.ensurePasswordInputView.setFocusable(true);
            this.ensurePasswordInputView.setFocusableInTouchMode(true);
            this.mTitleBar.setTitle(getStringById(R.string.login_input_withdraw_password) + "（2/2）");
            this.ensurePasswordInputView.requestFocus();
            ScreenUtils.showSoftInput(this, this.ensurePasswordInputView);
        } else {
            this.verifyCaptchaLayout.setVisibility(View.GONE);
            this.setPassLayout.setVisibility(View.GONE);
            this.ensureSetPassLayout.setVisibility(View.GONE);
            this.successLayout.setVisibility(View.VISIBLE);
            this.mTitleBar.setTitle(getStringById(R.string.cmm_success));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would write to resendText after destruction,
        // and dismissing a dialog that is still showing keeps its window from outliving the
        // activity.
        ResendCountDownTimer resendCountDownTimer = this.countDownTimer;
        if (resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
            this.countDownTimer = null;
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the action bar's up button; it is handled like the back
        // key, and other items go to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        goBack();
        return true;
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Only the back key is consumed, and it goes through goBack so that steps 2 and 3 step
        // backwards instead of closing the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        goBack();
        return true;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events are ignored once the activity is no longer alive. 45345 dismisses the progress
        // dialog, records that the withdrawal password is set and moves to step 4. 45346 dismisses
        // the progress dialog and shows the failure dialog with the event's FailEntity. 45089
        // refocuses the code field and opens the keyboard, and 45090 shows a failure toast with
        // the generic failed text.
        if (eventWrapper != null && isActivityAlive()) {
            int eventCode = eventWrapper.getEventCode();
            if (eventCode == 45345) {
                dismissProgressDialog();
                WithdrawAccountHolder.Holder.INSTANCE.markWithdrawPassSet();
                this.step = 4;
                updateStepView();
            } else if (eventCode == 45346) {
                dismissProgressDialog();
                showFailDialog((FailEntity) eventWrapper.getData());
            } else if (eventCode == 45089) {
                this.codeEdittext.requestFocus();
                ScreenUtils.showSoftInput(getCurrentActivity(), this.codeEdittext);
            } else if (eventCode == 45090) {
                showFailToast((FailEntity) eventWrapper.getData(), getStringById(R.string.cmm_failed));
            }
        }
    }

    /**
     * Asks the server to send a code to the stored mobile number and region, tagged with the
     * set_withdraw_pass purpose; isResend tells a first request apart from a user-triggered
     * resend.
     */
    private void requestCode(boolean isResend) {
        String mobileRegion = WithdrawAccountHolder.Holder.INSTANCE.getMobileRegion();
        new WithdrawProtocol().sendCaptcha(WithdrawAccountHolder.Holder.INSTANCE.getMobile(), mobileRegion, "set_withdraw_pass", isResend);
    }

    void startResendTimer() {
        ResendCountDownTimer resendCountDownTimer = this.countDownTimer;
        // A countdown that is still running is cancelled before it is replaced, while a finished
        // or not-yet-ticked timer is simply dropped. The new timer runs 60,000 ms with a tick
        // every 1,000 ms.
        if (resendCountDownTimer != null && resendCountDownTimer.isTicking && resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.countDownTimer = new ResendCountDownTimer(60000, 1000);
        this.countDownTimer.start();
    }

    private void goBack() {
        // Steps 1 and 4 close the screen; step 3 goes back to 2 and step 2 goes back to 1, and the
        // entered code and PINs are kept.
        int i = this.step;
        if (i == 1 || i == 4) {
            finish();
            return;
        }
        if (i == 3) {
            this.step = 2;
        } else {
            this.step = 1;
        }
        updateStepView();
    }

    @OnClick({R.id.resend_text, R.id.verify_next_btn, R.id.done_btn, R.id.ensure_done_btn})
    public void onViewClicked(View view) {
        // The keyboard is hidden before any branch runs; updateStepView raises it again on the PIN
        // steps.
        ScreenUtils.hideSoftInput(this);
        int id = view.getId();
        if (id == R.id.done_btn) {
            // Moving on neither compares nor stores the PIN; it is read again from
            // passwordInputView when ensure-done is tapped.
            this.step = 3;
            updateStepView();
        } else if (id == R.id.ensure_done_btn) {
            String passwordText = this.passwordInputView.getPasswordText();
            if (passwordText.length() > 6) {
                passwordText = passwordText.substring(0, 6);
            }
            String passwordText2 = this.ensurePasswordInputView.getPasswordText();
            if (passwordText2.length() > 6) {
                passwordText2 = passwordText2.substring(0, 6);
            }
            // Both PINs are cut to 6 characters before they are compared; a mismatch stays on step
            // 3 and shows a dialog whose close runs SetPwdConfirmListener.
            if (!passwordText2.equals(passwordText)) {
                ConfirmDialog confirmDialog = ConfirmDialog.create(this);
                confirmDialog.setOnCloseListener(new SetPwdConfirmListener(this));
                confirmDialog.setPositiveButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ActionListener) null);
                confirmDialog.setMessage(getStringById(R.string.withdraw_different_password));
                confirmDialog.show();
                return;
            }
            String trimmedEditText = AppUtils.trimmedEditText(this.codeEdittext);
            showProgress(getStringById(R.string.cmm_loading));
            // The PIN is sent as md5(md5(pin)) together with the trimmed code; the progress dialog
            // stays up until the 45345 or 45346 event dismisses it.
            new WithdrawProtocol().setPass(UserSession.getUserId(), CommonUtils.md5(CommonUtils.md5(passwordText)), trimmedEditText);
        } else if (id == R.id.resend_text) {
            ResendCountDownTimer resendCountDownTimer = this.countDownTimer;
            // Taps are ignored while the countdown is ticking; otherwise a resend request goes out
            // and the countdown restarts.
            if (resendCountDownTimer == null || !resendCountDownTimer.isTicking) {
                requestCode(true);
                startResendTimer();
            }
        } else if (id == R.id.verify_next_btn) {
            // The code is only checked for being non-blank here; it reaches the server with
            // setPass at the last step.
            if (CommonUtils.isEmpty(this.codeEdittext.getText().toString().trim())) {
                this.codeEdittext.requestFocus();
                ScreenUtils.showSoftInput(getCurrentActivity(), this.codeEdittext);
                return;
            }
            this.step = 2;
            updateStepView();
        }
    }

    /**
     * Shows nothing unless the activity is started and resumed. The message is the entity's own
     * message, or the generic failed text when the entity is null or its message is empty.
     */
    private void showFailDialog(final FailEntity failEntity) {
        if (isStarted && isVisible) {
            final String stringById = getStringById(R.string.cmm_failed);
            String str = (failEntity == null || TextUtils.isEmpty(failEntity.message)) ? stringById : failEntity.message;
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setOnCloseListener(new ConfirmDialog.ActionListener() {
                @Override
                public void onAction() {
                    FailEntity entity = failEntity;
                    // code 2 sends the user back to the verification code step
                    if (entity == null || entity.code != 2) {
                        // For example, a FailEntity with code 5, or a null entity, goes back to
                        // step 2; only code 2 goes back to step 1.
                        WithdrawSetPwdActivity.this.step = 2;
                    } else {
                        WithdrawSetPwdActivity.this.step = 1;
                    }
                    // Both PIN views are cleared and their buttons disabled, so the PIN has to be
                    // entered twice again.
                    WithdrawSetPwdActivity.this.passwordInputView.setText("");
                    WithdrawSetPwdActivity.this.ensurePasswordInputView.setText("");
                    AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.doneBtn, false);
                    AmountFormatter.setButtonEnabled(WithdrawSetPwdActivity.this.ensureDoneBtn, false);
                    WithdrawSetPwdActivity.this.updateStepView();
                }
            });
            confirmDialog.setPositiveButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ActionListener) null);
            confirmDialog.setMessage(str);
            // Kept so that onDestroy can dismiss it if the activity ends while it is showing.
            this.dialog = confirmDialog;
            this.dialog.show();
        }
    }
}
