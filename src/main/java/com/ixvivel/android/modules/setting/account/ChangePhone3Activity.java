/*
 * Final step of the phone change: checks a code for the phone number and then commits the change.
 * onCreate needs the phone and password in the intent, shows the number with a "+" region prefix,
 * and attaches listeners for sending, typing, submitting and clearing. sendVerifyCode requests a
 * code through ChangePhone3RequestCallback, and submitVerifyCode sends the typed code to
 * verifyCaptcha. The check reports back as lifecycle events; on 45091 the activity calls
 * changeMobile with the region, phone and password. ResendCountDownTimer drives the send button's
 * countdown text, and onDestroy cancels it and closes any tip dialog.
 */
package com.ixvivel.android.modules.setting.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.common.util.StringUtils;
import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

public class ChangePhone3Activity extends BaseActivity implements LoginListener {
    @BindView(R.id.privacy_text)
    TextView mPrivacyText;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_country_region)
    TextView tvRegion;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_password_input)
    EditText mEditText;
    @BindView(R.id.btn_edit_clear)
    ImageView btnClear;
    /**
     * Null when no countdown is running. onDestroy and cancelCountDown both cancel it and set it
     * to null.
     */
    ResendCountDownTimer countDownTimer;
    /**
     * Last code read by submitVerifyCode, trimmed when non-empty.
     */
    String verifyCode;
    /**
     * Sent with verifyCaptcha as it stands; this class only reads it.
     */
    String captchaSessionId;
    /**
     * Holds only the most recently shown tip dialog, which is the one onDestroy dismisses.
     */
    ConfirmDialog tipDialog;
    String region;
    private String password;
    String phoneNumber;
    /**
     * Resend label, read once in onCreate and reused on every countdown tick.
     */
    private String resendText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("login_user_phone")) {
            this.phoneNumber = intent.getStringExtra("login_user_phone");
            this.region = intent.getStringExtra("login_user_phone_region");
            this.password = intent.getStringExtra("login_user_phone_pass");
            // An absent or empty region falls back to "81".
            if (TextUtils.isEmpty(this.region)) {
                this.region = String.valueOf(81);
            }
            // Both the phone and the password are required; if either is empty, the screen closes.
            if (!TextUtils.isEmpty(this.phoneNumber) && !TextUtils.isEmpty(this.password)) {
                setNextEnabled(false);
                this.resendText = getStringById(R.string.phone_resend);
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                int textColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                AppUtils.appendColoredSpan(spannableBuilder, "利用規約", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "および");
                AppUtils.appendColoredSpan(spannableBuilder, "個人情報保護方針", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "を同意の上、ログイン願います");
                this.mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
                this.mPrivacyText.setText(spannableBuilder);
                this.tvPhoneNumber.setText(this.phoneNumber);
                // Shown as "+" followed by the region; for example, region "81" gives "+81".
                this.tvRegion.setText(AppUtils.newBuilderString("+").append(this.region).toString());
                this.tvSend.setOnClickListener(new ChangePhone3ClickListener(this, 2000L));
                this.mEditText.addTextChangedListener(new ChangePhone3TextWatcher(this));
                this.tvNext.setOnClickListener(new ChangePhone3SubmitListener(this));
                this.btnClear.setOnClickListener(view -> this.mEditText.setText(""));
            } else {
                finish();
            }
        } else {
            finish();
        }
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish, which write to tvSend, from running after the
        // activity is gone.
        ResendCountDownTimer resendCountDownTimer = this.countDownTimer;
        if (resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
            this.countDownTimer = null;
        }
        // A dialog still showing at destroy time is dismissed so that its window does not outlive
        // the activity.
        Dialog dialog = this.tipDialog;
        if (dialog != null && dialog.isShowing()) {
            this.tipDialog.dismiss();
        }
    }

    private void setNextEnabled(boolean enabled) {
        TextView textView = this.tvNext;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    // Reads the entered code and sends it for checking once it is long enough.
    static void submitVerifyCode(ChangePhone3Activity activity) {
        activity.verifyCode = activity.mEditText.getText().toString();
        if (StringUtils.isNotEmpty((CharSequence) activity.verifyCode)) {
            activity.verifyCode = activity.verifyCode.trim();
        }
        // After trimming, at least four characters are required. For example, " 123 " trims to
        // "123", which has length 3, so nothing is sent and no message is shown.
        if (StringUtils.isNotEmpty((CharSequence) activity.verifyCode) && activity.verifyCode.length() > 3) {
            // The keyboard is hidden and progress shown before the request. The result comes back
            // through onLifecycleEvent, which dismisses the progress.
            ScreenUtils.hideSoftInput(activity, activity.mEditText);
            activity.showProgress(activity.getString(R.string.cmm_loading));
            new UserProtocol().verifyCaptcha(activity.phoneNumber, activity.region, activity.verifyCode, "bind_mobile_captcha_text", activity.captchaSessionId);
        }
    }

    /**
     * Stops and drops the current countdown, and does nothing when none is running.
     * CountDownTimer.cancel does not call onFinish, so tvSend keeps whatever text it last had.
     */
    static void cancelCountDown(ChangePhone3Activity activity) {
        CountDownTimer timer = activity.countDownTimer;
        if (timer != null) {
            timer.cancel();
            activity.countDownTimer = null;
        }
    }

    // Requests a new code only for a plausible phone number.
    static void sendVerifyCode(ChangePhone3Activity activity) {
        // The phone must be longer than five characters; a five-digit number sends nothing. The
        // region check is also present, although onCreate already gives the region a default.
        if (StringUtils.isNotEmpty((CharSequence) activity.region) && StringUtils.isNotEmpty((CharSequence) activity.phoneNumber) && activity.phoneNumber.length() > 5) {
            new UserProtocol().sendCaptchaWithCallback(activity.phoneNumber, activity.region, "bind_mobile_captcha_text", true, new ChangePhone3RequestCallback(activity));
        }
    }

    // Lets the listeners of this screen toggle the next button.
    static void updateNextEnabled(ChangePhone3Activity activity, boolean enabled) {
        TextView textView = activity.tvNext;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    static void showTipDialog(ChangePhone3Activity activity, String message) {
        // The dialog shows only while the activity is alive and in the foreground and the message
        // is non-empty. The OK button gets a null listener.
        if (activity.isAlive() && activity.isInForeground() && !TextUtils.isEmpty(message)) {
            ConfirmDialog dialog = ConfirmDialog.create(activity);
            dialog.setPositiveButton(activity.getStringById(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
            dialog.setMessage(message);
            dialog.showDialog();
            activity.tipDialog = dialog;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        if (eventWrapper != null && isAlive()) {
            int eventCode = eventWrapper.getEventCode();
            // On 45091, the verify progress is replaced by a new one for the change request.
            // changeMobile runs only while the activity is in the foreground.
            if (eventCode == 45091) {
                dismissProgressDialog();
                if (isInForeground()) {
                    showProgress(getString(R.string.cmm_loading));
                    new AccountProtocol().changeMobile(this.region, this.phoneNumber, this.password, new ChangePhoneCallback(this));
                }
            } else if (eventCode == 45092) {
                dismissProgressDialog();
                FailEntity failEntity = (FailEntity) eventWrapper.getData();
                // Code 1 gets the verify-code error text as the fallback; a null entity or any
                // other code gets the server-unavailable text.
                if (failEntity == null || failEntity.code != 1) {
                    showFailToast((FailEntity) eventWrapper.getData(), getStringById(R.string.cmm_server_unavailable));
                } else {
                    showFailToast((FailEntity) eventWrapper.getData(), getStringById(R.string.phone_verify_code_error));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_account_change_phone_3_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    /**
     * isCounting is true from the first tick until onFinish, and it is not reset by cancel.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public boolean isCounting = false;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.isCounting = false;
        }

        @Override
        public void onFinish() {
            this.isCounting = false;
            ChangePhone3Activity changePhone3Activity = ChangePhone3Activity.this;
            changePhone3Activity.tvSend.setText(changePhone3Activity.getStringById(R.string.phone_send));
            ChangePhone3Activity.this.tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            ChangePhone3Activity.this.tvSend.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.isCounting = true;
            ChangePhone3Activity.this.tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            // The seconds shown are the remaining milliseconds divided by 1000 and rounded down;
            // for example, 59,400 ms shows resendText + "(59)". The 12dp size and the disabled
            // state last until onFinish.
            ChangePhone3Activity.this.tvSend.setText(ChangePhone3Activity.this.resendText + "(" + (millisUntilFinished / 1000L) + ")");
            ChangePhone3Activity.this.tvSend.setEnabled(false);
        }
    }
}
