/*
 * Login dialog, built on BaseBottomDialog, that offers Twitter, Facebook, LINE and Google sign-in
 * through LoginPresenterImpl and also opens phone verification. onCreate hides the login wrapper;
 * when no user is logged in it builds the terms text, shows the wrapper again and loads the stored
 * login type and credentials from UserSession. Outcomes arrive through the LoginView callbacks and
 * the two public event handlers, which hide the progress view and show toasts. A main-thread
 * Handler can show a LoginFeedbackDialog 500 ms after certain failures and close it 5 s later.
 * dismiss tears all of this down and clears the activity reference.
 */
package com.ixvivel.android.modules.login.guest_login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.NonoActivityResult;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.login.LoginPresenter;
import com.ixvivel.android.modules.login.LoginPresenterImpl;
import com.ixvivel.android.modules.login.LoginView;
import com.ixvivel.android.modules.login.PhoneVerifyActivity;
import com.ixvivel.android.modules.splash.PhoneLoginDialog;
import com.ixvivel.android.modules.splash.feedback.LoginFeedbackDialog;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;

/**
 * loginDialog
 */
public class NonoLoginDialog extends BaseBottomDialog implements LoginView {
    @BindView(R.id.login_wrapper)
    View loginWrapper;
    @BindView(R.id.pb_loading)
    View pbLoading;
    @BindView(R.id.rl_login_tip_message)
    View layoutLoginTipMessage;
    @BindView(R.id.tv_login_tip_message)
    TextView tvLoginTipMessage;
    @BindView(R.id.privacy_text)
    TextView privacyText;


    private Activity activity;
    private String loginType;
    private String mobileAccount;
    private String mobileSessionKey;
    private String mobileSignKey;
    private String thirdPartyAccount;
    private String thirdPartyToken;
    private LoginPresenter presenter;

    private PhoneLoginDialog phoneLoginDialog;
    private LoginFeedbackDialog loadingDialog;
    private boolean landscape = false;

    /**
     * Handles two message codes on the main thread. 36865 replaces any feedback dialog and
     * schedules 36866, which closes it. Messages that arrive while this dialog is not showing are
     * dropped.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(!isShowing()){
                return;
            }
            switch (msg.what){
                case 36865:
                    dismissLoadingDialog();
                    // dismissLoadingDialog nulls the field only when the old dialog was showing
                    // and the activity is alive. A dialog that was never shown therefore stays in
                    // the field and is not shown again here.
                    if( loadingDialog==null){
                        loadingDialog=new LoginFeedbackDialog(activity);
                        if(!activity.isFinishing() && !activity.isDestroyed())
                            loadingDialog.show();
                    }
                    // Removing any pending 36866 first restarts the 5000 ms timer, so an earlier
                    // timeout cannot close the new dialog early.
                    handler.removeMessages(36866);
                    handler.sendEmptyMessageDelayed(36866,5000);
                    break;
                case 36866:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * The flag selects the landscape layout in getLayoutId, and it must be set before the layout
     * is inflated.
     */
    public NonoLoginDialog(Activity context,boolean flag) {
        super(context,false);
        activity=context;
        this.landscape=flag;
    }

    /**
     * True only when the cloud URL and guest id are non-empty and the stored credentials are
     * complete: all three mobile fields for "TYPE_MOBILE", or both third-party fields for any
     * other non-empty type. For example, TYPE_MOBILE with an empty mobileSignKey gives false.
     */
    private boolean isLoginReady() {
        String acsvrUrl = DispatcherUrls.getCloudAcsvrUrl();
        String guestId = GuestInfoManager.getInstance().getGuestId();
        boolean tempFlag = (CommonUtils.isNotEmpty(acsvrUrl) && !TextUtils.isEmpty(guestId));
        tempFlag = tempFlag && (CommonUtils.isNotEmpty(loginType) &&
                ("TYPE_MOBILE".equals(loginType) ?
                        (CommonUtils.isNotEmpty(mobileAccount) && CommonUtils.isNotEmpty(mobileSessionKey) && CommonUtils.isNotEmpty(mobileSignKey)) :
                        (CommonUtils.isNotEmpty(thirdPartyAccount) && CommonUtils.isNotEmpty(thirdPartyToken))));
        return tempFlag;
    }

    /**
     * The presenter is created lazily on the first login action or activity result and is then
     * reused. It is bound to the activity held at that moment.
     */
    private LoginPresenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginPresenterImpl(activity, this);
        }
        return presenter;
    }


    /**
     * Dismisses only while the host activity is alive and the feedback dialog is showing.
     * Exceptions from dismiss are printed and swallowed, and the field is reset only in that
     * branch.
     */
    private void dismissLoadingDialog() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception _Ex) {
                    _Ex.printStackTrace();
                }
                loadingDialog = null;
            }
        }
    }


    private void setupPrivacyText() {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        int textColor = getColorRes(R.color.default_theme_text_004);
        // Each call passes a phrase carrying a no-underline URL span and a blue color span, plus
        // trailing text in the default text color. The first phrase links the terms-of-use URL and
        // the second links the privacy-policy URL.
        AppUtils.appendColoredSpan(spannableBuilder, "利用規約", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()),
                new ForegroundColorSpan(getColorRes(R.color.default_theme_blue_007))
        }, textColor, "および");
        AppUtils.appendColoredSpan(spannableBuilder, "個人情報保護方針", new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()),
                new ForegroundColorSpan(getColorRes(R.color.default_theme_blue_007))
        }, textColor, "を同意の上、ログイン願います");
        // Without LinkMovementMethod the URL spans would render but would not respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableBuilder);

        // Shows again the wrapper that onCreate hid, so the wrapper becomes visible only on the
        // logged-out path that calls this method.
        if (loginWrapper != null)
            loginWrapper.setVisibility(View.VISIBLE);
        // The tip row shows LoginActivity.phoneNumber only when no user is logged in and that
        // number is non-empty. Otherwise the row is hidden and its text cleared.
        if (UserSession.isLoggedIn() || TextUtils.isEmpty(LoginActivity.phoneNumber)) {
            layoutLoginTipMessage.setVisibility(View.GONE);
            tvLoginTipMessage.setVisibility(View.GONE);
            tvLoginTipMessage.setText("");
        } else {
            layoutLoginTipMessage.setVisibility(View.VISIBLE);
            tvLoginTipMessage.setVisibility(View.VISIBLE);
            tvLoginTipMessage.setText(LoginActivity.phoneNumber);
        }
    }

    /**
     * An empty stored type leaves all credential fields unset. "TYPE_MOBILE" fills the mobile
     * fields from mobile, password and region. Any other type fills the third-party fields from
     * the third-party id and nickname.
     */
    private void loadLoginConfig() {
        loginType = UserSession.getThirdType();
        if (CommonUtils.isNotEmpty(loginType)) {
            if ("TYPE_MOBILE".equals(loginType)) {
                mobileAccount = UserSession.getMobile();
                mobileSessionKey = UserSession.getPassword();
                mobileSignKey = UserSession.getRegion();
            } else {
                thirdPartyAccount = UserSession.getThirdId();
                thirdPartyToken = UserSession.getThirdNickname();
            }
        }
    }

    /**
     * The passed message is ignored and a fixed auth-error toast is shown. setupWindow may first
     * schedule the feedback dialog.
     */
    @Override
    public void showMessage(String msg) {
        setupWindow();
        setLoadingVisibility(View.GONE);
        showToast(getStringRes(R.string.login_failed_auth_error));
    }

    @Override
    public void showLoading() {

    }

    /**
     * Sets the background dim behind the dialog to half strength.
     */
    @Override
    protected void resetDimAmount() {
        dimAmount = 0.5f;
    }

    /**
     * The order matters. super.dismiss runs first so that isShowing turns false and any handler
     * message still running returns early. Pending messages are then removed so no feedback dialog
     * can appear afterwards, and activity is cleared last because dismissLoadingDialog still reads
     * it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        setLoadingVisibility(View.GONE);
        if (phoneLoginDialog != null && phoneLoginDialog.isShowing()) {
            phoneLoginDialog.dismiss();
            phoneLoginDialog = null;
        }
        dismissLoadingDialog();
        if (presenter != null)
            ((LoginPresenterImpl) presenter).release();
        activity = null;
    }

    /**
     * When LoginState reports an eligible type, resets it and schedules 36865 for 500 ms later.
     * Removing the pending message first means repeated calls within 500 ms produce only one
     * feedback dialog.
     */
    public void setupWindow() {
        if(LoginState.isEligibleType()){
            LoginState.reset();
            handler.removeMessages(36865);
            handler.sendEmptyMessageDelayed(36865,500);
        }
    }

    /**
     * This callback is treated as a user cancel: the progress view is hidden and a cancel toast is
     * shown.
     */
    @Override
    public void hideLoading() {
        setLoadingVisibility(View.GONE);
        showToast(getStringRes(R.string.login_failed_auth_cancel));
    }

    /**
     * Time of the last accepted click, used for a 500 ms guard. For example, a click at t=1000 is
     * accepted, one at 1300 is ignored (300 < 500), and one at 1600 is accepted. Ignored clicks
     * leave the stored time unchanged.
     */
    private long lastClickTime = 0;

    @OnClick({2131298758,2131298753, 2131298754,2131298057,
            2131298054, 2131298757, 2131298755,2131298056,
            2131298778})
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 500) return;
        lastClickTime = System.currentTimeMillis();
        // Clicks from bound views that have no case here, such as the login wrapper and the title,
        // only update lastClickTime.
        switch (v.getId()) {
            case R.id.rl_login_twitter:
                // The progress view is shown before the presenter starts. It is hidden again by
                // showMessage, hideLoading, onLoginFailedEvent or dismiss.
                setLoadingVisibility(View.VISIBLE);
                ((LoginPresenterImpl) getPresenter()).loginWithTwitter();
                break;
            case R.id.rl_login_facebook:
                setLoadingVisibility(View.VISIBLE);
                 ((LoginPresenterImpl) getPresenter()).loginWithFacebook();
                break;
            case R.id.rl_login_line:
                setLoadingVisibility(View.VISIBLE);
                ((LoginPresenterImpl) getPresenter()).loginWithLine();
                break;
            case R.id.rl_login_google:
                setLoadingVisibility(View.VISIBLE);
                ((LoginPresenterImpl) getPresenter()).loginWithGoogle();
                break;
            case R.id.login_body_container:
                //点击空白区域关闭弹窗
                dismiss();
                break;
            case R.id.login_close_ontainer:
                dismiss();
                break;
            case R.id.rl_phone:
                // Starts phone verification without dismissing this dialog.
                activity.startActivity(new Intent(activity, PhoneVerifyActivity.class));
                break;
        }
    }


    /**
     * The wrapper is hidden first and shown again only by setupPrivacyText, so logged-in users
     * never see it. Any exception in this block is printed and swallowed, which can leave the
     * dialog only partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (loginWrapper != null)
                loginWrapper.setVisibility(View.GONE);
            if (!UserSession.isLoggedIn()) {
                setupPrivacyText();
                loadLoginConfig();
                isLoginReady();
            }
            setCancelOnTouchOutside(true);
            // Every dismissal, whatever its path, posts event 12292 through postEventId.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    postEventId(12292);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound views are nulled on unbind, so every visibility change goes through this null check.
     */
    private void setLoadingVisibility(int visibility) {
        if (pbLoading != null)
            pbLoading.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        // Chooses between the landscape and the portrait layout using the flag passed to the
        // constructor.
        return landscape?R.layout.nn_login_dialog_landscape_layout:R.layout.nn_login_dialog_layout;
    }



    /**
     * Passes the request code, result code and intent from a NonoActivityResult to the presenter.
     * Null data is ignored, and data of any other type makes the cast throw.
     */
    public void onActivityResultEvent(EventWrapper wrapper) {
        NonoActivityResult activityResult = (NonoActivityResult) wrapper.getData();
        if (activityResult != null) {
            ((LoginPresenterImpl) getPresenter()).onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.intent);
        }
    }

    /**
     * The progress view is always hidden first. Null data, or a FailEntity whose obj is the
     * Boolean.TRUE instance, then returns with no toast. The check compares identity, so an
     * autoboxed true matches but a separately constructed Boolean does not.
     */
    public void onLoginFailedEvent(EventWrapper wrapper) {
        setLoadingVisibility(View.GONE);
        FailEntity failEntity = (FailEntity) wrapper.getData();
        if (failEntity == null) return;
        boolean isRemind = failEntity.obj == Boolean.TRUE;
        if (isRemind) return;
        if(isShowing()) {
            // Only Facebook or Twitter failures in an eligible LoginState schedule the feedback
            // dialog 500 ms later.
            if(LoginState.isEligibleType() &&
                    (LoginState.isFacebook() || LoginState.isTwitter())){
                LoginState.reset();
                handler.removeMessages(36865);
                handler.sendEmptyMessageDelayed(36865,500);
            }
            String message = getStringRes(R.string.login_failed);
            // The server message replaces the generic text only when code > 0 and the message is
            // non-empty. For example, code 0 with a message still shows the generic text.
            if (failEntity.code > 0 && CommonUtils.isNotEmpty(failEntity.message)) {
                message = failEntity.message;
            }
            showToast(message);
        }

    }
}
