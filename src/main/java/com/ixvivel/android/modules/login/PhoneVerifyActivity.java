/*
 * Collects a phone number and routes on to password sign-in or registration. onCreate disables
 * Next, builds the linked consent text, fixes the prefix to "+81" and limits the field to 10
 * digits. It hands this activity to separate watcher, clear and send-code listener classes. The
 * result arrives as a lifecycle event: 45085 opens PhoneSigninActivity, 45086 with code 1 opens
 * PhoneRegisterActivity, and any other 45086 shows its message. Both screens get the phone and
 * region as extras.
 */
package com.ixvivel.android.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

import app.util.common.AppUtils;

/**
 * 输入手机号码，之后进入登录或注册页面
 */
public class PhoneVerifyActivity extends BaseActivity implements LoginListener {
    /**
     * Package-private, so classes in this package can reach them. This class only reads them, when
     * forwarding extras to the next screen.
     */
    String phone;
    String region;
    UserProtocol userProtocol = new UserProtocol();

    @BindView(R.id.et_phone_input)
    EditText mPhoneInput;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_country_region)
    TextView tvCountryRegion;
    @BindView(R.id.privacy_text)
    TextView mPrivacyText;
    @BindView(R.id.btn_edit_clear)
    ImageView btnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Next stays disabled until something calls setNextEnabled(true). This class never does,
        // so it is left to the package-visible callers.
        setNextEnabled(false);

        SpannableBuilder licenseBuilder = new SpannableBuilder();
        int textColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
        int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
        // Builds the same two-link consent text as the password sign-in screen: use rules, then
        // privacy rules, each followed by plain joining text.
        AppUtils.appendColoredSpan(licenseBuilder, "\u5229\u7528\u898f\u7d04",
                new Object[]{
                        new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()),
                        new ForegroundColorSpan(linkColor)
                }, textColor, "\u304a\u3088\u3073");
        AppUtils.appendColoredSpan(licenseBuilder, "\u500b\u4eba\u60c5\u5831\u4fdd\u8b77\u65b9\u91dd",
                new Object[]{
                        new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()),
                        new ForegroundColorSpan(linkColor)
                }, textColor, "\u3092\u540c\u610f\u306e\u4e0a\u3001\u30ed\u30b0\u30a4\u30f3\u9858\u3044\u307e\u3059");
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(licenseBuilder);

        tvCountryRegion.setText("+81");
        // Digits only, capped at 10 characters by the length filter.
        mPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Each helper receives this activity, so it can use its fields and setNextEnabled.
        mPhoneInput.addTextChangedListener(new PhoneVerifyTextWatcher(this));
        btnClear.setOnClickListener(new PhoneVerifyClearListener(this));
        tvNext.setOnClickListener(new SendCodeClickListener(this));
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        if (null != eventWrapper && isCreated()) {
            switch (eventWrapper.getEventCode()) {
                // Navigation happens only while resumed, so an event arriving in the background
                // changes nothing. finish then removes this screen from the back stack.
                case 45085:
                    if (isResumed()) {
                        Intent intent = new Intent(this, PhoneSigninActivity.class);
                        intent.putExtra("login_user_phone", phone);
                        intent.putExtra("login_user_phone_region", region);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 45086:
                    FailEntity failEntity = (FailEntity) eventWrapper.getData();
                    // Code 1 is the one failure that sends the user to registration. Other
                    // failures show the message only when it is non-empty.
                    if (failEntity.code == 1) {
                        if (isResumed()) {
                            Intent intent = new Intent(this, PhoneRegisterActivity.class);
                            intent.putExtra("login_user_phone", phone);
                            intent.putExtra("login_user_phone_region", region);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (!TextUtils.isEmpty(failEntity.message)) {
                            showShortToast(failEntity.message);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null-safe, so it can be called before binding or after unbind without failing.
     */
    void setNextEnabled(boolean enable) {
        if (null != tvNext) {
            tvNext.setEnabled(enable);
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_phone_sign_or_register;
    }

}
