/*
 * Second step of the phone change: the user types the new phone number. The password arrives in
 * the "login_user_phone_pass" extra, and the screen closes without it. onCreate fixes the shown
 * prefix to "+81", limits the field to ten digits and attaches a watcher, a clear action and a
 * next listener, each given this activity. Results arrive as lifecycle events. On 45086 with code
 * 1, the activity opens ChangePhone3Activity with the phone, region and password and closes
 * itself.
 */
package com.ixvivel.android.modules.setting.account;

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
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import theme.support.content.res.ColorResolver;

public class ChangePhone2Activity extends BaseActivity implements LoginListener {
    /**
     * region and phoneNumber are forwarded as extras to ChangePhone3Activity, which finishes when
     * the phone is empty. This class only reads them, so they must hold values before event 45086
     * arrives.
     */
    String region;
    @BindView(R.id.tv_country_region)
    TextView tvCountryRegion;
    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.btn_edit_clear)
    ImageView btnEditClear;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    String phoneNumber;
    /**
     * Password from the intent, handed on unchanged to the next screen.
     */
    private String password;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // The screen needs the password extra; without it, or with it empty, the activity
        // finishes.
        if (intent != null && intent.hasExtra("login_user_phone_pass")) {
            this.password = intent.getStringExtra("login_user_phone_pass");
            if (TextUtils.isEmpty(this.password)) {
                finish();
            } else {
                setNextEnabled(false);
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                int textColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int linkColor = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                AppUtils.appendColoredSpan(spannableBuilder, "利用規約", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "および");
                AppUtils.appendColoredSpan(spannableBuilder, "個人情報保護方針", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(linkColor)}, textColor, "を同意の上、ログイン願います");
                this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                this.privacyText.setText(spannableBuilder);
                this.tvCountryRegion.setText("+81");
                this.etPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Input is numeric and at most ten characters long; the LengthFilter cuts longer
                // typing or pastes.
                this.etPhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                this.etPhoneInput.addTextChangedListener(new ChangePhone2TextWatcher(this));
                // Emptying the field through setText also triggers the text watcher attached
                // above.
                this.btnEditClear.setOnClickListener(view -> this.etPhoneInput.setText(""));
                this.tvNext.setOnClickListener(new ChangePhone2ClickListener(this));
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
    }

    // Lets the listeners of this screen toggle the next button.
    static void updateNextEnabled(ChangePhone2Activity activity, boolean enabled) {
        TextView textView = activity.tvNext;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events are ignored when isAlive() is false, so no dialog or toast is touched after
        // teardown.
        if (eventWrapper != null && isAlive()) {
            int eventCode = eventWrapper.getEventCode();
            // Only two event codes are handled; any other code has no effect.
            if (eventCode != 45085) {
                if (eventCode == 45086) {
                    dismissProgressDialog();
                    FailEntity failEntity = (FailEntity) eventWrapper.getData();
                    // Code 1 moves on to the next screen. Any other code shows the message from
                    // the FailEntity, and shows nothing when that message is empty.
                    if (failEntity.code == 1) {
                        // The next screen opens only while this one is in the foreground;
                        // otherwise the event is dropped and this screen stays open.
                        if (isInForeground()) {
                            Intent intent = new Intent(getCurrentActivity(), ChangePhone3Activity.class);
                            intent.putExtra("login_user_phone", this.phoneNumber);
                            intent.putExtra("login_user_phone_region", this.region);
                            intent.putExtra("login_user_phone_pass", this.password);
                            startActivity(intent);
                            // finish() removes this step from the back stack, so pressing back on
                            // the next screen does not return here.
                            finish();
                        }
                    } else if (!TextUtils.isEmpty(failEntity.message)) {
                        showShortToast(failEntity.message);
                    }
                }
            } else {
                // Event 45085 ends the progress and shows the account_already_bind string.
                dismissProgressDialog();
                getCurrentActivity();
                ToastUtils.showToast(getString(R.string.account_already_bind), Toast.LENGTH_SHORT);
            }
        }
    }

    private void setNextEnabled(boolean enabled) {
        TextView textView = this.tvNext;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_account_change_phone_2_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }
}
