/*
 * First step of changing the account's phone number: the user re-enters the account password
 * before going on. onCreate reads the current phone and region from the intent and closes the
 * screen when the phone is missing. It then builds the tappable terms line and attaches listener
 * objects that each receive this activity. The static helpers take the activity as an argument so
 * that code outside the class can reach its fields. verifyPassword sends the region, phone and
 * trimmed password to checkMobilePassword, and the outcome goes to ChangePhone1ProtocolCallback.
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

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

public class ChangePhone1Activity extends BaseActivity implements LoginListener {
    /**
     * Region sent along with the phone number. It comes from the "login_user_phone_region" extra,
     * or is "81" when that extra is absent or empty.
     */
    String region;
    @BindView(R.id.et_password_input)
    EditText etPasswordInput;
    @BindView(R.id.iv_eye_close)
    ImageView ivEyeClose;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    /**
     * Current phone number from the "login_user_phone" extra. onCreate finishes the screen when it
     * is empty, so the rest of the setup runs only with a non-empty value.
     */
    String phoneNumber;

    @OnClick({R.id.iv_eye_close, R.id.iv_password_clear})
    public void onClick(View view) {
        // One handler serves the eye and clear icons, and it tells them apart by view id.
        int id = view.getId();
        if (id != R.id.iv_eye_close) {
            if (id == R.id.iv_password_clear) {
                this.etPasswordInput.setText("");
            }
        } else if (this.ivEyeClose != null && this.etPasswordInput != null) {
            // The tag holds the drawable id now shown, and onCreate sets it before any click, so
            // the Integer cast finds a value. For example, a tag equal to the closed-eye drawable
            // means the text is masked, and this click reveals it.
            if (((Integer) this.ivEyeClose.getTag()).intValue() == R.drawable.nn_login_eye_close) {
                this.ivEyeClose.setImageResource(R.drawable.nn_login_eye_open);
                this.ivEyeClose.setTag(Integer.valueOf(R.drawable.nn_login_eye_open));
                // Text class plus the visible-password variation, so the typed characters are shown.
                this.etPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // Returns to the masked state: the password variation hides the characters again.
                this.ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
                this.ivEyeClose.setTag(Integer.valueOf(R.drawable.nn_login_eye_close));
                this.etPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            AppUtils.moveCursorToEnd(this.etPasswordInput);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // The screen needs the "login_user_phone" extra; without it the activity finishes at once.
        if (intent != null && intent.hasExtra("login_user_phone")) {
            this.phoneNumber = intent.getStringExtra("login_user_phone");
            this.region = intent.getStringExtra("login_user_phone_region");
            if (TextUtils.isEmpty(this.region)) {
                this.region = String.valueOf(81);
            }
            if (TextUtils.isEmpty(this.phoneNumber)) {
                finish();
            } else {
                // Next starts disabled. This class turns it on only through updateNextEnabled.
                setNextEnabled(false);
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                int textColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                // Each call appends a linked phrase, to the use-rule URL here and the privacy-rule
                // URL below, with a no-underline URL span and the link colour, followed by
                // connecting text in textColor.
                AppUtils.appendColoredSpan(spannableBuilder, "利用規約", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "および");
                AppUtils.appendColoredSpan(spannableBuilder, "個人情報保護方針", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "を同意の上、ログイン願います");
                // LinkMovementMethod makes the URL spans react to taps; without it the links would
                // show but not open.
                this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                this.privacyText.setText(spannableBuilder);
                this.tvNext.setOnClickListener(new ChangePhone1ClickListener(this));
                // The eye icon and its tag start in the closed state, which matches the masked
                // field and gives onClick the Integer tag it reads.
                this.ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
                this.ivEyeClose.setTag(Integer.valueOf(R.drawable.nn_login_eye_close));
                this.etPasswordInput.addTextChangedListener(new ChangePhone1TextWatcher(this));
                this.tvForget.setOnClickListener(new ChangePhone1ForgetListener(this));
            }
        } else {
            finish();
        }
        // Runs on every path, including after finish() above. Outside night mode,
        // disableStatusBarDarkText is called.
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setNextEnabled(boolean enabled) {
        TextView textView = this.tvNext;
        // The null check covers tvNext having been cleared by unbind.
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    // Lets the listeners of this screen toggle the next button.
    static void updateNextEnabled(ChangePhone1Activity activity, boolean enabled) {
        TextView textView = activity.tvNext;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    // Sends the entered password together with the current phone to the server.
    static void verifyPassword(ChangePhone1Activity activity) {
        // Progress is shown before the request. The result arrives in ChangePhone1ProtocolCallback, and
        // region and phone are the values taken from the intent.
        activity.showProgress(activity.getString(R.string.cmm_loading));
        // The text is trimmed, so leading or trailing spaces in the field are not sent as part of
        // the password.
        String password = AppUtils.trimmedEditText(activity.etPasswordInput);
        new AccountProtocol().checkMobilePassword(activity.region, activity.phoneNumber, password, new ChangePhone1ProtocolCallback(activity));
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_account_change_phone_1_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }
}
