/*
 * Runs the login step of the interest-tag flow and serves as the LoginView for a lazily built
 * LoginPresenterImpl. setView binds the views, observes the shared view model's choose state,
 * builds the consent text and, for a logged-out user, reloads stored credentials. Clicks start
 * phone verification, one of four third-party logins, or a skip that resets the view model's login
 * state. Results arrive as main-thread EventBus events, and a main-looper handler shows and later
 * dismisses a feedback dialog. The constructor's EventBus registration is undone in clearView.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pribevel.android.R;
import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.base.core.ModuleComponent;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginPresenter;
import com.ixvivel.android.modules.login.LoginPresenterImpl;
import com.ixvivel.android.modules.login.LoginView;
import com.ixvivel.android.modules.login.PhoneVerifyActivity;
import com.ixvivel.android.modules.login.guest_login.NonoLoginManager;
import com.ixvivel.android.modules.splash.feedback.LoginFeedbackDialog;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.session.UserSession;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import com.ixvivel.android.modules.like_tag.LikeTagPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeStartLoginDelegate extends ModuleComponent implements LoginView {
    @BindView(R.id.privacy_text)
    TextView privacyText;

    @BindView(R.id.login_wrapper)
    View loginWrapper;

    @BindView(R.id.pb_loading)
    View pbLoading;

    @BindView(R.id.iv_like_tag_login_logo)
    ImageView ivLoginLogo;

    /**
     * Stored credentials copied by loadLoginInfo. The mobile fields are filled for TYPE_MOBILE and
     * the token pair for any other type.
     */
    private String loginType;
    private String thirdPartyToken;
    private String thirdPartyOpenId;
    private String mobileCode;
    private String mobileAccount;
    private String mobilePassword;

    private Unbinder unbinder;
    private LoginPresenter loginHelper;
    private LoginFeedbackDialog loadingDialog;
    private final BaseModuleActivity activity;

    private LikeTagViewModel viewModel;
    private LoginStateObserver loginStateObserver;

    /**
     * Registers with EventBus at construction, skipping registration if already registered.
     * clearView unregisters, so events arrive only between the two calls.
     */
    public LikeStartLoginDelegate(ActivityModule module) {
        super(module);
        activity = module.getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * True only when the dispatcher URL and guest id are present and every field for the current
     * loginType is non-empty: code, account and password for TYPE_MOBILE, and token and open id
     * for any other type. An empty loginType gives false.
     */
    private boolean isLoginInfoComplete() {
        String cloudAcsvrUrl = DispatcherUrls.getCloudAcsvrUrl();
        String guestId = GuestInfoManager.getInstance().getGuestId();
        if (!CommonUtils.isNotEmpty(cloudAcsvrUrl) || TextUtils.isEmpty(guestId)) {
            return false;
        }
        if (!CommonUtils.isNotEmpty(loginType)) {
            return false;
        }
        if ("TYPE_MOBILE".equals(loginType)) {
            if (!CommonUtils.isNotEmpty(mobileCode)
                    || !CommonUtils.isNotEmpty(mobileAccount)
                    || !CommonUtils.isNotEmpty(mobilePassword)) {
                return false;
            }
        } else {
            if (!CommonUtils.isNotEmpty(thirdPartyToken)
                    || !CommonUtils.isNotEmpty(thirdPartyOpenId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created on first use and reused after that. The click handlers and onActivityResult cast the
     * result to LoginPresenterImpl, which is the type this method builds.
     */
    private LoginPresenter getLoginPresenter() {
        if (loginHelper == null) {
            loginHelper = new LoginPresenterImpl(activity, this);
        }

        return loginHelper;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The field is cleared only when the
     * dialog was showing, so a dialog that was never shown stays in loadingDialog.
     */
    void dismissLoadingDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    // 36865 shows the login feedback dialog, 36866 dismisses it after a timeout
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped while the activity is not visible. For 36865 the handler shows
            // a new dialog only if the field is empty after dismissLoadingDialog, then replaces
            // any pending 36866 with one due in 5000 ms, so each new 36865 pushes the dismissal
            // back.
            if (!isActivityVisible()) {
                return;
            }
            switch (msg.what) {
                case 36865:
                    dismissLoadingDialog();
                    if (loadingDialog == null) {
                        loadingDialog = new LoginFeedbackDialog(activity);
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            loadingDialog.show();
                        }
                    }
                    messageHandler.removeMessages(36866);
                    messageHandler.sendEmptyMessageDelayed(36866, 5000L);
                    break;
                case 36866:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    private void hideContent() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the night or day logo and builds the consent text: two blue link spans for the terms
     * and privacy URLs, with joining text in normalColor. LinkMovementMethod makes the spans
     * clickable.
     */
    private void showLoginPage() {
        if (NightModeManager.getInstance().isNightMode()) {
            ivLoginLogo.setImageResource(R.drawable.nn_like_tag_login_logo_night);
        } else {
            ivLoginLogo.setImageResource(R.drawable.nn_like_tag_login_logo);
        }
        SpannableBuilder spBuilder = new SpannableBuilder();
        int normalColor = getResColor(R.color.default_theme_text_004);
        String useRuleUrl = DispatcherUrls.getUseRuleUrl();
        String privacyRuleUrl = DispatcherUrls.getPrivacyRuleUrl();
        AppUtils.appendColoredSpan(spBuilder, "利用規約"
                , new Object[]{new URLSpanNoUnderline(useRuleUrl), new ForegroundColorSpan(getResColor(R.color.default_theme_blue_007))}
                , normalColor
                , "および"
        );

        AppUtils.appendColoredSpan(spBuilder, "個人情報保護方針",
                new Object[]{new URLSpanNoUnderline(privacyRuleUrl), new ForegroundColorSpan(getResColor(R.color.default_theme_blue_007))},
                normalColor, "を同意の上、ログイン願います"
        );
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spBuilder);
        if (loginWrapper != null) {
            loginWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills only the fields for the stored third-party type; when no type is stored, only
     * loginType changes.
     */
    private void loadLoginInfo() {
        loginType = UserSession.getThirdType();
        if (CommonUtils.isNotEmpty(loginType)) {
            if ("TYPE_MOBILE".equals(loginType)) {
                mobileCode = UserSession.getRegion();
                mobileAccount = UserSession.getMobile();
                mobilePassword = UserSession.getPassword();
            } else {
                thirdPartyToken = UserSession.getThirdId();
                thirdPartyOpenId = UserSession.getThirdNickname();
            }
        }
    }

    /**
     * Removes any pending 36865 first, so at most one show is queued, due in 500 ms.
     */
    private void delaySplashLoading() {
        messageHandler.removeMessages(36865);
        messageHandler.sendEmptyMessageDelayed(36865, 500L);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        if (view == null) return;

        // Same activity-scoped view model as the tag chooser. The observer is kept in a field so
        // clearView can remove it.
        viewModel = ViewModelProviders.of(activity).get(LikeTagViewModel.class);
        loginStateObserver = new LoginStateObserver(this);
        viewModel.getChooseLiveData().observe(activity, loginStateObserver);
        // Any exception while building the page or reading credentials is printed and swallowed,
        // so setView still returns normally.
        try {
            // The wrapper is hidden here and shown again at the end of showLoginPage, so it stays
            // hidden if building the text throws.
            if (loginWrapper != null) {
                loginWrapper.setVisibility(View.GONE);
            }
            showLoginPage();
            if (!UserSession.isLoggedIn()) {
                loadLoginInfo();
                isLoginInfoComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearView() {
        // Undoes setView and the constructor: it unbinds the views, removes the observer, drops
        // every queued handler message, closes any dialog whatever its state and unregisters from
        // EventBus.
        super.clearView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (viewModel != null && loginStateObserver != null) {
            viewModel.getChooseLiveData().removeObserver(loginStateObserver);
            loginStateObserver = null;
        }
        messageHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Called by the presenter; it hides the spinner and reports the login as cancelled.
     */
    @Override
    public void hideLoading() {
        setLoadingVisible(View.GONE);
        showToast(getResString(R.string.login_failed_auth_cancel));
    }

    /**
     * Acts only for login types LoginState accepts. It resets that state and queues a 36865 in 500
     * ms, so the feedback dialog appears and is dismissed 5000 ms later.
     */
    public void dismissSplashWait() {
        if (LoginState.isEligibleType()) {
            LoginState.reset();
            messageHandler.removeMessages(36865);
            messageHandler.sendEmptyMessageDelayed(36865, 500L);
        }
    }

    /**
     * Time in ms of the last click onClick accepted; the starting 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @OnClick({R.id.rl_phone, R.id.rl_login_facebook, R.id.rl_login_google, R.id.rl_login_line, R.id.rl_login_twitter, R.id.tv_skip})
    public void onClick(View v) {
        // Drops a click that comes within 500 ms of the last accepted one; clicks at 1000 and 1300
        // ms let only the first through. The time is recorded only after the activity check
        // passes.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        if (activity == null) return;
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.rl_phone:
                activity.startActivity(new Intent(activity, PhoneVerifyActivity.class));
                break;
            case R.id.rl_login_facebook:
                // Third-party logins show the spinner first; hideLoading, showMessage or a failure
                // event hides it again.
                setLoadingVisible(View.VISIBLE);
                ((LoginPresenterImpl) getLoginPresenter()).loginWithFacebook();
                break;
            case R.id.rl_login_google:
                setLoadingVisible(View.VISIBLE);
                ((LoginPresenterImpl) getLoginPresenter()).loginWithGoogle();
                break;
            case R.id.rl_login_line:
                setLoadingVisible(View.VISIBLE);
                ((LoginPresenterImpl) getLoginPresenter()).loginWithLine();
                break;
            case R.id.rl_login_twitter:
                setLoadingVisible(View.VISIBLE);
                ((LoginPresenterImpl) getLoginPresenter()).loginWithTwitter();
                break;
            case R.id.tv_skip:
                AppLogger.logEvent(activity, null, "signin", "skip", null, null, null);
                // Skip only logs the event and resets the view model's login state; no navigation
                // happens here.
                viewModel.resetLoginState();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        int eventCode = wrapper.getEventCode();
        // 45097: login succeeded, 45098: login failed
        if (eventCode == 45097) {
            // Success is ignored once the activity is gone. The login flag and success event are
            // recorded only when the host is LikeTagActivity.
            if (!isActivityAlive()) return;
            Logger.debug("ooo 登陆成功");
            hideContent();
            NonoLoginManager.getInstance().finishLogin();
            if (activity instanceof LikeTagActivity) {
                LikeTagPrefs.getInstance().markLoginSaved();
                AppLogger.logEvent(activity, null, "signin", "success", null, null, null);
            }
        } else if (eventCode == 45098) {
            dismissSplashWait();
            setLoadingVisible(View.GONE);
            FailEntity entity = (FailEntity) wrapper.getData();
            if (entity == null) return;
            // A TRUE obj skips the rest of the failure handling. Otherwise, for an eligible
            // Facebook or Twitter login, the state is reset and the feedback dialog is queued. The
            // toast shows the server message only when code is positive and the message is
            // non-empty, so code 0 always falls back to login_failed.
            boolean showLoading = entity.obj == Boolean.TRUE;
            if (!showLoading) {
                if (!isActivityVisible()) return;
                if (LoginState.isEligibleType() && (LoginState.isFacebook() || LoginState.isTwitter())) {
                    LoginState.reset();
                    delaySplashLoading();
                }
                String failed = getResString(R.string.login_failed);
                String toShow = entity.code > 0 && CommonUtils.isNotEmpty(entity.message) ? entity.message : failed;
                showToast(toShow);
            }
        }
    }

    private void setLoadingVisible(int visibility) {
        if (pbLoading != null) {
            pbLoading.setVisibility(visibility);
        }
    }

    /**
     * Resources come from the controller's activity, not from the cached activity field.
     */
    public String getResString(int stringId) {
        return getController().getActivity().getResources().getString(stringId);
    }

    public void showToast(String message) {
        if (activity != null) {
            ToastUtils.show(activity, message);
        }
    }

    public int getResColor(int colorId) {
        return getController().getActivity().getResources().getColor(colorId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((LoginPresenterImpl) getLoginPresenter()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String s) {
        // Ignores the message text. After the same dialog and spinner handling as a failure event,
        // it shows a fixed auth-error toast.
        dismissSplashWait();
        setLoadingVisible(View.GONE);
        showToast(getResString(R.string.login_failed_auth_error));
    }
}
