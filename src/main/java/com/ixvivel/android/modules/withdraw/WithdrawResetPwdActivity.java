/*
 * Resets the withdrawal password across four screens held in step: 1 enters the verification code
 * sent to the account's mobile, 2 types a new password, 3 types it again, and 4 shows success.
 * showCurrentStep shows the layout for the current step. goToPreviousStep, used by both the home
 * button and the back key, walks back one screen or finishes. Confirming sends the code and a
 * doubly MD5-hashed password through WithdrawProtocol.resetPass, and onLifecycleEvent then shows
 * the success screen or a failure dialog that returns to step 2. A 60-second ResendCountDownTimer
 * limits how often the code can be resent and is cancelled in onDestroy.
 */
package com.ixvivel.android.modules.withdraw;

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

import com.ixvivel.android.modules.withdraw.WithdrawAccountHolder;
import app.session.UserSession;
import app.util.common.AppUtils;
import app.util.CommonUtils;

public class WithdrawResetPwdActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar) TitleBar mTitleBar;
    @BindView(R.id.mobile_text) TextView mobileText;
    @BindView(R.id.verify_next_btn) FButton verifyNextBtn;
    @BindView(R.id.done_btn) FButton doneBtn;
    @BindView(R.id.ensure_done_btn) FButton ensureDoneBtn;
    @BindView(R.id.resend_text) TextView resendText;
    @BindView(R.id.verify_captcha_layout) RelativeLayout verifyCaptchaLayout;
    @BindView(R.id.set_pass_layout) RelativeLayout setPassLayout;
    @BindView(R.id.ensure_set_pass_layout) RelativeLayout ensureSetPassLayout;
    @BindView(R.id.set_pass_success_layout) LinearLayout successLayout;
    @BindView(R.id.code_edittext) EditText codeEdittext;
    @BindView(R.id.password_view) PasswordInputView passwordInputView;
    @BindView(R.id.ensure_password_view)
    PasswordInputView ensurePasswordInputView;

    /**
     * Replaced by startResendCountdown and cancelled in onDestroy.
     */
    private ResendCountDownTimer resendTimer;
    /**
     * Kept so onDestroy can dismiss a failure dialog that is still showing.
     */
    private ConfirmDialog resetDialog;
    /**
     * Current screen, 1 to 4; showCurrentStep treats any value outside 1 to 3 as the success
     * screen.
     */
    int step = 1;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_set_pass_activity;
    }

    /**
     * Mobile number and region come from the shared WithdrawAccountHolder. toVoice is false for
     * the first send in onCreate and true for resends from resend_text.
     */
    private void sendVerificationCode(boolean toVoice) {
        String region = WithdrawAccountHolder.Holder.INSTANCE.getMobileRegion();
        String mobileNumber = WithdrawAccountHolder.Holder.INSTANCE.getMobile();

        WithdrawProtocol protocol = new WithdrawProtocol();
        protocol.sendCaptcha(mobileNumber, region, "reset_withdraw_pass", toVoice);
    }

    /**
     * Steps 1 and 4 close the activity, step 3 goes back to 2, and any other value, such as 2,
     * goes back to 1.
     */
    private void goToPreviousStep() {
        if (step == 1 || step == 4) {
            finish();
        } else if (step == 3) {
            step = 2;
            showCurrentStep();
        } else {
            step = 1;
            showCurrentStep();
        }
    }

    /**
     * Drives the resend label. Each tick shows the remaining whole seconds, and finishing restores
     * the plain label; isCounting blocks resending while a countdown runs.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public boolean isCounting = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCounting = false;
        }

        @Override
        public void onFinish() {
            isCounting = false;
            resendText.setText(getStringById(R.string.cmm_resend));
            resendText.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isCounting = true;
            String text = getStringById(R.string.cmm_resend);
            // Integer division truncates, so 59400 ms left shows (59).
            text += "(" + millisUntilFinished / 1000 + ")";
            resendText.setText(text);
            resendText.setTextColor(getResources().getColor(R.color.default_theme_text_005));
        }
    }

    /**
     * A running countdown is cancelled before a new one is created, so the old timer stops writing
     * the label. Each run lasts 60 s with 1 s ticks.
     */
    void startResendCountdown() {
        if (resendTimer != null && resendTimer.isCounting) {
            if (resendTimer != null) {
                resendTimer.cancel();
                resendTimer = null;
            }
        }
        resendTimer = new ResendCountDownTimer(60 * 1000, 1 * 1000);
        resendTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts on the code screen; the code is sent and the countdown started at the end, once
        // the views are set up.
        step = 1;
        showCurrentStep();

        mobileText.setText(WithdrawAccountHolder.Holder.INSTANCE.getFormattedMobile());

        // All three buttons start disabled; the password listeners below enable doneBtn and
        // ensureDoneBtn.
        AmountFormatter.setButtonEnabled(verifyNextBtn, false);
        AmountFormatter.setButtonEnabled(doneBtn, false);
        AmountFormatter.setButtonEnabled(ensureDoneBtn, false);

        codeEdittext.addTextChangedListener(new VerifyCodeTextWatcher(this));

        // Enables doneBtn only when the text, cut to at most 6 characters, has exactly
        // getDigitCount() characters. With a 6-digit view, five characters keep it disabled and
        // six enable it; empty text disables it.
        passwordInputView.setOnTextChangedListener(() -> {
            String text = passwordInputView.getPasswordText();
            if (TextUtils.isEmpty(text)) {
                AmountFormatter.setButtonEnabled(doneBtn, false);
            } else {
                if (text.length() > 6) {
                    text = text.substring(0, 6);
                }
                if (text != null && text.length() == passwordInputView.getDigitCount()) {
                    AmountFormatter.setButtonEnabled(doneBtn, true);
                } else {
                    AmountFormatter.setButtonEnabled(doneBtn, false);
                }
            }
        });

        // Applies the same rule to the confirmation input and ensureDoneBtn.
        ensurePasswordInputView.setOnTextChangedListener(() -> {
            String text = ensurePasswordInputView.getPasswordText();
            if (TextUtils.isEmpty(text)) {
                AmountFormatter.setButtonEnabled(ensureDoneBtn, false);
            } else {
                if (text.length() > 6) {
                    text = text.substring(0, 6);
                }
                if (text != null && text.length() == ensurePasswordInputView.getDigitCount()) {
                    AmountFormatter.setButtonEnabled(ensureDoneBtn, true);
                } else {
                    AmountFormatter.setButtonEnabled(ensureDoneBtn, false);
                }
            }
        });

        sendVerificationCode(false);
        startResendCountdown();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick touches views after destruction, and dismisses a failure
        // dialog that is still showing.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button steps back through the screens instead of leaving at once.
        if (item.getItemId() == android.R.id.home) {
            goToPreviousStep();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.verify_next_btn, R.id.done_btn, R.id.ensure_done_btn, R.id.resend_text})
    public void onViewClicked(View view) {
        ScreenUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.verify_next_btn: {
                // Advancing needs only a non-empty code. The code is not checked here; it is sent
                // to the server together with the new password from step 3.
                String code = codeEdittext.getText().toString().trim();
                if (CommonUtils.isEmpty((CharSequence) code)) {
                    codeEdittext.requestFocus();
                    ScreenUtils.showKeyboard(getCurrentActivity(), codeEdittext);
                    return;
                }
                step = 2;
                showCurrentStep();
                break;
            }
            case R.id.done_btn:
                step = 3;
                showCurrentStep();
                break;
            case R.id.ensure_done_btn:
                // Both inputs are cut to 6 characters before they are compared, as in the
                // listeners in onCreate.
                String passwordText_1 = passwordInputView.getPasswordText();
                if (passwordText_1.length() > 6) {
                    passwordText_1 = passwordText_1.substring(0, 6);
                }
                String passwordText_2 = ensurePasswordInputView.getPasswordText();
                if (passwordText_2.length() > 6) {
                    passwordText_2 = passwordText_2.substring(0, 6);
                }
                if (passwordText_2.equals(passwordText_1)) {
                    // The code is read again from the field kept since step 1.
                    final String verifyCode = AppUtils.trimmedEditText(codeEdittext);

                    // show loading
                    showProgress(getStringById(R.string.cmm_loading));

                    // The password is MD5-hashed, and that hash is hashed again before it goes to
                    // resetPass with the user id and code; onLifecycleEvent dismisses the progress
                    // shown above.
                    String newPass = CommonUtils.md5(CommonUtils.md5(passwordText_1));
                    WithdrawProtocol protocol = new WithdrawProtocol();
                    protocol.resetPass(UserSession.getUserId(), newPass, verifyCode);
                } else {
                    // On a mismatch, a message dialog appears and the user stays on step 3.
                    ConfirmDialog dialog = ConfirmDialog.create(WithdrawResetPwdActivity.this);
                    dialog.setListener(new ResetPwdConfirmListener(this));
                    dialog.setButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
                    dialog.setMessage(getStringById(R.string.withdraw_different_password));
                    dialog.show();
                }
                break;
            case R.id.resend_text:
                // Resends by voice only when no countdown is running, then restarts the countdown.
                if (!(resendTimer != null && resendTimer.isCounting)) {
                    sendVerificationCode(true);
                    startResendCountdown();
                }
                break;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        // Events are handled only while the activity is created.
        if (event != null) {
            if (isCreated()) {
                int code = event.getEventCode();
                // 45347 ends the progress and shows the success screen; 45348 ends it and shows
                // the failure dialog with its FailEntity.
                if (code == 45347) {
                    dismissProgressDialog();
                    step = 4;
                    showCurrentStep();
                } else if (code == 45348) {
                    dismissProgressDialog();
                    showFailureDialog((FailEntity) event.getData());
                } else if (code == 45089) {
                    // 45089 puts focus and the keyboard back on the code field; 45090 shows a
                    // failure toast from its FailEntity.
                    codeEdittext.requestFocus();
                    ScreenUtils.showKeyboard(getCurrentActivity(), codeEdittext);
                } else if (code == 45090) {
                    showFailToast((FailEntity) event.getData(), getStringById(R.string.cmm_failed));
                }
            }
        }
    }

    /**
     * Skipped unless the activity is both created and resumed. The entity's message is used when
     * it is present, otherwise the generic failure text. Confirming clears both password inputs,
     * disables their buttons and returns to step 2, keeping the entered code.
     */
    private void showFailureDialog(FailEntity entity) {
        if (!created || !resumed) {
            return;
        }
        String defaultMessage = getStringById(R.string.cmm_failed);
        String message;
        if (entity != null && !TextUtils.isEmpty(entity.message)) {
            message = entity.message;
        } else {
            message = defaultMessage;
        }
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                step = 2;

                passwordInputView.setText("");
                ensurePasswordInputView.setText("");
                AmountFormatter.setButtonEnabled(doneBtn, false);
                AmountFormatter.setButtonEnabled(ensureDoneBtn, false);

                showCurrentStep();
            }
        });
        dialog.setButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
        dialog.setMessage(message);
        resetDialog = dialog;
        resetDialog.show();
    }

    /**
     * Shows exactly one of the four layouts. Steps 2 and 3 make their input focusable in touch
     * mode before requesting focus and opening the keyboard, and their titles carry (1/2) or
     * (2/2).
     */
    final void showCurrentStep() {
        if (step == 1) {
            verifyCaptchaLayout.setVisibility(View.VISIBLE);
            setPassLayout.setVisibility(View.GONE);
            ensureSetPassLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);

            codeEdittext.requestFocus();
            mTitleBar.setTitle(getStringById(R.string.login_input_verification));
        } else if (step == 2) {
            verifyCaptchaLayout.setVisibility(View.GONE);
            setPassLayout.setVisibility(View.VISIBLE);
            ensureSetPassLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            passwordInputView.setFocusable(true);
            passwordInputView.setFocusableInTouchMode(true);

            mTitleBar.setTitle(getStringById(R.string.cmm_reset) + "（1/2）");
            passwordInputView.requestFocus();
            ScreenUtils.showKeyboard(this, passwordInputView);
        } else if (step == 3) {
            verifyCaptchaLayout.setVisibility(View.GONE);
            setPassLayout.setVisibility(View.GONE);
            ensureSetPassLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            ensurePasswordInputView.setFocusable(true);
            ensurePasswordInputView.setFocusableInTouchMode(true);

            mTitleBar.setTitle(getStringById(R.string.cmm_reset) + "（2/2）");
            ensurePasswordInputView.requestFocus();
            ScreenUtils.showKeyboard(this, ensurePasswordInputView);
        } else {
            verifyCaptchaLayout.setVisibility(View.GONE);
            setPassLayout.setVisibility(View.GONE);
            ensureSetPassLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);

            mTitleBar.setTitle(getStringById(R.string.cmm_success));
        }
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // The back key steps back like the home button and is consumed; any other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToPreviousStep();
            return true;
        }
        return false;
    }
}
