/*
 * Drives a mobile-binding screen with three step layouts, starting on step 1, where the user
 * enters a country code and a phone number. Clicks go through onViewClicked. Confirming the number
 * sends a captcha request through WithdrawProtocol with a BindMobileProtocolCallback, and
 * submitting the captcha calls bindMobile. Later signals arrive as EventWrapper codes in
 * onLifecycleEvent. On one code the number is stored in WithdrawAccountHolder and step 3 is shown;
 * on others a failure dialog is shown. A 60-second ResendTimer gates repeated captcha requests,
 * and onDestroy releases it along with both dialogs.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.modules.login.countrycode.CountryCode;
import com.ixvivel.android.modules.login.countrycode.SelectCountryCodeActivity;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

public class BindMobileActivity extends BaseActivity {
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;
    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;
    @BindView(R.id.step3_layout)
    LinearLayout step3Layout;
    @BindView(R.id.country_text)
    TextView countryText;
    @BindView(R.id.region_edittext)
    TextView regionEdittext;
    @BindView(R.id.phonenumber_edittext)
    EditText phonenumberEdittext;
    @BindView(R.id.clear_phonenumber_btn)
    ImageView clearPhonenumberBtn;
    @BindView(R.id.bind_next_btn)
    FButton bindNextBtn;
    @BindView(R.id.mobile_text)
    TextView mobileText;
    @BindView(R.id.code_edittext)
    EditText codeEdittext;
    @BindView(R.id.resend_text)
    TextView resendText;
    @BindView(R.id.bind_done_btn)
    FButton bindDoneBtn;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    /**
     * Set by startResendTimer; onDestroy cancels and clears it so no later tick writes to
     * resendText.
     */
    private ResendTimer resendTimer;
    /**
     * Latest failure dialog, kept only so onDestroy can dismiss it if it is still showing.
     */
    private ConfirmDialog failDialog;
    /**
     * Latest confirmation dialog. showBindConfirmDialog dismisses it before building a new one,
     * and onDestroy dismisses it if it is still open.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_bind_mobile_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getStringById(R.string.withdraw_bind_mobile_title) + "(1/2)");
        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.GONE);

        // The country name and region code come from the last sign-in preferences. Each empty
        // value falls back to DispatcherUrls on its own, so a stored name can end up paired with a
        // fetched code.
        String location = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY", "");
        String code = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", "");
        if (TextUtils.isEmpty(location))
            location = DispatcherUrls.getLocation();
        if (TextUtils.isEmpty(code))
            code = DispatcherUrls.getCountryCode();
        // A location of "default", in any letter case, replaces both values with "Japan" and "81",
        // even when the code was stored.
        if ("default".equalsIgnoreCase(location)) {
            location = "Japan";
            code = "81";
        }
        countryText.setText(location);
        regionEdittext.setText(code);

        clearPhonenumberBtn.setVisibility(View.GONE);
        // Both action buttons start disabled; the text watchers added below then receive later
        // edits to the phone and code fields.
        AmountFormatter.setButtonEnabled(bindNextBtn, false);
        phonenumberEdittext.addTextChangedListener(new PhoneTextWatcher(this));

        AmountFormatter.setButtonEnabled(bindDoneBtn, false);
        codeEdittext.addTextChangedListener(new CodeTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls, which would otherwise touch
        // resendText after destruction. Dismissing dialogs that are still showing avoids leaking
        // their windows.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.select_country_layout, R.id.region_edittext, R.id.clear_phonenumber_btn, R.id.bind_next_btn, R.id.resend_text, R.id.bind_done_btn})
    public void onViewClicked(View view) {
        // Every handled click hides the keyboard first, including the captcha submit, which may
        // reopen it.
        ScreenUtils.hideKeyboard(getCurrentActivity());
        switch (view.getId()) {
            case R.id.select_country_layout:
            case R.id.region_edittext:
                startActivity(new Intent(context, SelectCountryCodeActivity.class));
                break;
            case R.id.clear_phonenumber_btn:
                if (phonenumberEdittext != null) {
                    phonenumberEdittext.setText("");
                }
                break;
            case R.id.bind_next_btn:
                showBindConfirmDialog();
                break;
            case R.id.resend_text:
                // While the countdown reports counting, the click does nothing, so only one resend
                // request goes out per window.
                if (resendTimer != null && resendTimer.counting)
                    break;

                String regionCode = AppUtils.trimmedTextViewText(regionEdittext);
                String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
                // Sends the request and starts a new 60-second countdown without waiting for any
                // reply.
                new WithdrawProtocol().sendCaptcha(phoneNumber, regionCode, "bind_mobile", true);
                startResendTimer();
                break;
            case R.id.bind_done_btn:
                // regionCode is the variable declared in the resend case; switch cases share one
                // scope, so here it is only assigned.
                regionCode = AppUtils.trimmedTextViewText(regionEdittext);
                String mobile = AppUtils.trimmedTextViewText(phonenumberEdittext);
                String captcha = AppUtils.trimmedTextViewText(codeEdittext);
                // An empty captcha sends nothing and returns focus to the code field with the
                // keyboard shown.
                if (CommonUtils.isEmpty(captcha)) {
                    codeEdittext.requestFocus();
                    ScreenUtils.showKeyboard(getCurrentActivity(), codeEdittext);
                    return;
                }
                // The progress dialog stays up until event 45357 or 45358 dismisses it.
                showProgress(getStringById(R.string.cmm_loading));
                new WithdrawProtocol().bindMobile(UserSession.getUserId(), regionCode, mobile, captcha);
                break;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        // Null wrappers are ignored, and so is any event that arrives before the activity is
        // created.
        if (wrapper == null || !isCreated())
            return;

        switch (wrapper.getEventCode()) {
            case 45089:
                codeEdittext.requestFocus();
                ScreenUtils.showKeyboard(getCurrentActivity(), codeEdittext);
                break;
            case 12290:
                // The payload is cast to CountryCode; a null payload leaves both fields unchanged.
                CountryCode param = (CountryCode) wrapper.getData();
                if (param != null) {
                    if (countryText != null) {
                        countryText.setText(param.name);
                    }
                    if (regionEdittext != null) {
                        regionEdittext.setText(param.code);
                    }
                }
                break;
            case 45357:
                dismissProgressDialog();
                // The stored number is read from the fields when this event arrives, not when
                // bindMobile was sent.
                String regionCode = AppUtils.trimmedTextViewText(regionEdittext);
                String phone = AppUtils.trimmedTextViewText(phonenumberEdittext);
                WithdrawAccountHolder.Holder.INSTANCE.setUserMobile(regionCode, phone);
                // Step 3 replaces whichever step was visible.
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                break;
            case 45358:
                dismissProgressDialog();
                showFailDialog((FailEntity) wrapper.getData());
                break;
            case 45090:
                // This code shows the failure dialog without calling dismissProgressDialog.
                showFailDialog((FailEntity) wrapper.getData());
                break;
        }
    }

    /**
     * Does nothing unless the activity is both created and resumed, so a failure that arrives in
     * the background shows no dialog. The message falls back to the generic failure string when
     * the entity is null or its message is empty, and the only button just closes the dialog.
     */
    private void showFailDialog(FailEntity fail) {
        if (!created || !resumed) {
            return;
        }
        String message = getStringById(R.string.cmm_failed);
        if (fail != null && !TextUtils.isEmpty(fail.message)) {
            message = fail.message;
        }
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setConfirmButton(getStringById(R.string.cmm_ok), null);
        dialog.setMessage(message);
        failDialog = dialog;
        failDialog.show();
    }

    /**
     * Checks the number, then asks the user to confirm it before any captcha is sent. A trimmed
     * number shorter than 5 characters gets a toast and no dialog. For example, region 81 with
     * number 12345 passes and shows "+81 12345" in the message.
     */
    private void showBindConfirmDialog() {
        String regionCode = AppUtils.trimmedTextViewText(regionEdittext);
        String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
        if (phoneNumber.length() < 5) {
            ToastUtils.showToast(context, getString(R.string.withdraw_wrong_mobile_number));
            return;
        }
        // Dismissing a dialog that is still open keeps repeated clicks from stacking
        // confirmations.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        String phone = AppUtils.concatFour("+" , regionCode, " ", phoneNumber);
        String content = getCurrentActivity().getString(R.string.withdraw_bind_mobile_confirm, phone);
        SpannableBuilder builder = new SpannableBuilder(content);
        // Colors the "+region number" text with default_theme_red_002 wherever it appears in the
        // formatted confirmation message.
        builder.applySpan(phone, new SpannableBuilder.SpanSupplier() {
            @Override
            public Object get() {
                int color = getCurrentActivity().getResources().getColor(R.color.default_theme_red_002);
                return new ForegroundColorSpan(color);
            }
        });

        ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
        dialog.setMessage(builder);
        dialog.setCancelButton(getString(R.string.cmm_cancel), null);
        dialog.setConfirmButton(getString(R.string.cmm_ok), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The fields are read again at confirm time, so the values sent are those present
                // when OK is pressed.
                String regionCode = AppUtils.trimmedTextViewText(regionEdittext);
                String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
                new WithdrawProtocol().sendCaptchaWithCallback(phoneNumber, regionCode, "bind_mobile", false, new BindMobileProtocolCallback(BindMobileActivity.this));
            }
        });
        dialog.showDialog();
        confirmDialog = dialog;
    }

    /**
     * Counts down the resend window. counting turns true on the first tick and false in onFinish;
     * the resend click and startResendTimer both read it.
     */
    class ResendTimer extends CountDownTimer {
        public boolean counting = false;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            counting = false;
        }

        @Override
        public void onFinish() {
            counting = false;
            resendText.setText(getStringById(R.string.cmm_resend));
            // Restores the plain resend label and its active text color once the window ends.
            resendText.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            // Shows whole seconds left by integer division, so 45500 ms is shown as 45.
            resendText.setText(getStringById(R.string.cmm_resend) + "(" + millisUntilFinished / 1000 + ")");
            resendText.setTextColor(getResources().getColor(R.color.default_theme_text_004));
        }
    }

    /**
     * Starts a fresh 60-second countdown that ticks each second. A timer that reports counting is
     * cancelled first, so it stops updating resendText.
     */
    final void startResendTimer() {
        if (resendTimer != null && resendTimer.counting) {
            if (resendTimer != null) {
                resendTimer.cancel();
                resendTimer = null;
            }
        }
        resendTimer = new ResendTimer(60000, 1000);
        resendTimer.start();
    }

}
