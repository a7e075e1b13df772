/*
 * Second step of changing the account password: it takes a new password and sends it with
 * AccountProtocol.updateMobilePassword. onCreate requires a non-empty phone extra and defaults an
 * empty region to 81. It then sets the "(2/2)" title, the tappable consent line, a disabled next
 * button, the eye icon and the password watcher. The static updateNextButton and submitNewPassword
 * helpers are package-visible, so the listener classes created here can reach them.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import theme.support.content.res.ColorResolver;

public class ChangePwd2Activity extends BaseActivity implements LoginListener {
    /**
     * These are read from the extras that ChangePwd1Activity.getKeyHelper sets.
     */
    private String phoneNumber;
    private String phoneRegion;

    /**
     * ChangePwd2Activity_ViewBinding fills these view fields and sets them back to null in unbind.
     */
    @BindView(R.id.nn_title_bar)
    TitleBar nnTitleBar;
    @BindView(R.id.et_password_input)
    EditText etPasswordInput;
    @BindView(R.id.iv_eye_close)
    ImageView ivEyeClose;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.privacy_text)
    TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the phone extra the screen closes, but execution still reaches the status-bar
        // step at the end of onCreate.
        if (intent == null || !intent.hasExtra("login_user_phone")) {
            finish();
        } else {
            phoneNumber = intent.getStringExtra("login_user_phone");
            phoneRegion = intent.getStringExtra("login_user_phone_region");
            if (TextUtils.isEmpty(phoneRegion)) {
                phoneRegion = String.valueOf(81);
            }
            // An extra that is present but empty closes the screen too.
            if (TextUtils.isEmpty(phoneNumber)) {
                finish();
            } else {
                nnTitleBar.setTitle(getString(R.string.account_change_password) + "(2/2)");
                // Next starts disabled and stays that way until updateNextButton enables it.
                setNextEnabled(false);
                SpannableBuilder privacyBuilder = new SpannableBuilder();
                int defaultColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                // Consent line with links to the terms of use and the privacy policy
                AppUtils.appendColoredSpan(privacyBuilder, "利用規約", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(linkColor)}, defaultColor, "および");
                AppUtils.appendColoredSpan(privacyBuilder, "個人情報保護方針", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(linkColor)}, defaultColor, "を同意の上、ログイン願います");
                // LinkMovementMethod makes the URL spans in privacyText open when tapped.
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setText(privacyBuilder);
                tvNext.setOnClickListener(new ChangePwd2ClickListener(this));
                ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
                // The tag records which eye drawable is shown. onClick compares it with the
                // drawable id to choose the toggle direction.
                ivEyeClose.setTag(R.drawable.nn_login_eye_close);
                etPasswordInput.addTextChangedListener(new ChangePwd2PasswordWatcher(this));
            }
        }
        // This runs on every path, including after finish(), and only when night mode is off.
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_account_change_pwd_2_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    /**
     * The null check covers tvNext after unbind has cleared it.
     */
    private void setNextEnabled(boolean enable) {
        if (tvNext != null) {
            tvNext.setEnabled(enable);
        }
    }

    // Used by the listeners in this package
    static void updateNextButton(ChangePwd2Activity activity, boolean enable) {
        TextView tvNext = activity.tvNext;
        if (tvNext != null) {
            tvNext.setEnabled(enable);
        }
    }

    /**
     * The new password is trimmed before updateMobilePassword.
     */
    static void submitNewPassword(ChangePwd2Activity activity) {
        activity.showProgress(activity.getString(R.string.cmm_loading));
        String password = AppUtils.trimmedEditText(activity.etPasswordInput);
        // Unlike checkMobilePassword in the first step, only the password is passed. A new
        // ChangePwd2Callback bound to this activity receives the result.
        new AccountProtocol().updateMobilePassword(password, new ChangePwd2Callback(activity));
    }

    /**
     * Handles the two views wired in ChangePwd2Activity_ViewBinding: the eye icon toggles masking
     * and the clear icon empties the field.
     */
    @OnClick({R.id.iv_eye_close, R.id.iv_password_clear})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_eye_close:
            if (ivEyeClose != null && etPasswordInput != null) {
                // The tag set in onCreate and on every toggle must be present, because it is
                // unboxed here.
                if (((Integer) ivEyeClose.getTag()).intValue() == R.drawable.nn_login_eye_close) {
                    ivEyeClose.setImageResource(R.drawable.nn_login_eye_open);
                    ivEyeClose.setTag(R.drawable.nn_login_eye_open);
                    // Input type 145 (text class, visible password) shows the text and 129 masks it.
                    // Afterwards the cursor goes back to the end.
                    etPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
                    ivEyeClose.setTag(R.drawable.nn_login_eye_close);
                    etPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                AppUtils.moveCursorToEnd(etPasswordInput);
                return;
            }
            return;
        case R.id.iv_password_clear:
            // setText("") notifies the watcher added in onCreate, just as typing would.
            etPasswordInput.setText("");
            return;
        default:
            return;
        }
    }
}
