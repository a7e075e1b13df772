/*
 * Replays a saved login at startup. The constructor copies the stored login type and credentials
 * out of UserSession. login then checks that a dispatcher URL and a guest id exist and that the
 * credentials for that type are complete, and only then sends a mobile or third-party login on the
 * IO pool. The protocol result comes back through loginCallback and is passed on to the caller's
 * LoginCallback; when any check fails, login returns without a request and without calling back.
 */
package com.ixvivel.android.modules.splash.init;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import app.session.UserSession;
import app.download.ThreadPools;
import app.util.CommonUtils;

public class AutoLogin {

    private LoginCallback listener;

    // 手机号登录参数
    private String mobileAccount;
    private String mobilePassword;
    private String mobileSession;

    // 第三方登录参数
    private String thirdPartyId;
    private String thirdPartyToken;
    private String thirdPartyName;
    private String thirdPartyEmail;

    private String loginType;

    /**
     * Passes the protocol result on; the null checks matter because listener is assigned only
     * after login has passed its checks.
     */
    private UserProtocol.LoginResultCallback loginCallback = new UserProtocol.LoginResultCallback() {
        @Override
        public void onLoginUser(LoginUserEntity loginUserEntity) {
            if (listener != null) {
                listener.onSuccess(loginUserEntity);
            }
        }

        @Override
        public void onFail(FailEntity failEntity) {
            if (listener != null) {
                listener.onFailure(failEntity);
            }
        }
    };

    public void login(LoginCallback listener) {

        String cloudAcsvrUrl = DispatcherUrls.getCloudAcsvrUrl();
        String guestId = GuestInfoManager.getInstance().getGuestId();

        boolean isEligible = false;
        // Both the dispatcher's cloud URL and a guest id must be non-empty; a null or empty value
        // for either stops the login.
        if (CommonUtils.isNotEmpty(cloudAcsvrUrl) && (!TextUtils.isEmpty(guestId))) {
            isEligible = true;
        }

        boolean hasLoginParams = false;
        // "TYPE_MOBILE" is matched case-sensitively, while "google" below matches in any case;
        // every other non-empty type takes the generic third-party branch.
        if (CommonUtils.isNotEmpty(loginType)) {
            // 手机号登录
            if ("TYPE_MOBILE".equals(loginType)) {
                hasLoginParams = CommonUtils.isNotEmpty(mobileAccount) && CommonUtils.isNotEmpty(mobilePassword) && CommonUtils.isNotEmpty(mobileSession);
            }
            // Google登录
            else if ("google".equalsIgnoreCase(loginType)) {
                // Google also needs a non-empty access token from UserSession, while the request
                // below sends thirdPartyToken.
                hasLoginParams = CommonUtils.isNotEmpty(thirdPartyId) && CommonUtils.isNotEmpty(thirdPartyEmail) && CommonUtils.isNotEmpty(UserSession.getAccessToken());
            }
            // 三方登录
            else {
                hasLoginParams = CommonUtils.isNotEmpty(thirdPartyId) && CommonUtils.isNotEmpty(thirdPartyEmail);
            }
        }

        if (!isEligible || !hasLoginParams) {
            return;
        }

        this.listener = listener;

        // The request stage repeats the credential checks, so a Google login goes out through
        // thirdPartyLogin with loginType passed unchanged.
        if (CommonUtils.isNotEmpty(loginType)) {
            if ("TYPE_MOBILE".equals(loginType)) {
                if (CommonUtils.isNotEmpty(mobileAccount) && CommonUtils.isNotEmpty(mobilePassword) && CommonUtils.isNotEmpty(mobileSession)) {
                    ThreadPools.getIoPool().execute(() -> new UserProtocol().loginWithMobile(mobileAccount, mobilePassword, mobileSession, "", true, loginCallback));
                }
            } else {
                if (CommonUtils.isNotEmpty(thirdPartyId) && CommonUtils.isNotEmpty(thirdPartyEmail)) {
                    ThreadPools.getIoPool().execute(() -> new UserProtocol().thirdPartyLogin(loginType, thirdPartyId, thirdPartyToken, thirdPartyName, thirdPartyEmail, "", "", true, null, loginCallback));
                }
            }
        }
    }

    public AutoLogin() {
        loginType = UserSession.getThirdType();

        // An empty stored type leaves every credential field null, so login returns at its
        // parameter check.
        if (CommonUtils.isNotEmpty(loginType)) {
            if ("TYPE_MOBILE".equals(loginType)) {
                mobileAccount = UserSession.getMobile();
                mobilePassword = UserSession.getPassword();
                mobileSession = UserSession.getRegion();
            }
            // 三方登录
            else {
                thirdPartyId = UserSession.getThirdId();
                thirdPartyToken = UserSession.getThirdToken();
                // thirdPartyName is filled from getThirdSecret and thirdPartyEmail from
                // getThirdNickname; the second is the one login requires to be non-empty.
                thirdPartyName = UserSession.getThirdSecret();
                thirdPartyEmail = UserSession.getThirdNickname();
            }
        }
    }

    public interface LoginCallback {
        void onSuccess(LoginUserEntity userEntity);
        void onFailure(FailEntity failEntity);
    }

}
