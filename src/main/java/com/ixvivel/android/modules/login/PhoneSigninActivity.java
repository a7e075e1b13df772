/*
 * Signs in a phone number, received from the previous screen, with a password. onCreate reads the
 * phone and region from intent extras and closes the screen if the phone is missing. Otherwise
 * initViews builds the consent text with two links and wires the password field, clear button,
 * Next and forgot-password taps. Next hashes the password and sends it through userProtocol, then
 * shows progress. Two lifecycle event codes close that progress: one saves the last login info and
 * finishes, the other shows the failure message.
 */
package com.ixvivel.android.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.helper.LatestLoginUsersHelper;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;
import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

import app.util.common.AppUtils;

/**
 * 手机号码登录（密码）
 */
public class PhoneSigninActivity extends BaseActivity implements LoginListener {
    /**
     * Read from the "login_user_phone" extra. It is shown on screen, sent with the login request,
     * forwarded to the forgot-password screen and saved on success.
     */
    private String phone;
    /**
     * Region digits without the "+", read from "login_user_phone_region"; onCreate falls back to
     * "81" when the extra is absent or empty.
     */
    private String region;
    private UserProtocol userProtocol = new UserProtocol();

    @BindView(R.id.et_password_input) EditText mPasswordLayout;
    @BindView(R.id.tv_phone_number) TextView mPhoneTextView;
    @BindView(R.id.tv_country_region) TextView mRegionTextView;
    @BindView(R.id.iv_eye_close) ImageView btnEye;
    @BindView(R.id.privacy_text) TextView mPrivacyText;
    @BindView(R.id.tv_next) TextView tvNext;
    @BindView(R.id.tv_forget) TextView tvForget;
    @BindView(R.id.btn_edit_clear) ImageView btnClear;

    /**
     * ButterKnife binds this through the binding class, which routes eye-icon taps here through a
     * debouncing listener.
     */
    @OnClick({R.id.iv_eye_close})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_eye_close) {
            if (btnEye != null && mPasswordLayout != null) {
                // The tag holds the drawable id currently shown, so it tracks whether the password
                // is visible. initViews must set it before the first tap, because the cast unboxes
                // it to int.
                if ((int)btnEye.getTag() == R.drawable.nn_login_eye_close) {
                    btnEye.setImageResource(R.drawable.nn_login_eye_open);
                    btnEye.setTag(R.drawable.nn_login_eye_open);
                    mPasswordLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    btnEye.setImageResource(R.drawable.nn_login_eye_close);
                    btnEye.setTag(R.drawable.nn_login_eye_close);
                    mPasswordLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back after the last
                // character and typing continues at the end.
                AppUtils.moveCursorToEnd(mPasswordLayout);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both a present extra and a non-empty phone are required. Otherwise the screen finishes
        // without initViews, so the views are never set up.
        if (null != intent && intent.hasExtra("login_user_phone")) {
            phone = intent.getStringExtra("login_user_phone");
            region = intent.getStringExtra("login_user_phone_region");

            if (TextUtils.isEmpty(region)) {
                region = String.valueOf(81);
            }
            if (TextUtils.isEmpty(phone)) {
                finish();
            } else {
                initViews();
            }
        } else {
            finish();
        }

        // This runs even when the screen is finishing. The status bar text is lightened whenever
        // night mode is off.
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    /**
     * Order matters: a missing network stops here with a toast before anything is hashed or sent,
     * and progress is shown only after the request is issued.
     */
    private void getKeyHelper() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.cmm_no_network, Toast.LENGTH_SHORT);
            return;
        }
        // The password is trimmed and then MD5 is applied twice, so only the double hash leaves
        // this method; surrounding spaces do not affect it.
        String password = CommonUtils.md5(CommonUtils.md5(mPasswordLayout.getText().toString().trim()));
        ScreenUtils.hideSoftInput(this, mPasswordLayout);
        userProtocol.loginWithMobileDefault(phone, password, region, "");
        showProgress(getStringById(R.string.cmm_login));
    }

    /**
     * Next starts disabled and only the password watcher below enables it.
     */
    private void initViews() {
        if (tvNext != null) {
            tvNext.setEnabled(false);
        }
        SpannableBuilder licenseBuilder = new SpannableBuilder();
        int textColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
        int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
        // Appends two linked phrases, each with a URL span and the link colour, and each followed
        // by plain text in textColor. The first opens the use-rule URL, the second the
        // privacy-rule URL.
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
        // Without LinkMovementMethod the URL spans would not react to taps.
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(licenseBuilder);
        // Sets the hidden-password starting state together with the tag that onClick reads.
        btnEye.setImageResource(R.drawable.nn_login_eye_close);
        btnEye.setTag(R.drawable.nn_login_eye_close);

        // Prefixes the region with "+", for example "81" becomes "+81".
        mRegionTextView.setText(AppUtils.newBuilderString("+").append(region).toString());
        mPhoneTextView.setText(phone);
        mPasswordLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear button and disables Next. Non-empty text shows the
                // clear button and enables Next only above 5 characters: "12345" stays disabled,
                // "123456" enables it.
                if (TextUtils.isEmpty(editable.toString())) {
                    if (null != btnClear) {
                        btnClear.setVisibility(View.GONE);
                    }
                    if (null != tvNext) {
                        tvNext.setEnabled(false);
                    }
                }else {
                    if(null != btnClear) {
                    btnClear.setVisibility(View.VISIBLE);
                    }
                    if(editable.toString().length() > 5) {
                        if(null != tvNext) {
                        tvNext.setEnabled(true);
                        }
                    }else {
                        if(null != tvNext) {
                        tvNext.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        // Clearing the text fires the watcher above, which hides this button again and disables
        // Next.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mPasswordLayout) {
                mPasswordLayout.setText("");
                }
            }
        });
        tvNext.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                getKeyHelper();
            }
        });

        // Passes phone and region under the same extra keys that onCreate reads.
        tvForget.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(PhoneSigninActivity.this, PhoneForgetActivity.class);
                intent.putExtra("login_user_phone", phone);
                intent.putExtra("login_user_phone_region", region);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_phone;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events are ignored until the activity reports it is created. Only the two codes below
        // are acted on.
        if (null != eventWrapper && isCreated()) {
            switch (eventWrapper.getEventCode()) {
                case 45097:
                    // Records the region, the fixed label "Japan" and the phone before closing the
                    // progress and the screen.
                    LatestLoginUsersHelper.saveLastLoginInfo(getCurrentActivity(), region, "Japan", phone);
                    dismissProgressDialog();
                    finish();
                    break;
                case 45098:
                    dismissProgressDialog();
                    // The data on this code is cast to FailEntity and its message is shown as a
                    // long toast; the screen stays open for another try.
                    showLongToast(((FailEntity) eventWrapper.getData()).message);
                    break;
                default:
                    break;
            }
        }
    }

}
