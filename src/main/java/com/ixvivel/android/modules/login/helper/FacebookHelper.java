/*
 * Wraps Facebook login and sharing for one activity. If the SDK is ready, the constructor
 * registers the callbacks at once. Otherwise it starts FacebookSdkInitTask on an IO pool, and that
 * task later posts initRunnable through handler to register them. Login results come from the SDK
 * through onActivityResult and callbackManager into loginCallback. That callback reports an
 * OAuthResult to loginListener at once, or hands off to CurrentProfileTracker when no profile is
 * cached yet. Share results reach shareFacebookCallback, which forwards them to the ShareCallback
 * stored by the latest share call.
 */
package com.ixvivel.android.modules.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.WeakHandler;

import app.log.Logger;
import app.download.ThreadPools;

import java.util.Arrays;

public class FacebookHelper {
    private Activity activity;
    private CallbackManager callbackManager;
    /**
     * When true, link sharing goes through shareDialog; when false, it goes through ShareApi
     * directly.
     */
    private boolean useShareDialog = false;
    private ShareDialog shareDialog;
    private ShareCallback shareCallback;

    /**
     * Package-private so CurrentProfileTracker can report to it; replaced on every login call.
     */
    LoginListener loginListener;
    /**
     * Shared with FacebookSdkInitTask, which posts initRunnable through it once SDK setup is done.
     */
    WeakHandler handler = new WeakHandler();
    /**
     * Set from a successful login result and read when the OAuthResult is built, here or in
     * CurrentProfileTracker.
     */
    String accessToken = null;
    /**
     * Kept as one instance so the init task can remove a pending post of it before posting it
     * again.
     */
    final Runnable initRunnable = () -> registerCallbacks();

    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

        // Shared by all three outcomes, so any callback within 1000 ms of the last handled one is
        // dropped, whatever its kind. Example: with a success at t=0, a cancel at t=400 ms is
        // ignored, while a cancel at t=1200 ms is reported.
        private long lastCallbackTime = 0;

        @Override
        public void onSuccess(LoginResult loginResult) {
            if (System.currentTimeMillis() - lastCallbackTime < 1000) { // 1秒内的重复回调直接忽略
                return;
            }
            lastCallbackTime = System.currentTimeMillis();

            Logger.infoWithTag("Facebook", "getAccessToken Success");
            // The token is replaced only when the result carries one; otherwise the previous value
            // stays.
            if (loginResult != null && loginResult.getAccessToken() != null) {
                accessToken = loginResult.getAccessToken().getToken();
            }
            Profile profile = Profile.getCurrentProfile();
            // With no cached profile yet, the tracker finishes the login once the SDK sets one.
            if (profile == null) {
                new CurrentProfileTracker(FacebookHelper.this).startTracking();
            } else {
                Logger.info("id====" + profile.getId()
                        + "name====" + profile.getName()
                        + "link====" + profile.getLinkUri());
                if (loginListener != null) {
                    String iconUrl = new StringBuilder("https://graph.facebook.com/").append(profile.getId()).append("/picture?width=9999").toString();
                    OAuthResult authResult = new OAuthResult();
                    authResult.userId = profile.getId();
                    authResult.thirdToken = accessToken;
                    authResult.userName = profile.getName();
                    authResult.userIcon = iconUrl;
                    loginListener.onSuccess(authResult);
                }
            }
        }

        @Override
        public void onCancel() {
            if (System.currentTimeMillis() - lastCallbackTime < 1000) { // 1秒内的重复回调直接忽略
                return;
            }
            lastCallbackTime = System.currentTimeMillis();

            if (loginListener != null) {
                loginListener.onCancel();
            }
        }

        @Override
        public void onError(FacebookException e) {
            // Printed before the duplicate check, so even dropped errors are logged.
            e.printStackTrace();

            if (System.currentTimeMillis() - lastCallbackTime < 1000) { // 1秒内的重复回调直接忽略
                return;
            }
            lastCallbackTime = System.currentTimeMillis();

            if (loginListener != null) {
                loginListener.onError();
            }
        }
    };

    /**
     * Used by both the ShareDialog and the ShareApi paths, and called directly by the share
     * methods when they catch a FacebookException.
     */
    private FacebookCallback<Sharer.Result> shareFacebookCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            Logger.info("Fackbook share success");
            if (result.getPostId() != null) {
                String postId = result.getPostId();
            }
            if (shareCallback != null) {
                shareCallback.onSuccess();
            }
        }

        @Override
        public void onCancel() {
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        }

        @Override
        public void onError(FacebookException error) {
            String errorMsg = error.getMessage();
            Logger.info("Facebook share error:" + errorMsg);
            if (shareCallback != null) {
                shareCallback.onError(errorMsg);
            }
        }

    };

    public FacebookHelper(Activity activity) {
        this.activity = activity;
        // If init is still pending, callbackManager and shareDialog stay null until initRunnable
        // runs.
        if (!FacebookSdk.isInitialized()) {
            ThreadPools.getIoPool().execute(new FacebookSdkInitTask(this));
        } else {
            registerCallbacks();
        }
    }

    /**
     * Hooks login into a new callback manager, and printed failures there do not stop the share
     * dialog step. The dialog is created only while the activity is not finishing, so it can stay
     * null.
     */
    private void registerCallbacks() {
        try {
            callbackManager = CallbackManager.Factory.create();
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager, loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity != null && !activity.isFinishing()) {
            shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, shareFacebookCallback);
        }
    }

    public void setUseShareDialog(boolean useShareDialog) {
        this.useShareDialog = useShareDialog;
    }

    /**
     * Does nothing until the SDK is initialized, and the listener is not told. It logs out first,
     * so every call starts a fresh login asking for the public profile.
     */
    public void login(LoginListener listener) {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        loginListener = listener;
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Must be called from the host activity's onActivityResult, or no login or dialog callback
     * fires. Does nothing before registerCallbacks has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty link only shows a failure toast, and shareCallback hears nothing. Exceptions
     * thrown while sharing reach the callback as errors.
     */
    public void shareLink(String link, ShareCallback callback) {
        this.shareCallback = callback;
        try {
            if (TextUtils.isEmpty(link)) {
                ToastUtils.showText(activity, activity.getString(R.string.cmm_fail));
            } else {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .build();

                // Needs shareDialog from registerCallbacks. When it is null the call throws, and
                // that exception reaches the callback as an error.
                if (useShareDialog) {
                    shareDialog.show(content);
                } else {
                    ShareApi api = new ShareApi(content);
                    // When ShareApi cannot share, nothing at all is reported to the callback.
                    if (api.canShare()) {
                        api.share(shareFacebookCallback);
                    }
                }
            }
        } catch (Exception e) {
            // A FacebookException goes through shareFacebookCallback, so it is logged and then
            // forwarded with its message; any other exception goes straight to the callback.
            if (shareFacebookCallback != null && e instanceof FacebookException) {
                shareFacebookCallback.onError((FacebookException) e);
            } else if (shareCallback != null) {
                shareCallback.onError(e.getMessage());
            }
        }
    }

    /**
     * Always uses shareDialog, whatever useShareDialog says. localUrl is a plain path and gets a
     * file scheme prefix. Failures are reported the same way as in shareLink.
     */
    public void shareVideo(String text, String localUrl, ShareCallback callback) {
        this.shareCallback = callback;
        try {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(Uri.parse("file://" + localUrl))
                    .build();
            ShareVideoContent.Builder contentBuilder = new ShareVideoContent.Builder();
            contentBuilder.setVideo(shareVideo);

            // A description is set only when the text is non-empty.
            if (text != null && !TextUtils.isEmpty(text)) {
                contentBuilder.setContentDescription(text);
            }

            ShareVideoContent content = contentBuilder.build();
            shareDialog.show(content);
        } catch (Exception e) {
            if (shareFacebookCallback != null && e instanceof FacebookException) {
                shareFacebookCallback.onError((FacebookException) e);
            } else if (shareCallback != null) {
                shareCallback.onError(e.getMessage());
            }
        }
    }

    /**
     * Decided only by the SDK's cached profile, not by the access token.
     */
    public boolean isLoggedIn() {
        if (Profile.getCurrentProfile() != null) {
            return true;
        }
        return false;
    }

    /**
     * Receives share outcomes; only the callback passed to the most recent share call hears them.
     */
    public interface ShareCallback {
        void onSuccess();

        void onCancel();

        void onError(String errorMsg);
    }
}
