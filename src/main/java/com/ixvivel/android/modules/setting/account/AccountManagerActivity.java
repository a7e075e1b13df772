/*
 * Shows the signed-in user's phone number and Facebook, Twitter, Line and Google bindings, and
 * lets the user bind or unbind each provider, add or change the phone, change the password, or
 * open the account-cancellation page. onCreate wires every row and button, shows the loading view
 * and asks AccountProtocol for the settings through AccountSettingsLoadListener.
 * refreshAccountInfo turns an AccountSettingsEntity into hasPhoneNumber, the four bound flags and
 * the row texts. The click handlers read those flags when tapped, not when set up. A successful
 * unbind clears the local id and flag, and restarts the app if that provider is the current login
 * type. An event with code 28717 repeats the settings load.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.SubscribeHelper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.GoogleLoginHelper;
import com.ixvivel.android.modules.login.helper.LineLoginHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.AccountSettingsEntity;
import app.session.UserSession;
import app.util.CommonUtils;

/**
 * 账号管理界面.
 */

public class AccountManagerActivity extends BaseActivity implements LoginListener {

    /**
     * Tapping this row opens the change-phone screen when a phone is on file, otherwise the
     * add-phone flow.
     */
    @BindView(R.id.phone_item_layout)
    View phoneItemLayout;

    @BindView(R.id.phone_item_phone_number_text)
    TextView phoneItemPhoneNumberText;

    @BindView(R.id.phone_item_change_text)
    TextView phoneItemChangeText;

    @BindView(R.id.phone_pwd_item_divider)
    View phonePwdItemDivider;

    /**
     * Visible only while hasPhoneNumber is true; both visibility updates (onCreate and
     * refreshAccountInfo) set it together with its divider.
     */
    @BindView(R.id.phone_pwd_item_layout)
    View phonePwdItemLayout;

    /**
     * For each provider button, the text is "unbind" and the selected state is true exactly when
     * the matching bound flag is true.
     */
    @BindView(R.id.facebook_bind_btn)
    TextView facebookBindBtn;

    @BindView(R.id.twitter_bind_btn)
    TextView twitterBindBtn;

    @BindView(R.id.line_bind_btn)
    TextView lineBindBtn;

    @BindView(R.id.google_bind_btn)
    TextView googleBindBtn;

    /**
     * These five views are switched together: showLoading hides the content and failure views and
     * shows the loading layout with its progress view.
     */
    @BindView(R.id.content_layout)
    View content_layout;

    @BindView(R.id.loading_layout)
    View loading_layout;

    @BindView(R.id.fail_image)
    View fail_image;

    @BindView(R.id.fail_text)
    View fail_text;

    @BindView(R.id.loading_progress)
    View loading_progress;

    /**
     * Opens the account-cancellation web page in BrowserActivity.
     */
    @BindView(R.id.cancel_account_item_layout)
    View cancelAccountBtn;

    /**
     * Stays false until refreshAccountInfo sees both a non-empty mobile_region and a non-empty
     * mobile. While it is false, tapping a bound provider asks the user to add a phone instead of
     * offering to unbind.
     */
    private boolean hasPhoneNumber = false;
    /**
     * Read by the phone rows and every unbind method without a prior null check in the unbind
     * paths, so it must be set before an unbind is confirmed. The unbind callbacks set the
     * provider id here to null on success.
     */
    AccountSettingsEntity accountSettings;
    /**
     * Each flag mirrors whether the matching id in the settings is non-empty. It decides at click
     * time whether a button starts a login or an unbind.
     */
    boolean facebookBound = false;
    boolean googleBound = false;
    boolean twitterBound = false;
    boolean lineBound = false;

    /**
     * Created in onCreate and set to null in onDestroy. Every use checks for null, so a click or
     * activity result after destruction does nothing.
     */
    private FacebookHelper facebookHelper;
    private TwitterShareHelper twitterHelper;
    private LineLoginHelper lineHelper;
    private GoogleLoginHelper googleHelper;

    /**
     * Opens AddPhoneVerifyActivity. It is used when no phone is on file, either from the phone row
     * or from the dialog shown before an unbind.
     */
    private void getKeyHelper(){
        Intent intent = new Intent(getCurrentActivity(), AddPhoneVerifyActivity.class);
        startActivity(intent);
    }
    /**
     * Sends the Facebook unbind request for the stored id. The result only changes state here if
     * the activity is still alive when the success callback runs.
     */
    private void unbindFacebook() {
        // With an empty or null facebook_id no request is sent and nothing is shown.
        if (CommonUtils.isNotEmpty(accountSettings.facebook_id)) {
            new AccountProtocol().unbindFacebook(accountSettings.facebook_id, new AccountProtocol.AccountActionCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    // Failures only show a toast; the flag, id and button keep their bound state.
                    showFailToast(entity, getString(R.string.account_unbind_fail));
                }

                @Override
                public void onSuccess() {
                    // Returning early skips both the UI update and the session handling, so the
                    // local state keeps showing the account as bound.
                    if(!isActivityAlive()) return;
                    showLongToast(getString(R.string.account_unbind_succ));
                    // The flag, stored id and button are reset together, so a later tap offers
                    // binding again without reloading the settings.
                    facebookBound = false;
                    accountSettings.facebook_id = null;
                    facebookBindBtn.setText(getString(R.string.account_bind));
                    facebookBindBtn.setSelected(false);
                    // Unbinding the account used for the current login ends the session.
                    if ("facebook".equalsIgnoreCase(getLoginType())) {
                        // Order matters: the session data is cleared before event 28674 is posted
                        // and the app is restarted, and finish closes this screen last.
                        SettingActivity.clearSessionData(getCurrentActivity());
                        postEventCode(28674);
                        SubscribeHelper.restartApp(getCurrentActivity());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same flow as unbindFacebook, keyed on twitter_id and on the login type "twitter".
     */
    private void unbindTwitter() {
        if (CommonUtils.isNotEmpty(accountSettings.twitter_id)) {
            new AccountProtocol().unbindTwitter(accountSettings.twitter_id, new AccountProtocol.AccountActionCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    showFailToast(entity, getString(R.string.account_unbind_fail));
                }

                @Override
                public void onSuccess() {
                    // A callback that arrives after the screen is gone leaves twitterBound and
                    // twitter_id unchanged.
                    if(!isActivityAlive()) return;

                    showLongToast(getString(R.string.account_unbind_succ));
                    twitterBound = false;
                    accountSettings.twitter_id = null;
                    twitterBindBtn.setText(getString(R.string.account_bind));
                    twitterBindBtn.setSelected(false);
                    // Unbinding the account used for the current login ends the session.
                    if ("twitter".equalsIgnoreCase(getLoginType())) {
                        SettingActivity.clearSessionData(getCurrentActivity());
                        postEventCode(28674);
                        SubscribeHelper.restartApp(getCurrentActivity());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same flow as unbindFacebook, keyed on line_id and on the login type "line".
     */
    private void unbindLine() {
        if (CommonUtils.isNotEmpty(accountSettings.line_id)) {
            new AccountProtocol().unbindLine(accountSettings.line_id, new AccountProtocol.AccountActionCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    showFailToast(entity, getString(R.string.account_unbind_fail));
                }

                @Override
                public void onSuccess() {
                    if (!isActivityAlive()) return;
                    showLongToast(getString(R.string.account_unbind_succ));
                    lineBound = false;
                    accountSettings.line_id = null;
                    lineBindBtn.setText(getString(R.string.account_bind));
                    lineBindBtn.setSelected(false);
                    // Unbinding the account used for the current login ends the session.
                    if ("line".equalsIgnoreCase(getLoginType())) {
                        SettingActivity.clearSessionData(getCurrentActivity());
                        postEventCode(28674);
                        SubscribeHelper.restartApp(getCurrentActivity());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same flow as unbindFacebook, keyed on google_id and on the login type "google". It also
     * signs the Google helper out after a successful unbind.
     */
    private void unbindGoogle() {
        if (CommonUtils.isNotEmpty(accountSettings.google_id)) {
            new AccountProtocol().unbindGoogle(accountSettings.google_id, new AccountProtocol.AccountActionCallback() {
                @Override
                public void onFail(FailEntity entity) {
                    showFailToast(entity, getString(R.string.account_unbind_fail));
                }

                @Override
                public void onSuccess() {
                    if(!isActivityAlive()) return;

                    showLongToast(getString(R.string.account_unbind_succ));
                    googleBound = false;
                    accountSettings.google_id = null;
                    googleBindBtn.setText(getString(R.string.account_bind));
                    googleBindBtn.setSelected(false);

                    // The helper is null after onDestroy, so the sign-out is skipped in that case.
                    if (googleHelper != null) {
                        googleHelper.signOut();
                    }

                    // Unbinding the account used for the current login ends the session.
                    if ("google".equalsIgnoreCase(getLoginType())) {
                        SettingActivity.clearSessionData(getCurrentActivity());
                        postEventCode(28674);
                        SubscribeHelper.restartApp(getCurrentActivity());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Returns the current login type, used by the unbind callbacks to tell whether the account
     * being removed is the one logged in. Callers compare with equalsIgnoreCase, so "Facebook"
     * matches "facebook".
     */
    public static String getLoginType() {
        String loginType = UserSession.getThirdType();
        if (CommonUtils.isNotEmpty(loginType)) {
            // Only the exact value "TYPE_MOBILE" is rewritten, to "mobile". Any other non-empty
            // value, such as "google", is returned unchanged.
            loginType = "TYPE_MOBILE".equals(loginType) ? "mobile" : loginType;
            return loginType;
        }
        // An empty or null type gives null, which matches none of the provider names in the unbind
        // callbacks.
        return null;
    }

    /**
     * Used before each settings request so the user sees progress instead of stale content.
     */
    private void showLoading() {
        content_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);
        fail_image.setVisibility(View.GONE);
        fail_text.setVisibility(View.GONE);
        loading_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Hands every result to each helper that still exists, so each provider's login flow can
     * finish its bind. Helpers are null after onDestroy, so late results are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterHelper != null) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (lineHelper != null) {
            lineHelper.onActivityResult(requestCode, data);
        }
        if(googleHelper != null) {
            googleHelper.handleSignInResult(requestCode, data);
        }
    }

    /**
     * Relies on the views being bound by the time super.onCreate returns, since they are used
     * right after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are built before any click listener is set, so a tap never finds them
        // missing while the activity is alive.
        facebookHelper = new FacebookHelper(getCurrentActivity());
        twitterHelper = new TwitterShareHelper();
        lineHelper = new LineLoginHelper(getCurrentActivity());
        googleHelper = new GoogleLoginHelper(getCurrentActivity());

        // Everything starts hidden, and showLoading below makes the loading view visible.
        content_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);
        fail_image.setVisibility(View.GONE);
        fail_text.setVisibility(View.GONE);
        loading_progress.setVisibility(View.GONE);
        // hasPhoneNumber is still false here, so the number text is hidden and the change text
        // reads "not set" until refreshAccountInfo runs.
        phoneItemPhoneNumberText.setText("");
        phoneItemPhoneNumberText.setVisibility(hasPhoneNumber? View.VISIBLE : View.GONE);
        phoneItemChangeText.setText(getString(hasPhoneNumber ? R.string.account_change : R.string.account_not_set));

        // hasPhoneNumber is read when the row is tapped, so the row follows the latest
        // refreshAccountInfo.
        phoneItemLayout.setOnClickListener(v -> {
            if(hasPhoneNumber) {
                // Without loaded settings, a tap with a phone on file does nothing.
                if (accountSettings != null) {
                    String region = accountSettings.mobile_region;
                    String phone = accountSettings.mobile;
                    // The current number and region are passed on under the extras
                    // "login_user_phone" and "login_user_phone_region".
                    Intent intent = new Intent(getCurrentActivity(), ChangePhone1Activity.class);
                    intent.putExtra("login_user_phone", phone);
                    intent.putExtra("login_user_phone_region", region);
                    startActivity(intent);
                }
            }else{
                getKeyHelper();
            }
        });

        phonePwdItemDivider.setVisibility(hasPhoneNumber? View.VISIBLE : View.GONE);
        phonePwdItemLayout.setVisibility(hasPhoneNumber? View.VISIBLE : View.GONE);
        // The password row is shown only when a phone is on file. It opens ChangePwd1Activity with
        // the same two phone extras as the phone row.
        phonePwdItemLayout.setOnClickListener(v -> {
            if (accountSettings != null) {
                String region = accountSettings.mobile_region;
                String phone = accountSettings.mobile;
                Intent intent = new Intent(getCurrentActivity(), ChangePwd1Activity.class);
                intent.putExtra("login_user_phone", phone);
                intent.putExtra("login_user_phone_region", region);
                startActivity(intent);
            }
        });

        // Each of the four provider buttons follows the same three-way rule. If bound and no phone
        // is on file, a dialog offers to add a phone. If bound with a phone, a dialog confirms the
        // unbind. If not bound, the provider login starts with a bind listener.
        facebookBindBtn.setText(facebookBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        facebookBindBtn.setSelected(facebookBound);
        facebookBindBtn.setOnClickListener(v -> {
            if (facebookBound) {
                // Asking for a phone first keeps the user from unbinding a provider while no phone
                // is on file.
                if (!hasPhoneNumber) {
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_bind_phone_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(getStringById(R.string.account_bind_phone_dlg_message));
                    dialog.setConfirmButton(getStringById(R.string.account_bind_phone_dlg_ok), () -> {
                        getKeyHelper();
                    });
                    dialog.setCancelButton(getStringById(R.string.account_bind_phone_dlg_cancel), null);
                    dialog.showDialog();
                    // Kept so that onDestroy can dismiss it. Only the latest dialog is tracked.
                    currentDialog = dialog;
                } else {
                    // The provider name is filled into the shared unbind message, for example
                    // "Facebook" here and "Twitter", "Line" or "Google" below.
                    String dialogmsg = getString(R.string.account_unbind_dlg_message, "Facebook");
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_unbind_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(dialogmsg);
                    dialog.setConfirmButton(getStringById(R.string.cmm_ok), () -> {
                        unbindFacebook();
                    });
                    dialog.setCancelButton(getStringById(R.string.cmm_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                }
            } else {
                // FacebookBindListener receives the login outcome. The helper's part of the flow
                // comes back through onActivityResult.
                if (facebookHelper != null) {
                    facebookHelper.login(new FacebookBindListener(this));
                }
            }
        });

        // Same rule as the Facebook button, with twitterBound, unbindTwitter and a
        // TwitterBindListener.
        twitterBindBtn.setText(twitterBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        twitterBindBtn.setSelected(twitterBound);
        twitterBindBtn.setOnClickListener(v -> {
            if (twitterBound) {
                if (!hasPhoneNumber) {
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_bind_phone_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(getStringById(R.string.account_bind_phone_dlg_message));
                    dialog.setConfirmButton(getStringById(R.string.account_bind_phone_dlg_ok), () -> {
                        getKeyHelper();
                    });
                    dialog.setCancelButton(getStringById(R.string.account_bind_phone_dlg_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                } else {
                    String dialogmsg = getString(R.string.account_unbind_dlg_message, "Twitter");
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_unbind_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(dialogmsg);
                    dialog.setConfirmButton(getStringById(R.string.cmm_ok), () -> {
                        unbindTwitter();
                    });
                    dialog.setCancelButton(getStringById(R.string.cmm_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                }
            } else {
                if (twitterHelper != null) {
                    twitterHelper.login(getCurrentActivity(), new TwitterBindListener(this));
                }
            }
        });

        // Same rule as the Facebook button, with lineBound, unbindLine and a LineBindListener.
        lineBindBtn.setText(lineBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        lineBindBtn.setSelected(lineBound);
        lineBindBtn.setOnClickListener(v -> {
            if (lineBound) {
                if (!hasPhoneNumber) {
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_bind_phone_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(getStringById(R.string.account_bind_phone_dlg_message));
                    dialog.setConfirmButton(getStringById(R.string.account_bind_phone_dlg_ok), () -> {
                        getKeyHelper();
                    });
                    dialog.setCancelButton(getStringById(R.string.account_bind_phone_dlg_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                } else {
                    final String dialogmsg = getString(R.string.account_unbind_dlg_message, "Line");
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_unbind_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(dialogmsg);
                    dialog.setConfirmButton(getStringById(R.string.cmm_ok), () -> {
                        unbindLine();
                    });
                    dialog.setCancelButton(getStringById(R.string.cmm_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                }
            } else {
                if (lineHelper != null) {
                    lineHelper.login(new LineBindListener(this));
                }
            }
        });

        // Same rule as the Facebook button, with googleBound, unbindGoogle and a
        // GoogleBindListener passed to signIn.
        googleBindBtn.setText(googleBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        googleBindBtn.setSelected(googleBound);
        googleBindBtn.setOnClickListener(v -> {
            if (googleBound) {
                if (!hasPhoneNumber) {
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_bind_phone_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(getStringById(R.string.account_bind_phone_dlg_message));
                    dialog.setConfirmButton(getStringById(R.string.account_bind_phone_dlg_ok), () -> {
                        getKeyHelper();
                    });
                    dialog.setCancelButton(getStringById(R.string.account_bind_phone_dlg_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                } else {
                    String dialogmsg = getString(R.string.account_unbind_dlg_message, "Google");
                    ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                    dialog.setTitleText(getStringById(R.string.account_unbind_dlg_title));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setMessageText(dialogmsg);
                    dialog.setConfirmButton(getStringById(R.string.cmm_ok), () -> {
                        unbindGoogle();
                    });
                    dialog.setCancelButton(getStringById(R.string.cmm_cancel), null);
                    dialog.showDialog();
                    currentDialog = dialog;
                }
            } else {
                if (googleHelper != null) {
                    googleHelper.signIn(new GoogleBindListener(this));
                }
            }
        });

        // The web page address is built at tap time from the current H5 server URL.
        cancelAccountBtn.setOnClickListener(v -> {
            String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
            // The placeholder is replaced with the server URL. If that URL is empty or null,
            // BrowserActivity is given an empty string instead.
            startActivity(BrowserActivity.createIntent(context,
                    CommonUtils.isNotEmpty(h5SvrUrl)
                            ? "${server_url}/views/account_cancellation.html".replace("${server_url}", h5SvrUrl)
                            : ""));
        });

        // The loading view stays up until the settings request answers.
        showLoading();
        showLoading();
        AccountProtocol accountProtocol = new AccountProtocol();
        // The listener holds this activity, so the response can update this screen's fields.
        accountProtocol.loadAccountSettings(new AccountSettingsLoadListener(this));
    }

    /**
     * Dismissing the tracked dialog here keeps it from staying on screen after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the helpers are null, the null checks in onActivityResult and in the click handlers
        // turn late calls into no-ops.
        facebookHelper = null;
        twitterHelper = null;
        lineHelper = null;
        googleHelper = null;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Copies the loaded settings into the phone rows and the four provider buttons, and sets the
     * flags that the click handlers read. It does not touch the loading or content views.
     */
    void refreshAccountInfo(AccountSettingsEntity info) {
        // A null entity leaves all the current state and views as they are.
        if (info == null) return;
        // Both parts are needed: a region without a number, or a number without a region, counts
        // as no phone.
        hasPhoneNumber = CommonUtils.isNotEmpty(info.mobile_region) && CommonUtils.isNotEmpty(info.mobile);
        // A "+" is added only when the region lacks one. For example, region "81" with mobile
        // "9012345678" gives "+81 9012345678", and region "+81" gives the same text. Without a
        // phone the text is empty.
        String phoneText = hasPhoneNumber ? (info.mobile_region.startsWith("+") ? info.mobile_region + " " + info.mobile : new StringBuilder("+").append(info.mobile_region).append(" ").append(info.mobile).toString()) : "";
        phoneItemPhoneNumberText.setText(phoneText);
        phoneItemPhoneNumberText.setVisibility(hasPhoneNumber ? View.VISIBLE : View.GONE);
        phoneItemChangeText.setText(getString(hasPhoneNumber ? R.string.account_change : R.string.account_not_set));

        phonePwdItemDivider.setVisibility(hasPhoneNumber?View.VISIBLE:View.GONE);
        phonePwdItemLayout.setVisibility(hasPhoneNumber? View.VISIBLE : View.GONE);

        // Each flag is true exactly when its id is non-empty, and the button text and selected
        // state follow from it.
        facebookBound = CommonUtils.isNotEmpty(info.facebook_id);
        facebookBindBtn.setText(facebookBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        facebookBindBtn.setSelected(facebookBound);

        twitterBound = CommonUtils.isNotEmpty(info.twitter_id);
        twitterBindBtn.setText(twitterBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        twitterBindBtn.setSelected(twitterBound);

        lineBound = CommonUtils.isNotEmpty(info.line_id);
        lineBindBtn.setText(lineBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        lineBindBtn.setSelected(lineBound);

        googleBound = CommonUtils.isNotEmpty(info.google_id);
        googleBindBtn.setText(googleBound ? getString(R.string.account_unbind) : getString(R.string.account_bind));
        googleBindBtn.setSelected(googleBound);
    }

    /**
     * Holds the last dialog shown by a provider button, or null if none has been shown yet.
     */
    private ConfirmDialog currentDialog;

    /**
     * A null event is ignored. Only code 28717 is handled here: it shows the loading view and
     * fetches the settings again, the same way onCreate does.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        if(event == null)
            return;
        int eventCode = event.getEventCode();
        if(eventCode == 28717){
            showLoading();
            AccountProtocol accountProtocol = new AccountProtocol();
            accountProtocol.loadAccountSettings(new AccountSettingsLoadListener(this));
        }
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.nn_account_manager_activity;
    }

}
