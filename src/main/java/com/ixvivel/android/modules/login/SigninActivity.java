/*
 * Runs the phone-and-password sign-in screen. onCreate wires the click listeners, builds the terms
 * text, restores the last chosen country and code from preferences (falling back to DispatcherUrls
 * values), and pre-fills the phone field from saved logins for that code. Text watchers on both
 * fields call updateLoginBtnState, so the login button is enabled only while both inputs are long
 * enough. A login click sends the request through UserProtocol and shows progress; success,
 * failure, country picks and password clears arrive later as events in onLifecycleEvent. The
 * dialog and popupWindow fields are shared by those handlers and onDestroy, which dismisses
 * whichever is still showing.
 */
package com.ixvivel.android.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.modules.login.countrycode.CountryCode;
import com.ixvivel.android.modules.login.countrycode.SelectCountryCodeActivity;
import com.ixvivel.android.modules.login.helper.LatestLoginUsersHelper;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_signin_activity;
    }

    /**
     * Filled in by SigninActivity_ViewBinding from the layout; its unbind sets every one of these
     * back to null.
     */
    @BindView(R.id.region_edittext)
    TextView regionEdittext;
    @BindView(R.id.phonenumber_edittext)
    EditText phonenumberEdittext;
    @BindView(R.id.password_edittext)
    EditText passwordEdittext;
    @BindView(R.id.login_btn)
    FButton loginBtn;
    @BindView(R.id.signup_text)
    TextView signupText;
    @BindView(R.id.forget_password_text)
    TextView forgetPasswordText;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    @BindView(R.id.select_country_layout)
    View selectCountryLayout;
    @BindView(R.id.country_text)
    TextView countryText;
    @BindView(R.id.latest_login_btn)
    View latestLoginBtn;
    @BindView(R.id.latest_login_arrow_image)
    ImageView latestLoginArrowImage;

    /**
     * Created at the end of onCreate and used only by the login click.
     */
    private UserProtocol userProtocol;

    /**
     * Rebuilt on each latest-login click; dismissed by an item click, an outside touch or
     * onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * Kept as a field so the item click listener can read the list the popup is currently showing.
     */
    private BaseRecyclerAdapter<LatestLoginUsersHelper.LastLoginInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial focus only; refreshLatestLogin below moves focus to the password field when a
        // saved number is pre-filled.
        phonenumberEdittext.requestFocus();
        // Starts disabled; only updateLoginBtnState, called from the text watchers, turns it on.
        loginBtn.setEnabled(false);
        loginBtn.setOnClickListener(this);

        signupText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        selectCountryLayout.setOnClickListener(this);
        regionEdittext.setOnClickListener(this);
        latestLoginBtn.setOnClickListener(this);

        // Terms of use and Privacy Policy
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.append("Login means you agree ", new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));
        URLSpanNoUnderline termsOfUseSpan = new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl());
        spannableBuilder.append("Terms of use", termsOfUseSpan, new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        spannableBuilder.append(" and ", new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));
        URLSpanNoUnderline privacyPolicySpan = new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl());
        spannableBuilder.append("Privacy Policy", privacyPolicySpan, new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        // LinkMovementMethod is what makes the URL spans react to taps; without it the two links
        // would render as inert coloured text.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableBuilder);

        // Both preferences default to an empty string when never saved, which triggers the
        // DispatcherUrls fallbacks below.
        String currentUserLastCountryStr = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY", "");
        String currentUserLastCountryCodeStr = (String) CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", "");

        if (TextUtils.isEmpty(currentUserLastCountryStr)) {
            currentUserLastCountryStr = DispatcherUrls.getRegionCountry();
        }
        if (TextUtils.isEmpty(currentUserLastCountryCodeStr)) {
            currentUserLastCountryCodeStr = DispatcherUrls.getCountryCode();
        }

        // Only the country name is checked, yet both values are replaced. For example, an empty
        // saved name, with getRegionCountry returning "default", ends up as "Indonesia" with code
        // "62", whatever code was stored.
        if ("default".equalsIgnoreCase(currentUserLastCountryStr)) {
            currentUserLastCountryStr = "Indonesia";
            currentUserLastCountryCodeStr = "62";
        }

        countryText.setText(currentUserLastCountryStr);
        regionEdittext.setText(currentUserLastCountryCodeStr);
        // Runs before the text watchers below are attached, so pre-filling the phone here does not
        // re-evaluate the login button.
        refreshLatestLogin(currentUserLastCountryCodeStr);

        phonenumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userProtocol = new UserProtocol();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, because a window still showing when its activity is
        // destroyed is reported as leaked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Holds the dialog built by the most recent login-failure event; it is reset to null at the
     * start of each such event.
     */
    private ConfirmDialog dialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // A null event is ignored.
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            // login succeeded
            case 45097: {
                // These values are read from the views when the success event arrives, not
                // captured when the login button was pressed.
                String region = AppUtils.trimmedTextViewText(regionEdittext);
                String countryName = AppUtils.trimmedTextViewText(countryText);
                String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
                LatestLoginUsersHelper.saveLastLoginInfo(getCurrentActivity(), region, countryName, phoneNumber);

                // Closes the progress shown by the login click before leaving the screen.
                dismissProgressDialog();
                finish();
                break;
            }

            // login failed
            case 45098: {
                dismissProgressDialog();

                // If the payload is null or there is no current activity, no dialog is shown, but
                // the progress has already been dismissed.
                FailEntity failEntity = (FailEntity) eventWrapper.getData();

                BaseActivity baseActivity = getCurrentActivity();
                dialog = null;
                if (baseActivity != null && failEntity != null) {
                    // Failure code 1500 gets a message-only dialog with a confirm button and a
                    // report button handled by ReportCancelListener. Any other code gets a dialog
                    // titled login_failed with one OK button. In both branches a non-empty server
                    // message replaces the default text.
                    if (failEntity.code == 1500) {
                        String content = baseActivity.getStringById(R.string.splash_force_exit);
                        if (CommonUtils.isNotEmpty(failEntity.message)) {
                            content = failEntity.message;
                        }
                        dialog = ConfirmDialog.create(baseActivity);
                        dialog.setMessage(content);

                        dialog.addButton(baseActivity.getStringById(R.string.cmm_confirm), (ConfirmDialog.OnButtonClickListener) null);
                        dialog.addButton(baseActivity.getStringById(R.string.cmm_report), new ReportCancelListener(baseActivity));
                        dialog.showDialog();
                    } else {
                        String content = baseActivity.getStringById(R.string.login_failed);
                        if (CommonUtils.isNotEmpty(failEntity.message)) {
                            content = failEntity.message;
                        }
                        dialog = ConfirmDialog.create(baseActivity);
                        dialog.setTitle(baseActivity.getString(R.string.login_failed));
                        dialog.setMessage(content);
                        dialog.addButton(baseActivity.getString(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
                        dialog.showDialog();
                    }
                }
                break;
            }

            // a country was selected
            case 12290: {
                CountryCode countryCode = (CountryCode) eventWrapper.getData();
                if (countryCode != null) {
                    if (countryText != null) {
                        countryText.setText(countryCode.name);
                        // The name and the code are each saved to preferences, so the next
                        // onCreate restores this choice.
                        CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY", countryCode.name);
                    }
                    if (regionEdittext != null) {
                        regionEdittext.setText(countryCode.code);
                        CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", countryCode.code);
                    }

                    // The phone field and the dropdown button are then re-evaluated for the new
                    // code.
                    refreshLatestLogin(countryCode.code);
                }
                break;
            }

            // clear the entered password
            case 45093: {
                // Guarded because the view field is null after unbind.
                if (passwordEdittext != null) {
                    passwordEdittext.setText("");
                }
                break;
            }
        }
    }

    // The login button needs a phone number longer than 3 and a password longer than 5 characters
    private void updateLoginBtnState() {
        // Both values are trimmed before their lengths are counted. For example, " 1234 " becomes
        // "1234" with length 4 and passes, while "123" fails; a password must have at least 6
        // characters, so "abcdef" passes and "abcde" does not.
        String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
        String password = AppUtils.trimmedTextViewText(passwordEdittext);
        if (CommonUtils.isNotEmpty(phoneNumber) && phoneNumber.length() > 3 && CommonUtils.isNotEmpty(password) && password.length() > 5) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    private void refreshLatestLogin(String countryCode) {
        List<LatestLoginUsersHelper.LastLoginInfo> list = LatestLoginUsersHelper.getLoginInfosByCountry(this, countryCode);
        // The dropdown button appears only for two or more saved entries; with exactly one, that
        // entry is already pre-filled below and there is nothing else to pick.
        if (list == null || list.size() <= 1) {
            latestLoginBtn.setVisibility(View.GONE);
        } else {
            latestLoginBtn.setVisibility(View.VISIBLE);
        }

        LatestLoginUsersHelper.LastLoginInfo lastLoginInfo = null;
        // The first saved entry fills the phone field. With none, the field is cleared so that a
        // number saved under a previously selected code does not stay on screen.
        if (list != null && list.size() > 0) {
            lastLoginInfo = list.get(0);
        }
        if (lastLoginInfo != null) {
            phonenumberEdittext.setText(lastLoginInfo.phoneNumber);
            passwordEdittext.requestFocus();
        } else {
            phonenumberEdittext.setText("");
            phonenumberEdittext.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn: {
                // Without a network, no request is sent and no progress is shown; a toast is all
                // the user sees.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.cmm_no_network, Toast.LENGTH_SHORT);
                    return;
                }

                String phoneRegionNumber = AppUtils.trimmedTextViewText(regionEdittext);
                String phoneNumber = AppUtils.trimmedTextViewText(phonenumberEdittext);
                // The password is trimmed and then passed through CommonUtils.hash twice; only
                // that result is sent to loginWithMobileDefault.
                String password = CommonUtils.hash(CommonUtils.hash(passwordEdittext.getText().toString().trim()));

                ScreenUtils.hideSoftKeyboard(this, passwordEdittext);

                // Nothing is returned here. The progress shown next is dismissed by the success or
                // failure branch of onLifecycleEvent.
                userProtocol.loginWithMobileDefault(phoneNumber, password, phoneRegionNumber, "");
                showProgress(getStringById(R.string.cmm_login));

                break;
            }

            case R.id.signup_text: {
                Intent intent = new Intent(context, SignupActivity_V2.class);
                intent.putExtra("entrance", 1);
                startActivity(intent);
                break;
            }

            case R.id.forget_password_text: {
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            }

            case R.id.select_country_layout:
            case R.id.region_edittext: {
                // Both country views open the picker without asking for a result; the chosen
                // country is applied by the country-selected branch of onLifecycleEvent.
                startActivity(new Intent(context, SelectCountryCodeActivity.class));
                break;
            }

            case R.id.latest_login_btn: {
                getKeyHelper();
                break;
            }

        }
    }


    /**
     * Re-reads the saved logins for the code now shown in the region field and builds a dropdown
     * only when there are more than one; otherwise the click does nothing.
     */
    private void getKeyHelper() {
        List<LatestLoginUsersHelper.LastLoginInfo> list = LatestLoginUsersHelper.getLoginInfosByCountry(this, regionEdittext.getText().toString());
        if (list != null && list.size() > 1) {
            // Width is the screen width less 90dp. Height is 46dp per entry, so three entries give
            // 138dp, converted to pixels.
            int maxWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 90.0F);
            int maxHeight = list.size() * ScreenUtils.dp2px(this, 46.0F);

            View menuView = getLayoutInflater().inflate(R.layout.nn_login_latest_phone_number_dialog, null);
            // The adapter is untyped, so each item arrives as Object and is cast back to
            // LastLoginInfo in convert.
            adapter = new BaseRecyclerAdapter(context) {
                @Override
                public int getItemLayoutId(Object object) {
                    return R.layout.nn_login_latest_phone_number_item;
                }

                @Override
                public void convert(ViewHelper helper, Object object, int position) {
                    LatestLoginUsersHelper.LastLoginInfo lastLoginInfo = (LatestLoginUsersHelper.LastLoginInfo) object;
                    helper.setText(R.id.phone_number_text, lastLoginInfo.phoneNumber);
                }
            };

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    ArrayList<LatestLoginUsersHelper.LastLoginInfo> mDatas = adapter.getData();
                    // The position is bounds-checked against the current data before it is used.
                    if (mDatas != null && position >= 0 && position < mDatas.size()) {
                        LatestLoginUsersHelper.LastLoginInfo lastLoginInfo = mDatas.get(position);
                        if (lastLoginInfo != null) {
                            phonenumberEdittext.setText(lastLoginInfo.phoneNumber);
                            passwordEdittext.requestFocus();

                            // Dismissing also fires the OnDismissListener set below, which resets
                            // the arrow.
                            popupWindow.dismiss();
                        }
                    }
                }
            });


            RecyclerView menuRv = menuView.findViewById(R.id.recyclerview);
            menuRv.setHasFixedSize(true);
            menuRv.addItemDecoration(new DividerItemDecoration(context, 1));
            menuRv.setLayoutManager(new LinearLayoutManager(context));
            menuRv.setAdapter(adapter);

            // The saved list is handed to the adapter only after the adapter is attached to the
            // RecyclerView.
            adapter.setData(list);

            // The final true makes the popup focusable, so it takes touches and the back key.
            // Together with setOutsideTouchable, a tap outside the popup dismisses it.
            popupWindow = new PopupWindow(menuView, maxWidth, maxHeight, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.showAsDropDown(latestLoginBtn);
            // The arrow stays rotated while the popup is open; the dismiss listener sets it back
            // to 0 however the popup closes.
            latestLoginArrowImage.setRotation(90F);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    latestLoginArrowImage.setRotation(0F);
                }
            });
        }
    }
}
