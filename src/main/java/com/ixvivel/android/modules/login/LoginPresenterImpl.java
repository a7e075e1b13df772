/*
 * Drives third-party sign-in for Line, Twitter, Google and Facebook. Each loginWith method starts
 * the matching helper. On success it records the returned credentials in loginResult and passes
 * them to doLogin, which posts showLoading and sends them through
 * UserProtocol.thirdPartyLoginWithCode. The hosting activity must forward onActivityResult here,
 * because the helpers get their results only through that method. A RESULT_OK with request code
 * 4097 re-sends the last stored credentials together with the VerificationCodeInfo it carries.
 * After release() the helpers are null, so each loginWith method and each helper forward in
 * onActivityResult does nothing.
 */
package com.ixvivel.android.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.log.Logger;

import com.ixvivel.android.common.base.EventPoster;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.GoogleLoginHelper;
import com.ixvivel.android.modules.login.helper.LineLoginHelper;
import com.ixvivel.android.modules.login.helper.LoginListener;
import com.ixvivel.android.modules.login.helper.OAuthResult;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.modules.splash.ThirdLoginEntity;
import com.ixvivel.android.modules.splash.VerificationCodeInfo;
import com.ixvivel.android.protocols.UserProtocol;

import java.util.ArrayList;

public class LoginPresenterImpl extends EventPoster implements LoginPresenter {
    /**
     * Built on the main looper, so view calls posted from the login callbacks are queued to that
     * looper rather than run inline.
     */
    private WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper());

    private Activity activity;
    private final LoginView view;
    protected UserProtocol userProtocol;
    private TwitterShareHelper twitterHelper;
    private FacebookHelper facebookHelper;
    /**
     * Credentials of the most recent successful third-party login, overwritten on each success, so
     * only the newest is kept. It stays null until a login succeeds, and while null the 4097 path
     * in onActivityResult does nothing.
     */
    private ThirdLoginEntity loginResult;
    private GoogleLoginHelper googleHelper;
    private LineLoginHelper lineHelper;

    /**
     * Creates the protocol and all four helpers eagerly. The Facebook, Google and Line helpers
     * take the activity here, while the Twitter helper receives it on each login call.
     */
    public LoginPresenterImpl(Activity activity, LoginView view) {
        new ArrayList<>();
        this.activity = activity;
        this.view = view;
        userProtocol = new UserProtocol();
        twitterHelper = new TwitterShareHelper();
        facebookHelper = new FacebookHelper(this.activity);
        googleHelper = new GoogleLoginHelper(this.activity);
        lineHelper = new LineLoginHelper(this.activity);
    }

    /**
     * Cancel only hides the loading indicator, and an error shows an empty message string.
     */
    public void loginWithLine() {
        if (lineHelper != null) {
            lineHelper.login(new LoginListener() {
                @Override
                public void onSuccess(OAuthResult oAuthResult) {
                    Logger.debug("line-login line = " + oAuthResult.toString());
                    // Stored before doLogin so that a later verification-code result can re-send
                    // the same Line credentials.
                    loginResult = new ThirdLoginEntity("line", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon);
                    doLogin("line", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon, null);

                }

                @Override
                public void onCancel() {
                    mainHandler.post(view::hideLoading);
                }

                @Override
                public void onError() {
                    mainHandler.post(() -> view.showMessage(""));
                }
            });
        }
    }

    /**
     * Drops the activity and the helpers, but view, userProtocol and loginResult stay set, so a
     * 4097 result can still trigger doLogin after this.
     */
    public void release() {
        activity = null;
        twitterHelper = null;
        facebookHelper = null;
        googleHelper = null;
        lineHelper = null;
    }

    public void loginWithTwitter() {
        if (twitterHelper == null) {
            return;
        }
        // The Twitter callback has no cancel case; only success and error are handled.
        twitterHelper.login(activity, new TwitterShareHelper.TwitterLoginCallback() {

            @Override
            public void onSuccess(OAuthResult oAuthResult) {
                // Stored for the same verification-code replay as the other providers.
                loginResult = new ThirdLoginEntity("twitter", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon);
                LoginPresenterImpl.this.doLogin("twitter", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon, null);
            }

            @Override
            public void onError() {
                mainHandler.post(() -> view.showMessage(""));
            }
        });
    }


    /**
     * Same flow as Line: cancel hides loading and an error posts an empty message.
     */
    public void loginWithGoogle() {
        if (googleHelper != null) {
            googleHelper.signIn(new LoginListener() {
                @Override
                public void onSuccess(OAuthResult oAuthResult) {
                    Logger.debug("dq-login google = " + oAuthResult.toString());
                    loginResult = new ThirdLoginEntity("google", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon);
                    doLogin("google", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon, null);
                }

                @Override
                public void onCancel() {
                    mainHandler.post(view::hideLoading);
                }

                @Override
                public void onError() {
                    mainHandler.post(() -> view.showMessage(""));
                }
            });
        }
    }

    /**
     * Returns early once release() has nulled the helper.
     */
    public void loginWithFacebook() {
        if (facebookHelper == null) {
            return;
        }
        facebookHelper.login(new LoginListener() {
            @Override
            public void onSuccess(OAuthResult oAuthResult) {
                loginResult = new ThirdLoginEntity("facebook", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon);
                doLogin("facebook", oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, oAuthResult.userName, oAuthResult.userIcon, null);
            }

            @Override
            public void onCancel() {
                mainHandler.post(view::hideLoading);
            }

            @Override
            public void onError() {
                mainHandler.post(() -> view.showMessage(""));
            }
        });
    }

    /**
     * showLoading is posted rather than called directly. The request passes an empty string after
     * the icon argument. info is null on a first attempt and carries the verification code when
     * called from onActivityResult.
     */
    public void doLogin(String platform, String thirdUserId, String thirdToken, String thirdSecret, String thirdUserName, String thirdUserIcon, VerificationCodeInfo info) {
        mainHandler.post(view::showLoading);
        userProtocol.thirdPartyLoginWithCode(platform, thirdUserId, thirdToken, thirdSecret, thirdUserName, thirdUserIcon, "", info);
    }

    /**
     * Hands each result to Twitter and Facebook first, then checks for the verification-code
     * result, then Line and Google. No request-code filtering is done here, so every helper still
     * present receives every result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (twitterHelper != null) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }

        // Needs both RESULT_OK and request code 4097. The VerificationCodeInfo is read from the
        // extra verification_code_result_key, and both it and loginResult must be non-null before
        // anything is re-sent.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            final VerificationCodeInfo result = data.getParcelableExtra("verification_code_result_key");
            //再次调用登录加上验证码字段
            if (loginResult != null && result != null) {
                doLogin(loginResult.getPlatform(), loginResult.getUserId(), loginResult.getThirdToken(), loginResult.getThirdSecret(), loginResult.getUserName(), loginResult.getUserIcon(), result);
            }
        }
        if (lineHelper != null) {
            // Line's forward receives only the request code and data, not resultCode.
            lineHelper.onActivityResult(requestCode, data);
        }
        if (googleHelper != null) {
            googleHelper.handleSignInResult(requestCode, data);
        }
    }
}
