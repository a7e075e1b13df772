/*
 * Sends account-linking requests to the account server: reading settings, binding and unbinding
 * third-party or mobile logins, checking or changing the mobile password, and changing the bound
 * number. Each method builds a URL from DispatcherUrls.getCloudAcsvrUrl(), fills a SortedMap and
 * issues a GET through the inherited getWithCommonParams, then relays the outcome to a
 * caller-supplied callback. The per-provider helpers funnel into bindAccount or unbindAccount,
 * which choose parameters by the type string. Passwords are sent only after md5 is applied twice.
 * When the base URL is empty, each method returns without a request and without calling its
 * callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.AccountSettingsEntity;
import app.util.common.AppUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountProtocol extends BaseProtocol {

    /**
     * Result contract for loadAccountSettings; onFail can receive null when a response arrived but
     * did not parse into an entity.
     */
    public interface AccountSettingsCallback {
        void onSuccess(AccountSettingsEntity entity);
        void onFail(FailEntity entity);
    }

    /**
     * Requests the settings with no extra parameters. A body that parses to null is reported as
     * onFail(null) rather than onSuccess, so implementations of onFail must handle a null
     * argument.
     */
    public void loadAccountSettings(final AccountSettingsCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        // With no server address nothing is sent and the callback is never invoked, so callers
        // cannot count on getting an answer.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountSettings");
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                AccountSettingsEntity entity = parseEntity(result.getBody(), AccountSettingsEntity.class);
                if (entity != null && callback != null) {
                    callback.onSuccess(entity);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    public void bindFacebook(String id, String token,
                             AccountActionCallback callback) {
        // Facebook sends the token as third_token and nothing in the secret or code slots.
        bindAccount("facebook", null, null, null, null, null, null, id, token, null, null,
                callback);
    }

    public void bindGoogle(String id, String token,
                           AccountActionCallback callback) {
        // The Google token is passed in the thirdCode slot, so it reaches the server as third_code
        // and no third_token is sent.
        bindAccount("google", null, null, null, null, null, null, id, null, null, token, callback);
    }

    public void bindTwitter(String id, String token, String secret,
                            AccountActionCallback callback) {
        // Twitter is the only type that sends both third_token and third_secret.
        bindAccount("twitter", null, null, null, null, null, null, id, token, secret, null, callback);
    }

    public void bindLine(String id, String secret,
                         AccountActionCallback callback) {
        // The value named secret is passed in the thirdToken slot, so it is sent as third_token;
        // the thirdSecret slot stays null.
        bindAccount("line", null, null, null, null, null, null, id, secret, null, null, callback);
    }

    /**
     * Shared implementation for every bind call. The type selects the parameter set: "mobile"
     * sends region, number, hashed password, category, captcha and request id; any other type
     * sends third_id plus provider-specific fields. Arguments for the other branch are ignored, so
     * callers pass null for them.
     */
    public void bindAccount(final String type,
                            String mobileRegion, String mobile, String mobilePass, String category, String captcha, String reqId,
                            String thirdId,
                            String thirdToken,
                            String thirdSecret,
                            String thirdCode,
                            final AccountActionCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        SortedMap params = AppUtils.singleSortedMap("type", type);
        if ("mobile".equals(type)) {
            // mobileRegion must be non-null here, since startsWith is called on it directly. A
            // leading plus is ensured: "86" becomes "+86", while "+86" is kept.
            params.put("mobile_region",
                    mobileRegion.startsWith("+") ? mobileRegion : AppUtils.concatTwo("+", mobileRegion));
            params.put("mobile", mobile);
            // the password is sent hashed twice
            if (CommonUtils.isNotEmpty(mobilePass)) {
                params.put("mobile_pass", CommonUtils.md5(CommonUtils.md5(mobilePass)));
            }
            params.put("category", category);
            params.put("captcha", captcha);
            params.put("req_id", reqId);
        } else {
            params.put("third_id", thirdId);
            // Each non-mobile type except google sends third_token; google relies on third_code
            // instead.
            if (!"google".equals(type)) {
                params.put("third_token", thirdToken);
            }
            // Only twitter adds third_secret and only google adds third_code; facebook and line
            // send third_id and third_token alone.
            if ("twitter".equals(type)) {
                params.put("third_secret", thirdSecret);
            } else if ("google".equals(type)) {
                params.put("third_code", thirdCode);
            }
        }
        getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountBind"), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // Success is reported without reading the body.
                if (callback != null) {
                    callback.onSuccess();
                }
                // A separate map from the request parameters it shadows; it holds only the
                // analytics attribute, and the event is logged even when callback is null.
                Map<String, Object> params = new HashMap<>();
                params.put("link_channel", type);
                AppHelper.logAppsFlyerEvent("link_account", params);
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    public void bindMobile(String mobileRegion, String mobile, String mobilePass, String captcha,
                           String reqId, final AccountActionCallback callback) {
        // Category "bind_mobile" is fixed here; the third-party slots are null because the mobile
        // branch of bindAccount does not read them.
        bindAccount("mobile", mobileRegion, mobile, mobilePass, "bind_mobile", captcha, reqId, null, null, null, null, callback);
    }

    /**
     * Asks the server to verify a number and password pair. Unlike bindAccount, the doubly hashed
     * password goes under the key "pass", and an empty password is omitted. onSuccess means only
     * that the request succeeded; the body is not read. mobileRegion must be non-null.
     */
    public void checkMobilePassword(String mobileRegion, String mobile, String mobilePass, final AccountActionCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("mobile_region",mobileRegion.startsWith("+") ? mobileRegion : AppUtils.concatTwo("+", mobileRegion));
        params.put("mobile", mobile);

        if (CommonUtils.isNotEmpty(mobilePass)) {
            params.put("pass", CommonUtils.md5(CommonUtils.md5(mobilePass)));
        }

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountMobilePasswordCheck");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    public void unbindFacebook(String type, final AccountActionCallback callback) {
        // The argument named type is forwarded as thirdId, the provider account id; the request
        // type itself is fixed to "facebook". The three wrappers below follow the same pattern.
        unbindAccount("facebook", null, null, type, callback);
    }

    public void unbindTwitter(String type, final AccountActionCallback callback) {
        unbindAccount("twitter", null, null, type, callback);
    }

    public void unbindGoogle(String type,final AccountActionCallback callback) {
        unbindAccount("google", null, null, type, callback);
    }

    public void unbindLine(String type,final AccountActionCallback callback) {
        unbindAccount("line", null, null, type, callback);
    }

    /**
     * Removal counterpart of bindAccount: "mobile" sends region and number, any other type sends
     * only third_id. mobileRegion must be non-null when type is "mobile".
     */
    public void unbindAccount(String type, String mobileRegion, String mobile,  String thirdId, final AccountActionCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        SortedMap params = AppUtils.singleSortedMap("type", type);
        if ("mobile".equals(type)) {
            params.put("mobile_region",
                    mobileRegion.startsWith("+") ? mobileRegion : AppUtils.concatTwo("+", mobileRegion));
            params.put("mobile", mobile);
        } else {
            params.put("third_id", thirdId);
        }
        getWithCommonParams(AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountUnbind"), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    /**
     * Sends only the new password, doubly hashed under "pass"; with a null or empty password the
     * request carries no parameters of its own.
     */
    public void updateMobilePassword(String mobilePass, final AccountActionCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        SortedMap params = new SortedMap();

        if (CommonUtils.isNotEmpty(mobilePass)) {
            params.put("pass", CommonUtils.md5(CommonUtils.md5(mobilePass)));
        }

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountUpdateMobilePassword");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    /**
     * Same parameter layout as checkMobilePassword, aimed at the change-mobile endpoint; onSuccess
     * receives no data and mobileRegion must be non-null.
     */
    public void changeMobile(String mobileRegion, String mobile, String mobilePass, final AccountActionCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("mobile_region",mobileRegion.startsWith("+") ? mobileRegion : AppUtils.concatTwo("+", mobileRegion));
        params.put("mobile", mobile);

        if (CommonUtils.isNotEmpty(mobilePass)) {
            params.put("pass", CommonUtils.md5(CommonUtils.md5(mobilePass)));
        }

        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/user/accountChangeMobile");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failInfo) {
                if (callback != null) {
                    callback.onFail(failInfo);
                }
            }
        });
    }

    /**
     * Outcome for actions that return no data: onSuccess means the request completed, onFail
     * forwards the network layer's failure info.
     */
    public interface AccountActionCallback {
        void onSuccess();
        void onFail(FailEntity entity);
    }

}
