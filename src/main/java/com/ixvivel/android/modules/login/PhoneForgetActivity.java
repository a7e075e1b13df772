/*
 * Screen where the user enters a verification code for the phone number given in its Intent. When
 * the server accepts the code, it opens PhoneResetPasswordActivity with the phone, region, code
 * and request id. onCreate reads the extras, builds the agreement text and attaches separate
 * listener objects. Those listeners act on the package-visible fields through static helpers that
 * request a code, submit it, toggle Next and cancel the countdown. Verification results come back
 * through onLifecycleEvent as event codes.
 */
package com.ixvivel.android.modules.login;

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
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

public class PhoneForgetActivity extends BaseActivity implements LoginListener {

    /**
     * Phone and region come from the Intent extras. A missing region falls back to "81".
     */
    String phone;
    String region;
    /**
     * Trimmed code text, captured by submitCode and forwarded to the next screen on success.
     */
    String captcha;
    /**
     * Not assigned in this class. submitCode sends it with verifyCaptcha, and it is passed on to
     * the next screen.
     */
    String captchaRequestId;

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
     * Label prefix for the countdown text, loaded in onCreate.
     */
    private String resendText;
    /**
     * Package-visible so listeners can start and cancel it. It is null when no countdown has been
     * stored or after it is cancelled.
     */
    ForgetCountDown countDownTimer;

    /**
     * Reads the input, trims it and sends it for verification if it is long enough. The progress
     * dialog it opens stays up until onLifecycleEvent handles either result code.
     */
    static void submitCode(PhoneForgetActivity activity) {
        activity.captcha = activity.mEditText.getText().toString();
        if (CommonUtils.isNotEmpty((CharSequence) activity.captcha)) {
            activity.captcha = activity.captcha.trim();
        }
        // Codes of three characters or fewer after trimming are ignored with no message. For
        // example, " 12345 " becomes "12345" (5 characters) and is sent, while "123" does nothing.
        if (CommonUtils.isNotEmpty((CharSequence) activity.captcha) && activity.captcha.length() > 3) {
            Logger.info("verify code submitted");
            // The keyboard is hidden before the request so the progress dialog is not covered.
            ScreenUtils.hideSoftInput(activity, activity.mEditText);
            new UserProtocol().verifyCaptcha(activity.phone, activity.region, activity.captcha, "reg",
                    activity.captchaRequestId);
            activity.showProgressDialog(activity.getString(R.string.cmm_loading));
        }
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing and onDestroy finds no timer
     * to cancel.
     */
    static void cancelCountDown(PhoneForgetActivity activity) {
        CountDownTimer timer = activity.countDownTimer;
        if (timer != null) {
            timer.cancel();
            activity.countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the phone extra there is nothing to verify, so the screen closes.
        if (intent != null && intent.hasExtra("login_user_phone")) {
            phone = intent.getStringExtra("login_user_phone");
            region = intent.getStringExtra("login_user_phone_region");
            if (TextUtils.isEmpty(region)) {
                region = String.valueOf(81);
            }

            // An extra that is present but empty also closes the screen, and none of the views
            // below are set up.
            if (TextUtils.isEmpty(phone)) {
                finish();
            } else {
                // Next starts disabled, and listeners enable it later through updateNextEnabled.
                setNextEnabled(false);
                resendText = getStringById(R.string.phone_resend);
                // Builds the agreement line from two appendColoredSpan calls. Each adds a label
                // carrying a URL span and a blue foreground span, and passes the grey theme color
                // with the text that follows it.
                SpannableBuilder builder = new SpannableBuilder();
                int color = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int blueColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                AppUtils.appendColoredSpan(builder,
                        "利用規約",
                        new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(blueColor)},
                        color,
                        "および");
                AppUtils.appendColoredSpan(builder,
                        "個人情報保護方針",
                        new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(blueColor)},
                        color,
                        "を同意の上、ログイン願います");
                // Without LinkMovementMethod, the URL spans in a TextView do not respond to taps.
                mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
                mPrivacyText.setText(builder);
                tvPhoneNumber.setText(phone);
                // Shown as "+" followed by the region, e.g. "+81".
                tvRegion.setText(AppUtils.newBuilderString("+").append(region).toString());
                // The send listener also receives 2000L. Every listener gets this activity so it
                // can call the static helpers.
                tvSend.setOnClickListener(new PhoneForgetSendCodeListener(this, 2000L));
                mEditText.addTextChangedListener(new PhoneForgetTextWatcher(this));
                tvNext.setOnClickListener(new PhoneForgetBackListener(this));
                btnClear.setOnClickListener(new PhoneForgetClearListener(this));
            }
        }else {
            finish();
        }

        // Runs even after finish() above, because finish does not end onCreate early.
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer doesn't update tvSend after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Asks the server for a code only when the region is non-empty and the phone is longer than
     * five characters. For example, "12345" is rejected silently. The reply goes to
     * PhoneForgetCallback.
     */
    static void requestCode(PhoneForgetActivity activity) {
        if (CommonUtils.isNotEmpty((CharSequence) activity.region) && CommonUtils.isNotEmpty((CharSequence) activity.phone)
                && activity.phone.length() > 5) {
            new UserProtocol().sendCaptchaWithCallback(activity.phone, activity.region, "reg", true,
                    new PhoneForgetCallback(activity));
        }
    }

    /**
     * Null-checked because tvNext is only set once the views are bound.
     */
    private void setNextEnabled(boolean enabled) {
        if (tvNext != null) {
            tvNext.setEnabled(enabled);
        }
    }

    /**
     * Static twin of setNextEnabled so that listener and callback classes can toggle Next.
     */
    static void updateNextEnabled(PhoneForgetActivity activity, boolean enabled) {
        TextView next = activity.tvNext;
        if (next != null) {
            next.setEnabled(enabled);
        }
    }

    /**
     * An error that arrives while the screen is not resumed, or with empty text, is dropped rather
     * than queued.
     */
    static void showErrorDialog(PhoneForgetActivity activity, String message) {
        if (activity.isCreated() && activity.isResumed() && !TextUtils.isEmpty(message)) {
            ConfirmDialog dialog = ConfirmDialog.create(activity);
            // A null click listener is passed, so the OK button has no handler of its own.
            dialog.setPositiveButton(activity.getStringById(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        // Events that arrive before the activity is created are ignored.
        if (wrapper != null && isCreated()) {
            switch (wrapper.getEventCode()) {
                // Verification accepted. The progress dialog is always dismissed, but the screen
                // only moves on if it is resumed. Otherwise the user stays here.
                case 45091:
                    dismissProgressDialog();
                    if (isResumed()) {
                        Intent intent = new Intent(this, PhoneResetPasswordActivity.class);
                        intent.putExtra("login_user_phone", phone);
                        intent.putExtra("login_user_phone_region", region);
                        intent.putExtra("login_user_phone_captcha", captcha);
                        intent.putExtra("login_user_phone_captcha_reqid", captchaRequestId);
                        startActivity(intent);
                        // Finishing removes the code screen from the back stack.
                        finish();
                    }
                    break;
                case 45092:
                    dismissProgressDialog();
                    // Code 1 selects the wrong-code message. Any other code, or null data, selects
                    // the server-unavailable message.
                    FailEntity failEntity = (FailEntity) wrapper.getData();
                    if (failEntity != null && failEntity.code == 1) {
                        showFailToast((FailEntity) wrapper.getData(), this.getStringById(R.string.phone_verify_code_error));
                    } else {
                        showFailToast((FailEntity) wrapper.getData(), this.getStringById(R.string.cmm_server_unavailable));
                    }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_phone_forget;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    /**
     * Inner class so its callbacks can reach the activity's tvSend and resendText directly.
     */
    class ForgetCountDown extends CountDownTimer {

        /**
         * False until the first tick and again after onFinish, true while ticks arrive.
         */
        public boolean counting = false;

        public ForgetCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.counting = false;
        }

        @Override
        public void onFinish() {
            this.counting = false;
            PhoneForgetActivity.this.tvSend.setText(PhoneForgetActivity.this.getStringById(R.string.phone_send));
            PhoneForgetActivity.this.tvSend.setEnabled(true);
            PhoneForgetActivity.this.tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds. For example, 59500 ms left shows resendText
            // + "(59)", and the last ticks show "(0)".
            this.counting = true;
            PhoneForgetActivity.this.tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            PhoneForgetActivity.this.tvSend.setText(PhoneForgetActivity.this.resendText + "(" + millisUntilFinished / 1000L + ")");
            // The button stays disabled while counting so no new code can be requested.
            PhoneForgetActivity.this.tvSend.setEnabled(false);
        }
    }

}
