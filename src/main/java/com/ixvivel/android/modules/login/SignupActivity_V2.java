/*
 * Runs a three-step phone signup screen: step one takes dialing code, phone and password, step two
 * the SMS code, and step three the profile, with step deciding which of three layouts is visible.
 * Taps and input checks in this class issue UserProtocol requests. The replies arrive as
 * EventWrapper events in onLifecycleEvent, which changes step and calls showCurrentStep. A shared
 * ResendTimer runs a 60 second countdown on the resend label; onDestroy cancels it and dismisses
 * every dialog still open. On the success event the region, country and phone are saved and the
 * screen closes.
 */
package com.ixvivel.android.modules.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.NoStopDatePickerDialog;
import com.ixvivel.android.modules.login.countrycode.CountryCode;
import com.ixvivel.android.modules.login.countrycode.SelectCountryCodeActivity;
import com.ixvivel.android.modules.login.helper.LatestLoginUsersHelper;
import com.ixvivel.android.modules.me.ChooseSexDialog;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.log.Logger;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BasePickPhotoActivity, which provides showPickPhotoDialog and calls the overridden
 * onPhotoPicked, getCropSize and getLayoutId.
 */
public class SignupActivity_V2 extends BasePickPhotoActivity {
    @BindView(R.id.birthday_text)
    TextView birthdayText;

    @BindView(R.id.code_edittext)
    EditText codeEdittext;

    @BindView(R.id.country_text)
    TextView countryText;

    @BindView(R.id.signup_done_btn)
    FButton doneBtn;

    @BindView(R.id.gender_text)
    TextView genderText;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.mobile_text)
    TextView mobileText;

    @BindView(R.id.signup_next_btn)
    FButton nextBtn;

    @BindView(R.id.password_edittext)
    EditText passwordEdittext;

    @BindView(R.id.phonenumber_edittext)
    EditText phonenumberEdittext;

    @BindView(R.id.privacy_text)
    TextView privacyText;

    @BindView(R.id.region_edittext)
    TextView regionEdittext;

    @BindView(R.id.resend_text)
    TextView resendText;

    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;

    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;

    @BindView(R.id.step3_layout)
    LinearLayout step3Layout;

    @BindView(R.id.user_head_img)
    ImageView userHeadImg;

    @BindView(R.id.username_edittext)
    EditText usernameEdittext;

    @BindView(R.id.verify_next_btn)
    FButton verifyNextBtn;
    /**
     * Created on the first gender tap and reused after that, so its listener is attached only
     * once.
     */
    private ChooseSexDialog sexDialog = null;
    /**
     * Recreated on every birthday tap; if an earlier one is still showing, it is dismissed and
     * dropped first.
     */
    private NoStopDatePickerDialog birthdayDialog = null;
    /**
     * Holds the dialog shown for fail code 103 after a code check, so onDestroy can dismiss it.
     */
    private ConfirmDialog errorDialog = null;

    /**
     * Null when no countdown exists; showCurrentStep, the resend tap and the code-error path
     * replace or cancel it.
     */
    private ResendTimer resendTimer = null;

    // 1: phone and password, 2: SMS verification code, 3: profile
    int step = 1;

    /**
     * Stays empty until an upload reply gives a URL; both registerMobile calls pass it as it
     * stands.
     */
    private String avatarUrl = "";
    /**
     * A value of -1 means no gender is chosen; submitUserInfo refuses to register while it stays
     * -1.
     */
    int gender = -1;
    ConfirmDialog confirmDialog = null;
    /**
     * Set in onCreate from a string resource; the timer writes it into resendText on every tick
     * and on finish.
     */
    private String resendLabel = "";

    /**
     * Read from the launching intent's "entrance" extra in onCreate and onNewIntent; a value of 0
     * makes the back key post event 45098.
     */
    private int entrance = 0;

    /**
     * Subclasses implement only afterTextChanged, because the other two TextWatcher callbacks are
     * empty here.
     */
    abstract class SimpleTextWatcher implements TextWatcher {
        SimpleTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Shows the seconds left next to the resend label and restores the plain label when time runs
     * out.
     */
    class ResendTimer extends CountDownTimer {

        /**
         * Set to true from the first tick until onFinish; a resend tap is ignored while it is
         * true.
         */
        public boolean ticking = false;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.ticking = false;
        }

        @Override
        public void onFinish() {
            this.ticking = false;
            // Puts back the plain label and switches from the countdown color to the idle color.
            SignupActivity_V2.this.resendText.setText(SignupActivity_V2.this.resendLabel);
            SignupActivity_V2.this.resendText.setTextColor(SignupActivity_V2.this.getResources().getColor(R.color.default_theme_text_003));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.ticking = true;
            // Integer division drops the fraction, so 42500 ms left shows the label followed by
            // (42).
            SignupActivity_V2.this.resendText.setText(SignupActivity_V2.this.resendLabel + "(" + (millisUntilFinished / 1000L) + ")");
            SignupActivity_V2.this.resendText.setTextColor(SignupActivity_V2.this.getResources().getColor(R.color.default_theme_text_005));
        }
    }

    /**
     * Both buttons of the code-error dialog call this to send the user back to phone entry.
     */
    private void resetToStepOne() {
        this.step = 1;
        showCurrentStep();
    }

    /**
     * Dismisses any progress dialog, then shows only the layout for step and focuses its first
     * field. Any step other than 1 or 2 shows the profile layout.
     */
    final void showCurrentStep() {
        dismissProgressDialog();
        // Once the activity is no longer created, its views are left untouched.
        if (!isCreated()) {
            return;
        }
        setTitleText(getStringById(R.string.login_sign_up));
        int i = this.step;
        if (i == 1) {
            // Clears the Skip action, which only step three shows.
            this.mTitleBar.setRightActionText("");
            this.step1Layout.setVisibility(View.VISIBLE);
            this.step2Layout.setVisibility(View.GONE);
            this.step3Layout.setVisibility(View.GONE);
            this.phonenumberEdittext.requestFocus();
        } else if (i == 2) {
            String region = getRegion();
            String phone = getPhone();
            this.mobileText.setText(buildPhoneNumber(region, phone));
            // An earlier countdown is cancelled first so two timers never write to resendText at
            // once; each entry to step two starts a fresh 60 second count with 1 second ticks.
            ResendTimer resendTimer = this.resendTimer;
            if (resendTimer != null) {
                resendTimer.cancel();
                this.resendTimer = null;
            }
            this.resendTimer = new ResendTimer(60000L, 1000L);
            this.resendTimer.start();
            this.step1Layout.setVisibility(View.GONE);
            this.step2Layout.setVisibility(View.VISIBLE);
            this.step3Layout.setVisibility(View.GONE);
            this.codeEdittext.requestFocus();
            LoginState.setLoginType(107);
        } else {
            // The Skip click listener set in onCreate acts only when step is 3.
            this.mTitleBar.setRightActionText(getStringById(R.string.cmm_skip));
            this.step1Layout.setVisibility(View.GONE);
            this.step2Layout.setVisibility(View.GONE);
            this.step3Layout.setVisibility(View.VISIBLE);
            this.usernameEdittext.requestFocus();
        }
    }

    /**
     * Runs from the confirm dialog's action. It only issues the mobile lookup; moving to the next
     * step is left to events handled in onLifecycleEvent.
     */
    private void sendPhoneCode() {
        String region = getRegion();
        String phone = getPhone();
        ScreenUtils.hideKeyboard(this, this.phonenumberEdittext);
        ScreenUtils.hideKeyboard(this, this.passwordEdittext);
        new UserProtocol().findUserByMobile(phone, region);
    }

    /**
     * Returns "" when either part is empty; otherwise it adds "+" only if missing, so ("62",
     * "812") and ("+62", "812") both give "+62 812".
     */
    public static String buildPhoneNumber(String areaCode, String phoneNum) {
        if (!CommonUtils.isNotEmpty(areaCode) || !CommonUtils.isNotEmpty(phoneNum)) {
            return "";
        }
        if (areaCode.startsWith("+")) {
            return areaCode + " " + phoneNum;
        }
        return "+" + areaCode + " " + phoneNum;
    }

    final String getRegion() {
        String region = this.regionEdittext.getText().toString();
        // Trims only non-empty text; the field holds the dialing code set in onCreate or by a
        // country-picker event, for example "62".
        return !TextUtils.isEmpty(region) ? region.trim() : region;
    }

    // Validates step one and asks the user to confirm the phone number before the code is sent
    static void showRegisterConfirmDialog(SignupActivity_V2 activity) {
        String region = activity.getRegion();
        String phone = activity.getPhone();
        String password = activity.getPassword();
        if (CommonUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity, R.string.login_phone_number_empty, Toast.LENGTH_SHORT);
            activity.phonenumberEdittext.requestFocus();
        } else if (CommonUtils.isEmpty(password)) {
            ToastUtils.showToast(activity, R.string.login_password_empty_hint, Toast.LENGTH_SHORT);
            activity.passwordEdittext.requestFocus();
        } else if (password.length() < 6) {
            activity.showLongToast(activity.getStringById(R.string.login_password_is_too_short));
        } else {
            // A confirm dialog still showing from an earlier tap is dismissed, so only one is on
            // screen.
            Dialog previousDialog = activity.confirmDialog;
            if (previousDialog != null && previousDialog.isShowing()) {
                activity.confirmDialog.dismiss();
            }
            // Unlike buildPhoneNumber, this adds no space and always adds "+": region "62" and
            // phone "812345" give "+62812345".
            String fullPhone = "+" + region + phone;
            String tips = activity.getCurrentActivity().getString(R.string.login_register_tips_confirm, fullPhone);
            SpannableBuilder builder = new SpannableBuilder(tips);
            builder.append(fullPhone, new RedSpanProvider(activity));
            builder.append(fullPhone, new StyleSpanFactory(activity));
            ConfirmDialog dialog = ConfirmDialog.create(activity.getCurrentActivity());
            dialog.setMessage(builder);
            dialog.setNegativeButton(activity.getString(R.string.cmm_cancel), null);
            dialog.setPositiveButton(activity.getString(R.string.cmm_ok), null);
            // The code request starts through the confirm action; both button listeners are passed
            // as null.
            dialog.setConfirmAction(() -> activity.sendPhoneCode());
            dialog.showDialog();
            // Kept so a later call and onDestroy can dismiss it.
            activity.confirmDialog = dialog;
        }
    }

    /**
     * Needs a trimmed code of at least four characters; shorter or empty input does nothing and
     * shows no toast. Only the code's length is logged.
     */
    static void verifyCode(SignupActivity_V2 activity) {
        String input = activity.codeEdittext.getText().toString();
        String code = CommonUtils.isNotEmpty(input) ? input.trim() : input;
        if (CommonUtils.isNotEmpty(code) && code.length() > 3) {
            Logger.debug("verify code length=" + code.length());
            ScreenUtils.hideKeyboard(activity, activity.codeEdittext);
            String region = activity.getRegion();
            String phone = activity.getPhone();
            new UserProtocol().verifyCaptcha(phone, region, code, "reg", "");
            // The loading spinner stays until the next event, because onLifecycleEvent dismisses
            // the progress dialog for every event.
            activity.showProgress(activity.getString(R.string.cmm_loading));
        }
    }

    /**
     * Enables nextBtn only when region and phone are non-empty and the trimmed password has six or
     * more characters; a five-character password keeps it disabled.
     */
    static void updateNextButtonState(SignupActivity_V2 activity) {
        String region = activity.getRegion();
        String phone = activity.getPhone();
        String password = activity.getPassword();
        if (CommonUtils.isNotEmpty(region) && CommonUtils.isNotEmpty(phone) && CommonUtils.isNotEmpty(password)
                && password.length() > 5) {
            activity.nextBtn.setEnabled(true);
        } else {
            activity.nextBtn.setEnabled(false);
        }
    }

    /**
     * Handles taps on the listed views; the region field and the country row both open
     * SelectCountryCodeActivity.
     */
    @OnClick({R.id.region_edittext, R.id.select_country_layout, R.id.resend_text, R.id.sex_layout, R.id.user_head_item, R.id.birthday_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday_layout:
                // Starts the picker at today's date; get(1), get(2) and get(5) are the Calendar
                // fields YEAR, MONTH (zero-based) and DAY_OF_MONTH.
                Calendar calendar = Calendar.getInstance();
                Date date = new Date(System.currentTimeMillis());
                calendar.setTime(date);
                DatePickerDialog datePickerDialog = this.birthdayDialog;
                ContextThemeWrapper contextThemeWrapper = null;
                if (datePickerDialog != null && datePickerDialog.isShowing()) {
                    this.birthdayDialog.dismiss();
                    this.birthdayDialog = null;
                }
                ContextThemeWrapper currentActivity = getCurrentActivity();
                // Older Samsung devices need the Holo theme for the date picker
                if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    contextThemeWrapper = new ContextThemeWrapper(getCurrentActivity(), android.R.style.Theme_Holo_Light_Dialog);
                }
                // Without the Holo wrapper, the activity itself is the picker's context.
                if (contextThemeWrapper != null) {
                    currentActivity = contextThemeWrapper;
                }
                this.birthdayDialog = new NoStopDatePickerDialog(currentActivity, new BirthdayDateSetListener(this), calendar.get(1), calendar.get(2), calendar.get(5));
                this.birthdayDialog.show();
                // The maximum date is set after show, which stops any date later than the time
                // returned by GuestInfoManager.getCloudTime.
                this.birthdayDialog.getDatePicker().setMaxDate(GuestInfoManager.getCloudTime());
                return;
            case R.id.region_edittext:
            case R.id.select_country_layout:
                startActivity(new Intent(this.context, SelectCountryCodeActivity.class));
                return;
            case R.id.resend_text:
                ResendTimer resendTimer = this.resendTimer;
                // A new countdown starts only when no timer exists or the current one is not
                // ticking; taps during a countdown do nothing.
                if (resendTimer == null || !resendTimer.ticking) {
                    // The countdown restarts before the input is checked, so an empty or short
                    // phone still starts the timer but sends nothing.
                    this.resendTimer = new ResendTimer(60000L, 1000L);
                    this.resendTimer.start();
                    String region = getRegion();
                    String phone = getPhone();
                    // Needs a region and a phone of at least six characters; "12345" is rejected
                    // without a message.
                    if (!CommonUtils.isNotEmpty(region) || !CommonUtils.isNotEmpty(phone) || phone.length() <= 5) {
                        return;
                    }
                    ScreenUtils.hideKeyboard(this, this.phonenumberEdittext);
                    showProgress(getString(R.string.cmm_loading));
                    new UserProtocol().sendCaptcha(phone, region, "reg", true);
                    return;
                }
                return;
            case R.id.sex_layout:
                // Built once; later taps reuse the same dialog and its GenderSelectListener.
                if (this.sexDialog == null) {
                    this.sexDialog = new ChooseSexDialog(getCurrentActivity());
                    this.sexDialog.setListener(new GenderSelectListener(this));
                }
                this.sexDialog.show();
                return;
            case R.id.user_head_item:
                // Provided by BasePickPhotoActivity; the chosen image reaches onPhotoPicked.
                showPickPhotoDialog();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resendLabel = getStringById(R.string.cmm_resend);
        SpannableBuilder builder = new SpannableBuilder();
        // Builds the agreement line with two URL spans; the LinkMovementMethod set below makes
        // those spans respond to taps.
        builder.append("Sign up means you agree ", new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));
        builder.append("Terms of use", new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        builder.append(" and ", new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));
        builder.append("Privacy Policy", new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyText.setText(builder);
        // Loads the last country name and dialing code that the country-picker event saved; an
        // empty value falls back to DispatcherUrls.
        String lastAreaName = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY", "");
        String lastRegion = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", "");
        if (TextUtils.isEmpty(lastAreaName)) {
            lastAreaName = DispatcherUrls.getRegionCountry();
        }
        if (TextUtils.isEmpty(lastRegion)) {
            lastRegion = DispatcherUrls.getCountryCode();
        }
        // A country name of "default" replaces both the name and the code with fixed values, even
        // if a code was loaded.
        if ("default".equalsIgnoreCase(lastAreaName)) {
            lastAreaName = "Indonesia";
            lastRegion = "62";
        }
        this.countryText.setText(lastAreaName);
        this.regionEdittext.setText(lastRegion);
        this.phonenumberEdittext.addTextChangedListener(new SignupTextWatcher(this));
        this.passwordEdittext.addTextChangedListener(new SignupTextWatcherSecond(this));
        this.codeEdittext.addTextChangedListener(new SignupCodeTextWatcher(this));
        this.usernameEdittext.addTextChangedListener(new UsernameTextWatcher(this));
        // All three step buttons start disabled; updateNextButtonState is what enables nextBtn.
        this.nextBtn.setEnabled(false);
        this.nextBtn.setOnClickListener(new PhoneNextClickListener(this));
        this.verifyNextBtn.setEnabled(false);
        this.verifyNextBtn.setOnClickListener(new SignupResendListener(this));
        this.doneBtn.setEnabled(false);
        this.doneBtn.setOnClickListener(new SignupSubmitListener(this));
        // Skipping the profile step registers with default values
        this.mTitleBar.setRightActionTextClickListener(view -> {
            if (this.step == 3) {
                String areaCode = getRegion();
                String phone = getPhone();
                String pwd = getPassword();
                String vCode = this.codeEdittext.getText().toString();
                ScreenUtils.hideKeyboard(this, this.usernameEdittext);
                // The password is hashed with md5 twice before sending; submitUserInfo uses the
                // same scheme, so both paths must change together.
                String newPwd = CommonUtils.md5(CommonUtils.md5(pwd));
                showProgress(getString(R.string.cmm_loading));
                // Skip sends the nickname "__default" with empty sex and birthday, but keeps any
                // uploaded avatar URL and the entered code.
                new UserProtocol().registerMobile(phone, newPwd, areaCode, "__default", "", this.avatarUrl, "", vCode);
            }
        });
        // The entrance extra falls back to 0 when it is absent.
        Intent intent = getIntent();
        if (intent != null) {
            this.entrance = intent.getIntExtra("entrance", 0);
        }
        // Step is still 1 here, so the screen opens on phone entry.
        showCurrentStep();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no later tick writes to the views, then dismisses each dialog
        // that is still showing before the base class tears down.
        ResendTimer resendTimer = this.resendTimer;
        if (resendTimer != null) {
            resendTimer.cancel();
            this.resendTimer = null;
        }
        ChooseSexDialog chooseSexDialog = this.sexDialog;
        if (chooseSexDialog != null && chooseSexDialog.isShowing()) {
            this.sexDialog.dismiss();
        }
        ConfirmDialog confirmDialog = this.confirmDialog;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        DatePickerDialog datePickerDialog = this.birthdayDialog;
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            this.birthdayDialog.dismiss();
            this.birthdayDialog = null;
        }
        ConfirmDialog confirmDialog2 = this.errorDialog;
        if (confirmDialog2 != null && confirmDialog2.isShowing()) {
            this.errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only an entrance value of 0 posts event 45098; the key is still passed to the base class
        // in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.entrance == 0) {
            postEventCode(45098);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.entrance = intent.getIntExtra("entrance", 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Posts 45098 for any menu item, whatever the entrance value.
        postEventCode(45098);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles every reply for this screen. The progress dialog is dismissed first for any event,
     * even one not handled here, and nothing more runs if ew is null or the activity is gone.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper ew) {
        dismissProgressDialog();
        if (ew == null || !isCreated()) {
            return;
        }
        switch (ew.getEventCode()) {
            case 12290:
                // The picked country sets both fields and is stored under the keys onCreate reads
                // the next time.
                CountryCode country = (CountryCode) ew.getData();
                if (country != null) {
                    TextView textView = this.countryText;
                    if (textView != null) {
                        textView.setText(country.name);
                        CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY", country.name);
                    }
                    TextView textView2 = this.regionEdittext;
                    if (textView2 != null) {
                        textView2.setText(country.code);
                        CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", country.code);
                        return;
                    }
                    return;
                }
                return;
            case 45085:
                showLongToast(getStringById(R.string.login_phone_number_registered));
                return;
            case 45086:
                // Fail code 1 calls requestRegisterCaptcha; any other code shows the entity's
                // message with a server-unavailable fallback.
                if (((FailEntity) ew.getData()).code == 1) {
                    new DeviceInfo(getCurrentActivity());
                    String phone = "" + "";
                    new UserProtocol().requestRegisterCaptcha(phone);
                    return;
                }
                showFailToast((FailEntity) ew.getData(), getStringById(R.string.cmm_server_unavailable));
                return;
            case 45089:
                LoginState.setLoginType(105);
                return;
            case 45090:
                LoginState.setLoginType(106);
                final FailEntity entity = (FailEntity) ew.getData();
                // For fail code 103, a dialog with the server message is shown, and its cancel and
                // confirm both return to step one. The countdown is cancelled at once. Other codes
                // get a toast with the code-error fallback.
                if (entity != null && entity.code == 103) {
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setMessage(entity.message);
                    dialog.setNegativeButton(getString(R.string.cmm_cancel), dialogInterface -> resetToStepOne());
                    dialog.setPositiveButton(getString(R.string.cmm_ok), null);
                    dialog.setConfirmAction(() -> resetToStepOne());
                    dialog.showDialog();
                    this.errorDialog = dialog;
                    ResendTimer resendTimer = this.resendTimer;
                    if (resendTimer != null) {
                        resendTimer.cancel();
                        this.resendTimer = null;
                        return;
                    }
                    return;
                }
                showFailToast(entity, getStringById(R.string.login_sms_verification_code_error));
                return;
            case 45091:
                // Advances only from step two, so this event is ignored at step one or three.
                if (this.step == 2) {
                    this.step = 3;
                    showCurrentStep();
                    return;
                }
                return;
            case 45092:
                FailEntity entity2 = (FailEntity) ew.getData();
                // Fail code 1 uses the code-error fallback text and every other case the
                // server-unavailable text.
                if (entity2 != null && entity2.code == 1) {
                    showFailToast((FailEntity) ew.getData(), getStringById(R.string.login_sms_verification_code_error));
                    return;
                } else {
                    showFailToast((FailEntity) ew.getData(), getStringById(R.string.cmm_server_unavailable));
                    return;
                }
            case 45113:
                String url = (String) ew.getData();
                if (CommonUtils.isNotEmpty(url)) {
                    // The reply path is resolved to a full file URL and kept for registration; the
                    // head image shows the default drawable while it loads.
                    this.avatarUrl = DispatcherUrls.resolveFileUrl(url);
                    AppHelper.getImageLoader().loadImage(this, this.avatarUrl, this.userHeadImg, R.drawable.nn_icon_me_userhead_default);
                    return;
                }
                return;
            case 45114:
                showFailToast((FailEntity) ew.getData(), getString(R.string.me_failed_to_upload_avatar));
                return;
            case 45137:
                String region = getRegion();
                String countryName = getCountry();
                String phone2 = getPhone();
                // Stores region, country name and phone through LatestLoginUsersHelper, then
                // finishes the activity.
                LatestLoginUsersHelper.saveLastLoginInfo(getCurrentActivity(), region, countryName, phone2);
                finish();
                return;
            case 45138:
                showFailToast((FailEntity) ew.getData(), getStringById(R.string.cmm_server_unavailable));
                return;
            case 45297:
                // If the data is not valid JSON, the error is printed and need_captcha stays 1, so
                // the code is sent. A missing key makes optInt return 0, which skips straight to
                // step three.
                String data = (String) ew.getData();
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int needCaptcha = 1;
                if (json != null) {
                    needCaptcha = json.optInt("need_captcha");
                }
                if (needCaptcha == 1) {
                    String region2 = getRegion();
                    String phone3 = getPhone();
                    // Uses the same rule as the resend tap: a region and a phone of at least six
                    // characters.
                    if (!CommonUtils.isNotEmpty(region2) || !CommonUtils.isNotEmpty(phone3) || phone3.length() <= 5) {
                        return;
                    }
                    ScreenUtils.hideKeyboard(this, this.phonenumberEdittext);
                    // Unlike the resend tap, no spinner is shown and false is passed as the fourth
                    // argument; SignupCaptchaCallback receives the result.
                    new UserProtocol().sendCaptchaWithCallback(phone3, region2, "reg", false, new SignupCaptchaCallback(this));
                    return;
                } else if (needCaptcha == 0) {
                    this.step = 3;
                    showCurrentStep();
                    return;
                } else {
                    return;
                }
            case 45298:
                // Going to step two through showCurrentStep restarts the 60 second countdown.
                this.step = 2;
                showCurrentStep();
                return;
            default:
                return;
        }
    }

    /**
     * Validates the profile, then registers. The checks run in this order: network, empty
     * nickname, nickname under three characters, gender unset. Each stops with a toast, so "ab"
     * fails and "abc" passes.
     */
    final void submitUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.cmm_no_network, Toast.LENGTH_SHORT);
            return;
        }
        String areaCode = getRegion();
        String phone = getPhone();
        String pwd = getPassword();
        String nickName = getUsername();
        String birthday = this.birthdayText.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            birthday = birthday.trim();
        }
        // String.valueOf gives the sex argument, so a gender of 1 is sent as "1".
        String sex = String.valueOf(this.gender);
        String vCode = this.codeEdittext.getText().toString();
        // Writes the trimmed nickname back into the field, so the user sees the value that gets
        // checked.
        this.usernameEdittext.setText(nickName);
        if (CommonUtils.isEmpty(nickName)) {
            showLongToast(getStringById(R.string.login_username_empty_hint));
        } else if (nickName.length() < 3) {
            showLongToast(getStringById(R.string.login_username_is_too_short));
        } else if (this.gender == -1) {
            showLongToast(getStringById(R.string.me_please_set_gender));
        } else {
            if (CommonUtils.isEmpty(birthday)) {
                birthday = "";
            }
            // Backticks are removed only after the length check has run, right before sending.
            if (nickName.contains("`")) {
                nickName = nickName.replaceAll("`", "");
            }
            ScreenUtils.hideKeyboard(this, this.usernameEdittext);
            String newPwd = CommonUtils.md5(CommonUtils.md5(pwd));
            showProgress(getString(R.string.cmm_loading));
            new UserProtocol().registerMobile(phone, newPwd, areaCode, nickName, sex, this.avatarUrl, birthday, vCode);
        }
    }

    public String getCountry() {
        String country = this.countryText.getText().toString();
        if (!TextUtils.isEmpty(country)) {
            country.trim();
        }
        return country;
    }

    /**
     * Trimmed, so leading and trailing spaces are neither sent nor counted toward the
     * six-character minimum.
     */
    public String getPassword() {
        String password = this.passwordEdittext.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            password = password.trim();
        }
        return password;
    }

    public String getPhone() {
        String phone = this.phonenumberEdittext.getText().toString();
        return !TextUtils.isEmpty(phone) ? phone.trim() : phone;
    }

    public String getUsername() {
        String username = this.usernameEdittext.getText().toString();
        return !TextUtils.isEmpty(username) ? username.trim() : username;
    }

    /**
     * Shows an uploading spinner, which the next event dismisses, and uploads the picked file with
     * the "imgs" argument.
     */
    @Override
    public void onPhotoPicked(Uri resultUri, String path) {
        showProgress(getString(R.string.cmm_uploading));
        new PictureProtocol_v2().uploadPicture(path, "imgs", null);
    }

    @Override
    public int getCropSize() {
        return 720;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_signup_activity_v2;
    }

    /**
     * Maps 0 to female, 1 to male and any other value, such as -1, to unknown; returns "" when
     * AppHelper has no context.
     */
    public static String getGenderText(int sex) {
        Context c = AppHelper.getContext();
        if (c != null) {
            Resources r = c.getResources();
            if (sex == 0) {
                return r.getString(R.string.me_sex_female);
            }
            if (sex == 1) {
                return r.getString(R.string.me_sex_male);
            }
            return r.getString(R.string.cmm_unknown);
        }
        return "";
    }
}
