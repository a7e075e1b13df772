/*
 * Runs the login screen as a presenter bound to a `BaseActivity`. `bindView` fills the terms text
 * and a phone-number tip, and taps on provider rows become calls on a lazily built
 * `LoginPresenterImpl`. Results come back through `LoginView` callbacks and through bus events
 * 45097 and 45098. These reset the progress view and either finish the activity or, after some
 * Facebook or Twitter failures, queue a `LoginFeedbackDialog` through the main-looper handler.
 * `unbindView` must run on teardown to drop pending messages and dialogs.
 */
package com.ixvivel.android.modules.login.guest_login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.login.LoginPresenter;
import com.ixvivel.android.modules.login.LoginView;
import com.ixvivel.android.modules.login.PhoneVerifyActivity;
import com.ixvivel.android.modules.splash.PhoneLoginDialog;
import com.ixvivel.android.modules.splash.feedback.LoginFeedbackDialog;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;

public class StartLoginDelegate extends BasePresenter implements LoginView {
    // 是否 等待登录验证
    private boolean loginPending = false;

    @BindView(R.id.login_wrapper)
    View loginWrapper;

    @BindView(R.id.login_body_container)
    View loginBodyContainer;

    @BindView(R.id.pb_loading)
    View pbLoading;

    @BindView(R.id.rl_login_tip_message)
    View layoutLoginTipMessage;

    @BindView(R.id.tv_login_tip_message)
    TextView tvLoginTipMessage;

    @BindView(R.id.privacy_text)
    TextView privacyText;

    /**
     * Built on first use by `getPresenter`; the provider calls cast it back to
     * `LoginPresenterImpl`, the type that has the login methods.
     */
    private LoginPresenter presenter;

    /**
     * Created by handler message 36865 and then reused; hiding it keeps the instance.
     */
    private LoginFeedbackDialog loadingDialog;

    /**
     * Filled in `bindView` when the stored third type is `TYPE_MOBILE`; any other non-empty type
     * fills the third-party pair instead.
     */
    private String mobileAccount, mobileSecret, mobileToken;
    private String thirdPartyId, thirdPartyToken;
    private String loginType;
    /**
     * Set through `setLoginListener`, invoked on event 45097 and dropped in `unbindView` so the
     * owner is not held after teardown.
     */
    private EntityCallback loginListener;
    private PhoneLoginDialog phoneLoginDialog;

    // 36865: show the feedback dialog and schedule hiding it; 36866: hide it
    private Handler handler = new Handler(activity.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity stops being active is dropped, so no
            // dialog is shown on a dead window.
            if (!isActivityActive()) {
                return;
            }
            switch (msg.what) {
                case 36865:
                    if (loadingDialog == null) {
                        loadingDialog = new LoginFeedbackDialog(activity);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    // Removing first keeps a single pending hide, so a repeat show restarts the
                    // 5000 ms timer. Queued from `showLoadingDelayed`, the dialog appears at 500
                    // ms and hides at 5500 ms.
                    handler.removeMessages(36866);
                    handler.sendEmptyMessageDelayed(36866, 5000);
                    break;
                case 36866:
                    dismissLoadingDialog();
                    break;
            }
        }
    };


    /**
     * Null-checked because the binder's `unbind` sets `pbLoading` to null.
     */
    private void setLoadingVisibility(int visibility) {
        if (pbLoading != null) {
            pbLoading.setVisibility(visibility);
        }
    }

    /**
     * Both the cloud acsvr URL and a guest id must be present; `onClick` ignores every tap when
     * either is missing.
     */
    private boolean hasValidSession() {
        String acsvr = DispatcherUrls.getCloudAcsvrUrl();
        String guestId = GuestInfoManager.getInstance().getGuestId();
        return (CommonUtils.isNotEmpty(acsvr)) && !TextUtils.isEmpty(guestId);
    }

    public StartLoginDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * The event handlers and the `hideLoading` and `showMessage` callbacks all come through here
     * first.
     */
    private void resetLoading() {
        notifyActivity();
        setLoadingVisibility(View.GONE);
    }

    private LoginPresenter getPresenter() {
        if (presenter == null) {
            presenter = new com.ixvivel.android.modules.login.LoginPresenterImpl(getActivity(), this);
        }
        return presenter;
    }

    /**
     * Also runs from unbindView, while the activity is being destroyed, so the dialog goes with it.
     * Any exception from dismiss is only printed, so teardown continues.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeated calls collapse into one show, 500 ms after the last call.
     */
    private void showLoadingDelayed() {
        this.handler.removeMessages(36865);
        this.handler.sendEmptyMessageDelayed(36865, 500);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        // Each phrase gets a no-underline URL span and a blue color, followed by default-colored
        // text. The `LinkMovementMethod` set below is what makes those spans respond to taps.
        SpannableBuilder ssb = new SpannableBuilder();
        int defaultColor = getColor(R.color.default_theme_text_004);
        AppUtils.appendColoredSpan(ssb, "利用規約", new Object[]{
                new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()),
                new ForegroundColorSpan(getColor(R.color.default_theme_blue_007)),}, defaultColor, "および");

        AppUtils.appendColoredSpan(ssb, "個人情報保護方針", new Object[]{
                new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()),
                new ForegroundColorSpan(getColor(R.color.default_theme_blue_007)),}, defaultColor, "を同意の上、ログイン願います");
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(ssb);

        if (loginBodyContainer != null) {
            loginBodyContainer.setBackgroundColor(getColor(R.color.alpha_30_black));
        }

        // The tip shows only when no user is logged in and `LoginActivity` holds a phone number;
        // otherwise its text is emptied so an old number does not stay visible.
        if (UserSession.isLoggedIn() || TextUtils.isEmpty(LoginActivity.phoneNumber)) {
            layoutLoginTipMessage.setVisibility(View.GONE);
            tvLoginTipMessage.setVisibility(View.GONE);
            tvLoginTipMessage.setText("");
        } else {
            layoutLoginTipMessage.setVisibility(View.VISIBLE);
            tvLoginTipMessage.setVisibility(View.VISIBLE);
            tvLoginTipMessage.setText(LoginActivity.phoneNumber);
        }

        // For a non-mobile type, the stored third nickname is kept in `thirdPartyToken`.
        loginType = UserSession.getThirdType();
        if (CommonUtils.isNotEmpty(loginType)) {
            if ("TYPE_MOBILE".equals(loginType)) {
                mobileAccount = UserSession.getMobile();
                mobileToken = UserSession.getPassword();
                mobileSecret = UserSession.getRegion();
            } else {
                thirdPartyId = UserSession.getThirdId();
                thirdPartyToken = UserSession.getThirdNickname();
            }
        }

        // 如果未登录没有 acsvr, GuestId, 是无法登录
        if (hasValidSession() && CommonUtils.isNotEmpty(loginType)) {
            // the stored login data is only checked, no action is taken on it
            if ("TYPE_MOBILE".equals(loginType)) {
                if (CommonUtils.isNotEmpty(mobileAccount) && CommonUtils.isNotEmpty(mobileToken)) {
                    if (CommonUtils.isNotEmpty(mobileSecret)) {
                    }
                }
            } else {
                if (CommonUtils.isNotEmpty(thirdPartyId)) {
                    if (CommonUtils.isNotEmpty(thirdPartyToken)) {
                    }
                }
            }
        }
    }

    /**
     * Only the Facebook branch of `onClick` sets `loginPending`, so only a Facebook attempt toasts
     * here; Google and Twitter toast directly in `onClick`.
     */
    @Override
    public void showLoading() {
        if (loginPending) {
            showToast(getString(R.string.cmm_login));
        }
    }

    /**
     * Clearing all handler messages first stops a queued 36865 from showing the feedback dialog
     * after teardown. Both dialogs are then closed before the base unbind.
     */
    @Override
    public void unbindView() {
        this.loginListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (phoneLoginDialog != null && phoneLoginDialog.isShowing()) {
            phoneLoginDialog.dismiss();
        }

        dismissLoadingDialog();
        super.unbindView();
    }


    /**
     * Each tap resets `loginPending` before dispatch. The title and wrapper match no case, so they
     * only reset the flag. The close button and the body container finish the activity, and the
     * phone row opens `PhoneVerifyActivity`.
     */
    @OnClick({
            R.id.rl_login_facebook,
            R.id.rl_logon_title,
            R.id.rl_login_google,
            R.id.rl_login_line,
            R.id.rl_login_twitter,
            R.id.login_body_container,
            R.id.login_wrapper,
            R.id.login_close_ontainer,
            R.id.rl_phone,
    })

    public void onClick(View v) {
        BaseActivity activity = getActivity();
        if (!hasValidSession() || activity == null) {
            return;
        }
        loginPending = false;
        switch (v.getId()) {
            case R.id.rl_login_facebook:
                setLoadingVisibility(View.VISIBLE);
                loginPending = true;
                ((com.ixvivel.android.modules.login.LoginPresenterImpl) getPresenter()).loginWithFacebook();
                break;
            case R.id.rl_login_google:
                setLoadingVisibility(View.VISIBLE);
                ((com.ixvivel.android.modules.login.LoginPresenterImpl) getPresenter()).loginWithGoogle();
                showToast(getString(R.string.cmm_login));
                break;
            case R.id.rl_phone:
                getActivity().startActivity(new Intent(activity, PhoneVerifyActivity.class));
                break;

            case R.id.rl_login_line:
                setLoadingVisibility(View.VISIBLE);
                ((com.ixvivel.android.modules.login.LoginPresenterImpl) getPresenter()).loginWithLine();
                break;

            case R.id.rl_login_twitter:
                setLoadingVisibility(View.VISIBLE);
                ((com.ixvivel.android.modules.login.LoginPresenterImpl) getPresenter()).loginWithTwitter();
                showToast(getString(R.string.cmm_login));
                break;
            case R.id.login_close_ontainer:
            case R.id.login_body_container:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // Events are ignored once the activity is no longer active; both handled codes reset the
        // progress view first.
        if (eventWrapper == null || !isActivityActive()) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        // Order here: the local listener runs, then the manager's `finishLogin` runs its report
        // and its own callback, then this activity closes.
        if (eventCode == 45097) {
            resetLoading();
            if (this.loginListener != null) {
                this.loginListener.invoke();
            }
            this.loginListener = null;
            NonoLoginManager.getInstance().finishLogin();
            this.getActivity().finish();
        } else if (eventCode == 45098) {
            resetLoading();
            FailEntity entity = (FailEntity) eventWrapper.getData();
            if (entity == null) {
                return;
            }
            // Only an obj that is `Boolean.TRUE` counts as forced. A forced failure leaves the
            // screen open with nothing shown beyond the reset.
            boolean force = entity.obj == Boolean.TRUE;
            if (!force) {
                // Trace one case: a non-forced Facebook failure while visible and eligible resets
                // `LoginState`, queues the feedback dialog, shows the error and keeps the
                // activity. The same failure from Google, or while not visible, ends in
                // `finish()`.
                boolean feedbackQueued = false;
                if (isActivityVisible()) {
                    if (LoginState.isEligibleType()) {
                        if (LoginState.isFacebook() || LoginState.isTwitter()) {
                            LoginState.reset();
                            showLoadingDelayed();
                            feedbackQueued = true;
                        }
                    }
                    showFailMessage(entity, getString(R.string.login_failed));
                }
                if (!feedbackQueued) {
                    this.getActivity().finish();
                }
            }
        }
    }

    /**
     * If a `LoginState` left from an earlier attempt is eligible, the feedback dialog appears 500
     * ms after init; resetting the state first makes it appear once.
     */
    @Override
    public void onInit() {
        if (LoginState.isEligibleType()) {
            LoginState.reset();
            this.handler.removeMessages(36865);
            this.handler.sendEmptyMessageDelayed(36865, 500);
        }
    }

    /**
     * Resets the spinner and toasts the auth-cancel text; the feedback dialog is not touched.
     */
    @Override
    public void hideLoading() {
        resetLoading();
        showToast(getString(R.string.login_failed_auth_cancel));
    }

    /**
     * The passed message is not shown; a fixed auth-error string is toasted instead.
     */
    @Override
    public void showMessage(String message) {
        resetLoading();
        showToast(getString(R.string.login_failed_auth_error));
    }

    /**
     * Builds the presenter here if none exists yet, so a result is never dropped for lack of one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((com.ixvivel.android.modules.login.LoginPresenterImpl) getPresenter()).onActivityResult(requestCode, resultCode, data);
    }

    public void setLoginListener(EntityCallback listener) {
        this.loginListener = listener;
    }
}
