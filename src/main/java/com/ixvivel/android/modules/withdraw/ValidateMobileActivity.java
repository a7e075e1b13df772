/*
 * Screen that confirms the user's mobile number with an SMS code before the withdrawal device is
 * changed. On create it requests a code for the number held in WithdrawAccountHolder and starts a
 * countdown that blocks the resend link. Results come back as lifecycle events: a sent code
 * focuses the input, a failure opens a dialog, and a validated code swaps the input layout for the
 * success layout. The verify button submits the trimmed code with the current user id and shows
 * progress until the result event arrives.
 */
package com.ixvivel.android.modules.withdraw;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.protocols.WithdrawProtocol;
import app.session.UserSession;
import app.util.CommonUtils;
import app.util.common.AppUtils;

public class ValidateMobileActivity extends BaseActivity {

    @BindView(R.id.mobile_text)
    TextView mobileText;
    @BindView(R.id.code_edittext)
    EditText codeEdittext;
    @BindView(R.id.resend_text)
    TextView resendText;
    @BindView(R.id.verify_done_btn)
    FButton verifyDoneBtn;
    @BindView(R.id.ll_validate_layout)
    LinearLayout mValidateLayout;
    @BindView(R.id.success_layout)
    LinearLayout mSuccessLayout;

    /**
     * Current countdown. It is null after onDestroy, and its running flag decides whether a resend
     * click is honoured.
     */
    private ResendTimer resendTimer;
    /**
     * Kept so that onDestroy can dismiss a failure dialog that is still on screen.
     */
    private ConfirmDialog failDialog;
    /**
     * The resend flag is passed straight to sendCaptcha: the first request passes false and the
     * resend link passes true. The same purpose string is sent each time for the code that
     * changeWithdrawDevice later checks.
     */
    private void sendChangeDeviceRequest(boolean resend) {
        String region = WithdrawAccountHolder.Holder.INSTANCE.getMobileRegion();
        String mobile = WithdrawAccountHolder.Holder.INSTANCE.getMobile();
        new WithdrawProtocol().sendCaptcha(mobile, region, "change_withdraw_device", resend);
    }

    private void startResendTimer() {
        if (resendTimer != null && resendTimer.running) {
            if (resendTimer != null) {
                resendTimer.cancel();
                resendTimer = null;
            }
        }
        // Sixty seconds with one-second ticks, so the label counts down in whole seconds until
        // onFinish restores the plain text.
        resendTimer = new ResendTimer(60 * 1000, 1000);
        resendTimer.start();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        // Null wrappers and events that arrive before the screen is created are dropped, so the
        // cases below touch views only on a created screen.
        if (wrapper == null || !isCreated()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 45361: // mobile code validated
                // Closes the progress dialog that the verify button opened.
                dismissProgressDialog();
                mValidateLayout.setVisibility(View.GONE);
                mSuccessLayout.setVisibility(View.VISIBLE);
                break;
            case 45362: // mobile code validation failed
                dismissProgressDialog();
                showFailure((FailEntity) wrapper.getData());
                break;
            case 45089: // SMS code sent
                // The code is on its way, so the input is focused and the keyboard opened for
                // typing it.
                codeEdittext.requestFocus();
                ScreenUtils.showSoftInput(getCurrentActivity(), codeEdittext);
                break;
            case 45090: // SMS code sending failed
                // Nothing to dismiss here, because requesting a code shows no progress dialog.
                showFailure((FailEntity) wrapper.getData());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts on the input layout. The success layout appears only after the
        // validated event.
        mValidateLayout.setVisibility(View.VISIBLE);
        mSuccessLayout.setVisibility(View.GONE);
        mobileText.setText(WithdrawAccountHolder.Holder.INSTANCE.getFormattedMobile());
        // The verify button starts disabled. The watcher attached next receives every edit of the
        // code field.
        AmountFormatter.setButtonEnabled(verifyDoneBtn, false);

        codeEdittext.addTextChangedListener(new CodeInputWatcher(this));
        // The first code is requested at once with resend false. The countdown starts with it, so
        // the resend link is blocked from the start.
        sendChangeDeviceRequest(false);
        startResendTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to resendText after the screen is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.resend_text, R.id.verify_done_btn})
    public void onViewClicked(View view) {
        // The keyboard is hidden for any click. The verify path reopens it when the code is empty.
        ScreenUtils.hideSoftInput(this);
        switch(view.getId()) {
            case R.id.resend_text:
                // A resend is honoured only when no countdown is running. During the countdown the
                // click does nothing.
                if (this.resendTimer == null || !this.resendTimer.running) {
                    sendChangeDeviceRequest(true);
                    startResendTimer();
                }
                break;
            case R.id.verify_done_btn:
                String validateCode = AppUtils.trimmedEditText(codeEdittext);
                // An empty or whitespace-only code is not submitted; focus returns to the field
                // instead.
                if (CommonUtils.isEmpty((CharSequence) validateCode)) {
                    codeEdittext.requestFocus();
                    ScreenUtils.showSoftInput(getCurrentActivity(), codeEdittext);
                } else {
                    showProgress(getStringById(R.string.cmm_loading));
                    // The outcome arrives later as the validated or failed event handled in
                    // onLifecycleEvent.
                    new WithdrawProtocol().changeWithdrawDevice(UserSession.getUserId(), validateCode);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Countdown that writes the remaining seconds into the resend label and greys it out until it
     * finishes.
     */
    class ResendTimer extends CountDownTimer {

        /**
         * Set true on each tick and false on finish. Until the first tick it stays false, so a
         * freshly started timer counts as not running.
         */
        public boolean running = false;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            running = false;
        }

        @Override
        public void onFinish() {
            running = false;
            resendText.setText(getStringById(R.string.cmm_resend));
            resendText.setTextColor(getResources().getColor(R.color.default_theme_text_003));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            // Integer division drops the fraction: with 42,300 ms left, the label shows the resend
            // text followed by "(42)".
            resendText.setText(getStringById(R.string.cmm_resend) + "(" + millisUntilFinished / 1000 + ")");
            resendText.setTextColor(getResources().getColor(R.color.default_theme_text_005));
        }
    }

    private void showFailure(FailEntity failEntity) {
        // The dialog is shown only while the screen is created and resumed. Failures that arrive
        // while it is in the background are dropped.
        if (!created || !resumed) {
            return;
        }
        String defaultTip = getStringById(R.string.cmm_failed);
        // The server message is used when present. A null entity or an empty message falls back to
        // the generic failed text.
        String tip = (failEntity != null && !TextUtils.isEmpty(failEntity.message)) ? failEntity.message : defaultTip;
        ConfirmDialog dialog = ConfirmDialog.create(this);
        // No listener is passed, so the OK button carries no action of its own here.
        dialog.setPositiveButton(getStringById(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
        dialog.setMessage(tip);
        this.failDialog = dialog;
        this.failDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_validate_mobile_activity;
    }
}
