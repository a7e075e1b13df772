/*
 * Sends the app's user and account requests (mobile and third-party login, registration, captcha,
 * profile edits, follow and fan lists, blacklist, trailer booking) and delivers their results.
 * Each request method reads the base URL from DispatcherUrls.getCloudAcsvrUrl(), puts its
 * parameters into a SortedMap and hands the full URL to a sender inherited from BaseProtocol, such
 * as getWithCommonParams, postFormWithCommonParams or postJson. Results reach the caller through
 * one of the nested callback interfaces, through a RequestCallback passed straight through, or,
 * when no callback is given, through postEvent, postFailEvent or bindEventBus with numeric ids.
 * The login and registration flows also write shared state in UserSession and LoginState, and
 * several read the current session's user id and access token.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.splash.VerificationCodeInfo;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.AccountFinance;
import com.ixvivel.android.protocols.entity.FansList;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.IncomeListEntity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;
import com.ixvivel.android.protocols.entity.UpdateAlbumEntity;
import com.ixvivel.android.protocols.entity.UserList;
import com.ixvivel.android.protocols.entity.UserListV2;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.analytics.EventReporter;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProtocol extends BaseProtocol {

    /**
     * Result sink for changeCountry and for the handler that updateUserAccount builds internally.
     * It has the same shape as LoginResultCallback but is a separate type, so the two are not
     * interchangeable.
     */
    public interface LoginUserCallback {
        void onLoginUser(LoginUserEntity user);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by getUserById. When getUserById gets no callback, it posts event 45321 or 45322
     * instead.
     */
    public interface UserByIdCallback {
        void onUser(UserEntity e);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by fetchLiveUser and fetchLiveUserAt. onLiveUser can receive null if the body does not
     * parse, because neither method checks the parsed value.
     */
    public interface LiveUserCallback {
        void onLiveUser(LiveUserEntity user);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by searchFollowing. onUsersFound only ever gets a non-null list; a body without models
     * is routed to onFail with code -1.
     */
    public interface UserSearchCallback {
        void onUsersFound(List<UserEntity> users);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by fetchUserProfile. With a null callback that method posts events 45252 and 45253
     * instead.
     */
    public interface UserProfileCallback {
        void onProfile(UserProfileEntity profile);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by fetchFans and fetchFansFirstPage. Unlike the other callbacks here, the failure
     * method is named onFailure.
     */
    public interface FansCallback {
        void onFansLoaded(FansList result);

        void onFailure(FailEntity errorEntity);
    }

    /**
     * Used by fetchUserRelation. The entity passed to onRelation, when non-null, already has
     * _targetUserId set to the queried follow user id.
     */
    public interface FollowRelationCallback {
        void onRelation(FollowRelationEntity entity);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by sendCaptchaWithCallback. onCaptchaSent only receives a non-null entity; an
     * unparseable body becomes onFail with code -1.
     */
    public interface CaptchaSendCallback {
        void onCaptchaSent(SendCaptchaEntity sendCaptchaEntity);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by updateAlbum. onFail can be called with null when the response or its body is
     * missing.
     */
    public interface AlbumUpdateCallback {
        void onAlbumUpdated(UpdateAlbumEntity entity);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by loginWithMobile and thirdPartyLogin. When it is supplied, it replaces the 45097 and
     * 45098 events those methods post otherwise.
     */
    public interface LoginResultCallback {
        void onLoginUser(LoginUserEntity user);

        void onFail(FailEntity failEntity);
    }

    /**
     * Used by requestQrLogin. onFail receives null when the server answers with a non-zero code,
     * so implementations must accept a null FailEntity.
     */
    public interface QrLoginCallback {
        void onSuccess();

        void onFail(FailEntity failEntity);
    }

    /**
     * Makes sure a region dialing code carries a leading plus: "1" becomes "+1", "+1" is returned
     * unchanged, and any value that CommonUtils.isNotEmpty rejects is returned as it is. Every
     * mobile-number request in this class passes its region through here, so callers may supply
     * the code with or without the plus.
     */
    private String normalizePhoneCode(String regionOrCode) {
        if (CommonUtils.isNotEmpty(regionOrCode) && !regionOrCode.startsWith("+")) {
            return AppUtils.concatTwo("+", regionOrCode);
        } else {
            return regionOrCode;
        }
    }

    /**
     * 获取收益记录
     */
    public void fetchIncome(int userId) {
        // Returns silently when no base URL is configured: neither 45127 nor 45128 is posted, so
        // listeners get nothing at all.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        // Requests the revenue records grouped by date rather than as individual entries.
        params.put("group", "date");
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/appserv/finance/revenue");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // The parsed entity is posted without a null check, so listeners of 45127 must
                // handle a null IncomeListEntity.
                IncomeListEntity ret = parseEntity(result.getBody(), IncomeListEntity.class);
                postEvent(new EventWrapper<>(45127, ret));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45128, failEntity);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(int userId) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        // Only the user id is sent. findUserByMobile uses the same findOneV2 endpoint but looks
        // the user up by mobile number instead.
        params.put("user_id", userId + "");
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/findOneV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                LoginUserEntity ret = parseEntity(result.getBody(), LoginUserEntity.class);
                // The session is updated before the event goes out, so listeners reading
                // UserSession when 45131 arrives already see the fresh data.
                UserSession.updateUser(ret);
                postEvent(new EventWrapper<>(45131, ret));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45132, failEntity);
            }
        });
    }

    /**
     *  需要验证码确认的注册之前的调用
     *
     */
    public void requestRegisterCaptcha(String area){

        String base = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(base)) {
            return;
        }

        // The area string is sent under the key nnid1. The raw response body, not a parsed entity,
        // is posted on event 45297, and listeners parse it themselves.
        SortedMap<String, String> params = AppUtils.singleSortedMap("nnid1", area);
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/register/needcaptcha");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                postEvent(new EventWrapper<>(45297, result.getBody()));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45298, failEntity);
            }
        });
    }

    /**
     * 用户注册
     */
    public void registerMobile(final String mobile, final String password, final String region, final String name, final String sex, final String avatar,
                                final String birth,final String captcha) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        // Registration sends the chosen credentials together with the profile fields. The region
        // is normalized to the "+code" form, and nonopara carries the EventReporter query string.
        SortedMap<String, String> params = AppUtils.sortedMapOf("mobile", mobile, "pass", password);
        params.put("mobile_region", normalizePhoneCode(region));
        params.put("loginname", name);
        params.put("sex", sex);
        params.put("avatar", avatar);
        params.put("birth", birth);
        params.put("captcha",captcha);
        params.put("nonopara", EventReporter.getQueryString(AppInitHelper.getContext()));

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/regV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // Marks the parsed user as new (is_new = 1) so later code can treat this login as
                // a registration. The null check keeps an unparseable body from throwing here.
                LoginUserEntity ret = parseEntity(result.getBody(), LoginUserEntity.class);
                if (ret != null) {
                    ret.is_new = 1;
                }
                // setCurrentUser is called even when ret is null, and the login type is set to 110
                // before any listener is notified.
                UserSession.setCurrentUser(ret);
                LoginState.setLoginType(110);
                // 45097 is also the success id for loginWithMobile and thirdPartyLogin, so
                // listeners on that id receive registrations as well as logins.
                bindEventBus(45137);
                postEvent(new EventWrapper<LoginUserEntity>(45097, ret));
                // The mobile credentials are stored for later login only when a user was actually
                // parsed, and the region is normalized the same way as in the request.
                if (ret != null) {
                    UserSession.setMobileLoginParams(mobile,password, normalizePhoneCode(region));
                }
                AppInitHelper.logAppsFlyerEvent("registraion", null);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("result", "succ");
                eventMap.put("login_method", "mobile");
                AppLogger.logEvent3(AppInitHelper.getContext(),"login", "manual","",eventMap);

            }

            @Override
            public void onFail(FailEntity failEntity) {
                // Login type 111 marks a failed registration. It is set before failure event 45138
                // is posted so listeners see the updated state.
                LoginState.setLoginType(111);
                postFailEvent(45138, failEntity);
            }
        });
    }

    /**
     * Fetches one page of the user's follow list and forwards the raw result to the caller's
     * callback. With a null callback the response is dropped. fetchFollowListPage hits the same
     * endpoint but can fall back to events.
     */
    public void fetchFollowList(int userId,int page,int limit, RequestCallback callback){
        String host = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(host)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("page",String.valueOf(page));
        params.put("limit",String.valueOf(limit));

        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/gappserv/user/followList");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if(callback!=null){
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if(callback!=null){
                    callback.onFail(failEntity);
                }
            }
        });

    }

    /**
     * 获取粉丝列表（gappserv 接口）
     */
    public void fetchFansList(int page, int limit, int userId, final RequestCallback callback) {
        // Fetches a fans page from gappserv/user/fansList keyed by user_id and forwards the raw
        // result. fetchFans queries a different endpoint (appserv/friends/getFans) with
        // follow_user_id and parses the result into a FansList.
        String host = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(host)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/gappserv/user/fansList");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                }
            }
        });
    }

    /**
     * 获取粉丝列表，结果通过事件发送
     */
    public void fetchFansDefault(int userId,int page,int limit) {
        // Passes a null callback, so fetchFans reports through events 45115 and 45116.
        fetchFans(userId,page,limit,null);
    }

    /**
     * 获取粉丝列表
     */
    public void fetchFans(int userId,int page,int limit, final FansCallback callback) {
        String host = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(host)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        // The user whose fans are wanted is sent as follow_user_id, not user_id.
        params.put("follow_user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/appserv/friends/getFans");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                FansList ret = parseEntity(result.getBody(), FansList.class);
                // With a null callback, results go out as events 45115 and 45116 instead.
                if (callback != null) {
                    callback.onFansLoaded(ret);
                } else {
                    postEvent(new EventWrapper<FansList>(45115, ret));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                } else {
                    postFailEvent(45116, failEntity);
                }
            }
        });
    }

    /**
     * Checks an SMS captcha for a mobile number. category and req_id are forwarded unchanged and
     * must match the values used when the captcha was requested. The raw body is posted on 45091,
     * and failures on 45092.
     */
    public void verifyCaptcha(String mobile, String region, String captcha, String category,String req_id) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("mobile", mobile);
        params.put("mobile_region", normalizePhoneCode(region));
        params.put("captcha", captcha);
        params.put("category",category);
        params.put("req_id",req_id);

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/sms/verifyCaptchaV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // Login type 108 records a successful captcha check and 109 a failed one. Both are
                // set before the events are posted.
                LoginState.setLoginType(108);
                    postEvent(new EventWrapper<>(45091, result.getBody()));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                LoginState.setLoginType(109);
                postFailEvent(45092, failEntity);
            }
        });
    }

    /**
     * Non-silent login with no callback, so the outcome is delivered as event 45097 or 45098.
     */
    public void loginWithMobileDefault(String mobile, String pass, String region, String name) {
        loginWithMobile(mobile, pass, region, name, false,null);
    }

    /**
     * 预约节目单
     */
    public void bookTrailer(String trailerId, final RequestCallback callback) {
        // With no base URL the method returns without calling the callback, so a caller waiting on
        // it hears nothing.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/announce/book");
        SortedMap<String, String> params = new SortedMap<>();
        // Reads the LIVE_SELF_FOLLOW_INVISIBLE_KEY setting, defaulting to false, and sends it as
        // invisible=1 or 0. followUser and bookTrailerRx read the same flag.
        boolean isInvisible = (boolean) PrefsProvider.getSettingPrefs().getPreference(AppInitHelper.getContext(),"LIVE_SELF_FOLLOW_INVISIBLE_KEY", false);
        params.put("invisible", isInvisible ? "1" : "0");
        // The trailer id goes in a JSON body {"trailer_id": ...} while the invisible flag rides as
        // a URL parameter. If building the JSON throws, the request is not sent and the callback
        // is never called.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trailer_id", trailerId);
            postJsonWithParams(sb.toString(), params, jsonObject.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消预约节目单
     */
    public void cancelBook(String trailerId, final RequestCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Unlike booking, cancelling sends only the JSON body through postJson, with no invisible
        // flag or other URL parameters.
        sb.append(base).append("/nonolive/gappserv/announce/cancelBook");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trailer_id", trailerId);
            postJson(sb.toString(), jsonObject.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取节目单详情，body 为请求的 JSON 内容
     */
    public void fetchDetailTrailers(String body, final RequestCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/trailers/getDetailTrailers");
        // The caller's body string is sent as-is, so the caller must build the JSON; nothing is
        // validated here.
        postJson(sb.toString(), body, callback);
    }

    /**
     * Logs in with mobile number and password. With isSilent true the call is a background
     * re-login: its success is dropped when the session lacks complete login info, and no
     * manual-login analytics event is logged. A non-null callback replaces events 45097 and 45098.
     */
    public void loginWithMobile(String mobile, String pass, String region, String name, final boolean isSilent,final LoginResultCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.sortedMapOf("mobile", mobile, "pass", pass);
        params.put("mobile_region", normalizePhoneCode(region));
        params.put("loginname", name);
        params.put("nonopara", EventReporter.getQueryString(AppInitHelper.getContext()));

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/loginV2");
        // The platform is recorded as "mobile" before the request is sent, so it is set even if
        // the login later fails.
        LoginState.setPlatform("mobile");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // A silent login that completes after the session has lost its login info is
                // thrown away whole: no session write, callback, event or analytics. This keeps a
                // late background response from logging the user back in.
                if (isSilent && !UserSession.hasCompleteLoginInfo()) {
                    // discard
                    return;
                }
                LoginUserEntity ret = parseEntity(result.getBody(), LoginUserEntity.class);
                // The session is replaced before the callback or event, so receivers see the new
                // user. Login type 103 marks mobile login success.
                UserSession.setCurrentUser(ret);
                LoginState.setLoginType(103);
                if (callback!=null){
                    callback.onLoginUser(ret);
                }else {
                    postEvent(new EventWrapper<LoginUserEntity>(45097, ret));
                }
                // Saved credentials are updated only when a user was parsed, with the region in
                // normalized "+code" form.
                if(ret!=null){
                    UserSession.setMobileLoginParams(mobile,pass, normalizePhoneCode(region));
                }
                // logLogin runs for both silent and manual logins. The "1" here and the "0" in
                // onFail mark success and failure.
                AppLogger.logLogin(AppInitHelper.getContext(), "1", null, "phone", mobile);
                if (!isSilent) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("result", "succ");
                    eventMap.put("login_method", "mobile");
                    AppLogger.logEvent3(AppInitHelper.getContext(),"login", "manual","",eventMap);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (failEntity != null) {
                    // Failure entities are tagged with isSilent in their obj field, so a 45098
                    // listener can tell a background re-login failure from a user-initiated one.
                    failEntity.obj = isSilent;
                }
                // Login type 104 marks mobile login failure. It is set before the callback or
                // event is fired.
                LoginState.setLoginType(104);
                if (callback!=null){
                    callback.onFail(failEntity);
                }else {
                    postFailEvent(45098, failEntity);
                }
                AppLogger.logLogin(AppInitHelper.getContext(), "0", null, "phone", mobile);
            }
        });
    }

    /**
     * 获取关注的主播列表
     */
    public void fetchFollowingHosts(int userId, RequestCallback callback) {
        // With a callback and no base URL, the caller gets a synchronous failure with code -1
        // instead of a silent return.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base) && callback != null) {
            callback.onFail(new FailEntity(-1, ""));
            return;
        }
        // With no callback, a default handler is installed that parses the body as UserList and
        // reports through events 45105 and 45106.
        if (callback == null) {
            callback = new RequestCallback() {

                @Override
                public void onResult(ResultEntity result) {
                    // A null result is turned into failure event 45106 with code -1. Ids 45105 and
                    // 45106 are also posted by fetchFollowListPage, so listeners cannot tell the two
                    // calls apart.
                    if (result != null) {
                        UserList ret = parseEntity(result.getBody(), UserList.class);
                        postEvent(new EventWrapper<>(45105, ret));
                    } else {
                        postFailEvent(45106, new FailEntity(-1, ""));
                    }
                }

                @Override
                public void onFail(FailEntity failEntity) {
                    postFailEvent(45106, failEntity);
                }
            };
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", userId + "");
        StringBuilder sb = new StringBuilder();
        // Only user_id is sent; this endpoint has no paging parameters.
        sb.append(base).append("/nonolive/gappserv/followPage/followHostList");
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 获取关注列表，未传回调时结果通过事件发送
     */
    public void fetchFollowListPage(int userId, int page, int limit, RequestCallback callback) {
        // Same fallback pattern as fetchFollowingHosts, but the default handler parses with
        // UserListV2.parseEntityFromJson because the followList response has a different shape.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base) && callback != null) {
            callback.onFail(new FailEntity(-1, ""));
            return;
        }
        // The default handler is built only when the caller passes none, so a supplied callback
        // receives the raw ResultEntity without any parsing.
        if (callback == null) {
            callback = new RequestCallback() {

                @Override
                public void onResult(ResultEntity result) {
                    if (result != null) {
                        UserList ret = UserListV2.parseEntityFromJson(result.getBody());
                        postEvent(new EventWrapper<>(45105, ret));
                    } else {
                        postFailEvent(45106, new FailEntity(-1, ""));
                    }
                }

                @Override
                public void onFail(FailEntity failEntity) {
                    postFailEvent(45106, failEntity);
                }
            };
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/followList");
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 获取回放列表
     */
    public void fetchFollowPlaybackList(int pageIndex, int pageSize,RequestCallback callback){
        // Only page and limit are sent; no user id is added here. With a callback and no base URL,
        // the caller gets an immediate failure with code -1.
        String base = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(base) && callback!=null) {
            callback.onFail(new FailEntity(-1, ""));
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageSize));

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/videocontent/playback/app/followPlaybackList");
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 改变国家地区
     */
    public void changeCountry(String newCountry, final LoginUserCallback callback){
        // Asks the server to change the user's country. The parsed user is handed to the callback
        // only: UserSession is not updated here and no event is posted.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("target_country", newCountry);

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/changeCountry");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                LoginUserEntity ret = parseEntity(result.getBody(), LoginUserEntity.class);
                if (callback != null) {
                    callback.onLoginUser(ret);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                }
            }
        });
    }

    /**
     * 搜索关注的主播
     */
    public void searchFollowing(String keyword,int page, int limit, int userId, final UserSearchCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        // The keyword is sent as pattern together with paging and the owner's user id.
        SortedMap<String, String> params = AppUtils.singleSortedMap("pattern", keyword);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("user_id", String.valueOf(userId));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/followSearch");
        // callback is dereferenced without a null check, so callers must pass one.
        RequestCallback op = new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                UserList ret = UserListV2.parseEntityFromJson(resultEntity.getBody());
                // Success requires both a parsed list and non-null models. Anything else becomes a
                // failure with code -1, so onUsersFound never receives null.
                if (ret != null && ret.models != null) {
                    callback.onUsersFound(ret.models);
                } else {
                    callback.onFail(new FailEntity(-1, ""));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                // A null failure entity is not forwarded, so in that case the callback hears
                // nothing.
                if (failEntity != null) {
                    callback.onFail(failEntity);
                }
            }
        };
        getWithCommonParams(sb.toString(), params, op);
    }

    /**
     * 发送登录二维码请求
     */
    public void requestQrLogin(String qrInfo, final QrLoginCallback callback){
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        // The scanned QR payload is sent as qr_info. The session access token is added only when a
        // user is logged in, so the server can tie the QR login to that account.
        SortedMap<String, String> params = AppUtils.singleSortedMap("qr_info", qrInfo);

        LoginUserEntity login_user_entity = UserSession.currentUser;
        if(login_user_entity !=null){
            params.put("access_token",login_user_entity.accessToken);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/requestQRLogin");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // Success is decided by the result code: 0 calls onSuccess, and any other code
                // calls onFail(null) with no details.
                if(result.getCode() == 0){
                    if(callback!=null){
                        callback.onSuccess();
                    }
                }else {
                    if(callback!=null){
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if(callback!=null){
                    callback.onFail(failEntity);
                }
            }
        });
    }

    /**
     * 加入到黑名单
     */
    public void addToBlacklist(int userId, final RequestCallback callback) {
        // Adds a user to the blacklist, sending the target as black_user_id. The raw result goes
        // to the callback unparsed.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append("/nonolive/gappserv/user/blacklist/add");
        params.put("black_user_id", String.valueOf(userId));
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 从黑名单中移除
     */
    public void removeFromBlacklist(int userId,final RequestCallback callback){
        // Removes a user from the blacklist. It mirrors addToBlacklist, differing only in the
        // endpoint path.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append("/nonolive/gappserv/user/blacklist/remove");
        params.put("black_user_id", String.valueOf(userId));
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 获取黑名单列表
     */
    public void fetchBlacklist(final RequestCallback callback) {
        // No parameters beyond the common ones are added. The server works out whose blacklist to
        // return.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append("/nonolive/gappserv/user/blacklist/get");
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * Manual third-party login with an optional phone verification code. Passing a null callback
     * routes the outcome to events 45097 and 45098.
     */
    public void thirdPartyLoginWithCode(String type, String id, String token , String secret ,
                                        String name, String avatar, String sex,
                                        VerificationCodeInfo codeInfo) {
        thirdPartyLogin(type, id, token, secret, name, avatar, sex, false, codeInfo,null);
    }

    /**
     * 三方登录
     */
    public void thirdPartyLogin(final String type, final String id, final String token , final String secret ,
                                final String name, final String avatar, final String sex,
                                final boolean isSilent,VerificationCodeInfo codeInfo ,final LoginResultCallback callback) {
        // Logs in with a third-party identity. The token field is mapped per provider type, an
        // optional VerificationCodeInfo adds a phone check, and the request goes out as a form
        // POST, unlike mobile login which uses GET. isSilent and callback behave as in
        // loginWithMobile.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.sortedMapOf("third_type", type, "third_id", id);
        //Twitter three param
        if ("google".equalsIgnoreCase(type)) {
            params.put("third_code", token);
        } else if ("twitter".equalsIgnoreCase(type)) {
            params.put("third_token", token);
            params.put("third_secret", secret);
        } else {
            params.put("third_token", token);
        }

        params.put("loginname", name);
        params.put("avatar", avatar);
        params.put("sex", sex);
        // With code info, the encrypted captcha, the phone number and the normalized region are
        // added so the server can verify the phone during login.
        if(codeInfo!=null){
            params.put("captcha",codeInfo.getEncryptedCode());
            params.put("mobile",codeInfo.getPhone());
            params.put("mobile_region",normalizePhoneCode(codeInfo.getRegion()));
        }
        params.put("nonopara", EventReporter.getQueryString(AppInitHelper.getContext()));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/thirdLoginV3");
        // The platform is recorded as the third-party type before sending, even if the login later
        // fails.
        LoginState.setPlatform(type);
        postFormWithCommonParams(sb.toString(), params, new RequestCallback() {

            @Override
            public void onResult(ResultEntity result) {
                // As in loginWithMobile, a silent login whose session lost its login info while in
                // flight is discarded without any side effect.
                if (isSilent && !UserSession.hasCompleteLoginInfo()) {
                    // discard
                    return;
                }
                LoginUserEntity ret = parseEntity(result.getBody(), LoginUserEntity.class);
                // Unlike mobile login, a body that does not parse ends the flow here: no session
                // write, login type, callback or event.
                if (ret == null){
                    return;
                }
                UserSession.setCurrentUser(ret);
                // Login type 101 marks third-party success and 102 in onFail marks failure.
                LoginState.setLoginType(101);
                if (callback!=null){
                    callback.onLoginUser(ret);
                }else {
                    postEvent(new EventWrapper<LoginUserEntity>(45097, ret));
                }
                // The third-party credentials are stored in the session only after a user was
                // parsed and announced.
                UserSession.setLoginParams(type, id, token, secret, name);
                AppLogger.logLogin(AppInitHelper.getContext(), "1", null, type, id);
                // Accounts the server reports as newly created (is_new == 1) also log the
                // "registraion" event, the same one registerMobile logs.
                if (ret.is_new == 1) {
                    AppInitHelper.logAppsFlyerEvent("registraion", null);
                }
                if (!isSilent) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("result", "succ");
                    eventMap.put("login_method", type);
                    AppLogger.logEvent3(AppInitHelper.getContext(),"login", "manual","",eventMap);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (failEntity != null) {
                    // Tagging the failure with isSilent lets 45098 listeners ignore background
                    // failures, as in loginWithMobile.
                    failEntity.obj = isSilent;
                }
                LoginState.setLoginType(102);
                if (callback!=null){
                    callback.onFail(failEntity);
                }else{
                    postFailEvent(45098, failEntity);
                }
                AppLogger.logLogin(AppInitHelper.getContext(), "0", null, type, id);
            }
        });
    }

    /**
     * 预约节目单 RX
     */
    public Observable<Integer> bookTrailerRx(final String trailerId) {
        // Nothing is sent until subscription, and each subscriber triggers its own request because
        // the work runs inside Observable.create. It emits a single 1 and completes on success, or
        // an error with code -1 on failure.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                String base = DispatcherUrls.getCloudAcsvrUrl();
                // A missing base URL becomes an error with code -1 rather than a silent return, so
                // subscribers always terminate.
                if (TextUtils.isEmpty(base)) {
                    AppUtils.emitError(-1, "", emitter);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(base).append("/nonolive/gappserv/announce/book");
                SortedMap<String, String> params = new SortedMap<>();
                boolean isInvisible = (boolean) PrefsProvider.getSettingPrefs().getPreference(AppInitHelper.getContext(),"LIVE_SELF_FOLLOW_INVISIBLE_KEY", false);
                params.put("invisible", isInvisible ? "1" : "0");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("trailer_id", trailerId);
                    postJsonWithParams(sb.toString(), params, jsonObject.toString(), new RequestCallback() {
                        @Override
                        public void onResult(ResultEntity resultEntity) {
                            emitter.onNext(1);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail(FailEntity failEntity) {
                            // The failure message is passed through when present; a null failure
                            // entity yields an empty message, still with code -1.
                            AppUtils.emitError(-1, failEntity == null ? "" : failEntity.message, emitter);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON build failure is reported to the subscriber as an ObserverError with
                    // code -1, so the stream still terminates.
                    emitter.onError(new ObserverError(-1, ""));
                }
            }
        });
        return observable;
    }

    /**
     * 获取个人资料
     */
    public void fetchUserProfile(int userId,  final UserProfileCallback callback) {
        // Loads a user's profile. With a null callback, results go out as events 45252 and 45253.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/profileV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // The parsed profile is not null-checked, so the callback or event listener can
                // receive null.
                UserProfileEntity ret = parseEntity(result.getBody(), UserProfileEntity.class);
                if (callback != null) {
                    callback.onProfile(ret);
                } else {
                    postEvent(new EventWrapper<UserProfileEntity>(45252, ret));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                } else {
                    postFailEvent(45253, failEntity);
                }
            }
        });
    }

    /**
     * 根据手机号码查找用户
     */
    public void findUserByMobile(String mobile, String region) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        // Looks up a user by mobile number and normalized region on the same findOneV2 endpoint as
        // fetchUserInfo. The raw body goes to event 45085 without parsing or any session update.
        SortedMap<String, String> params = AppUtils.singleSortedMap("mobile", mobile);
        params.put("mobile_region", normalizePhoneCode(region));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/findOneV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                postEvent(new EventWrapper<>(45085, result.getBody()));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45086, failEntity);
            }
        });
    }

    /**
     * 根据验证码重置密码
     */
    public void resetPasswordBySms(String mobile, String region, String captcha, String password,String requestId) {
        // Resets the password using an SMS captcha. The category is fixed to "reset_pass", and
        // requestId must be the req_id from the captcha request.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("mobile", mobile);
        params.put("mobile_region", normalizePhoneCode(region));
        params.put("captcha", captcha);
        params.put("pass", password);
        params.put("category","reset_pass");
        params.put("req_id",requestId);

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/updatePassBySMSV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // Login type 112 records a successful reset and 113 a failed one. The raw body is
                // posted on 45093.
                LoginState.setLoginType(112);
                postEvent(new EventWrapper<>(45093, result.getBody()));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                LoginState.setLoginType(113);
                postFailEvent(45094, failEntity);
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendCaptcha(String mobile, String region, String category, boolean isRetry) {
        // Passes a null callback, so success calls bindEventBus(45089) and failure posts event
        // 45090.
        sendCaptchaWithCallback(mobile, region, category, isRetry, null);
    }

    public void sendCaptchaWithCallback(String mobile, String region, String category, boolean isRetry, final CaptchaSendCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("mobile", mobile);
        params.put("mobile_region", normalizePhoneCode(region));
        params.put("category", category);
        // isRetry is sent as retry=1 or 0 so the server can tell a resend from a first request.
        params.put("retry", isRetry ? "1" : "0");
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/sms/sendCaptchaV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // With a callback, the body is parsed into a SendCaptchaEntity and a parse failure
                // becomes onFail with code -1. Without one, the body is ignored and only id 45089
                // is passed to bindEventBus.
                if (callback != null) {
                    SendCaptchaEntity ret = parseEntity(result.getBody(), SendCaptchaEntity.class);
                    if (ret != null) {
                        callback.onCaptchaSent(ret);
                    } else {
                        callback.onFail(new FailEntity(-1, ""));
                    }
                } else {
                    bindEventBus(45089);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                } else {
                    postFailEvent(45090, failEntity);
                }
            }
        });
    }

    /**
     * 修改个人资料
     */
    public void updateProfile(String accessToken, int userId, String intro, String loginName, String sex, final String birth) {
        // Only the fields the caller supplies are sent. A null argument leaves the server value
        // unchanged, and loginName is also skipped when empty.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("accessToken", accessToken);
        params.put("user_id", String.valueOf(userId));
        if (CommonUtils.isNotEmpty(loginName)) {
            params.put("loginname", loginName);
        }

        // Any non-null intro, even an empty one, is sent together with intro_update=1, so an empty
        // string is how the caller clears the intro.
        if (intro != null) {
            params.put("intro", intro);
            params.put("intro_update", "1");
        }

        if (sex != null) {
            params.put("sex", sex);
        }

        // birth must be in yyyy-MM-dd form. It is converted by CommonUtil.parseTimeWithPattern and
        // sent as birth_ts rather than as text.
        if (birth != null) {
            long birthTime = CommonUtil.parseTimeWithPattern(birth, "yyyy-MM-dd");
            params.put("birth_ts", String.valueOf(birthTime));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/updateProfile");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // A response only counts as success when its code is 0. Other codes call
                // bindEventBus(28686), the same id whose failure event onFail posts. updateAlbum
                // also posts id 28685.
                if (result != null && result.getCode() == 0) {
                    bindEventBus(28685);
                } else {
                    bindEventBus(28686);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(28686, failEntity);
            }
        });
    }


    /**
     * 修改用户信息
     */
    public void updateUserAccount(String accessToken, int userId, String name) {
        // The handler is created before the base URL check, so with no base URL it is never used
        // and no event is sent.
        final LoginUserCallback callback = new LoginUserCallback() {
            @Override
            public void onLoginUser(LoginUserEntity entity) {
                // On success the login name in the session is updated from the returned entity,
                // then ids 45191 and 45111 are both passed to bindEventBus. On failure both 45192
                // and 45112 are posted.
                UserSession.updateLoginName(entity);
                bindEventBus(45191);
                bindEventBus(45111);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45192, failEntity);
                postFailEvent(45112, failEntity);
            }
        };
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = AppUtils.singleSortedMap("accessToken", accessToken);
        params.put("user_id", String.valueOf(userId));
        String avatar = null;
        if (CommonUtils.isNotEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (CommonUtils.isNotEmpty(name)) {
            params.put("loginname", name);
        }

        String intro = null;
        if (CommonUtils.isNotEmpty(intro)) {
            params.put("intro", intro);
        }


        String anchor_intro = null;
        if (CommonUtils.isNotEmpty(anchor_intro)) {
            params.put("anchor_intro", anchor_intro);
        }

        String sex = null;
        if (CommonUtils.isNotEmpty(sex)) {
            params.put("sex", sex);
        }

        String sex_update = null;
        if (CommonUtils.isNotEmpty(sex_update)) {
            params.put("sex_update", sex_update);
        }

        String birth = null;
        if (CommonUtils.isNotEmpty(birth)) {
            params.put("birth", birth);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/appserv/user/update");
        // The response is routed through LoginCallback, which is built with this protocol and the
        // handler above.
        getWithCommonParams(sb.toString(), params, new LoginCallback(this, callback));
    }


    /**
     * 修改相册
     */
    public void updateAlbum(String update_id, String url, int op, final AlbumUpdateCallback callback) {
        String host = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // Only the pieces the caller provides are sent: id and url when non-empty, and op only
        // when positive, so op 0 or below leaves it off.
        SortedMap<String, String> params = new SortedMap<>();
        if (CommonUtils.isNotEmpty(update_id)) {
            params.put("id", update_id);
        }
        if (CommonUtils.isNotEmpty(url)) {
            params.put("url", url);
        }
        if (op > 0) {
            params.put("op", String.valueOf(op));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/gappserv/user/updateAlbum");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // A missing result or body calls onFail(null), with no failure details.
                if (result != null && result.getBody() != null) {
                    UpdateAlbumEntity ret = parseEntity(result.getBody(), UpdateAlbumEntity.class);
                    // With a null callback nothing is delivered, not even event 28685. That event
                    // is posted only when a callback exists and the body parsed.
                    if (callback != null) {
                        callback.onAlbumUpdated(ret);
                        if (ret != null) {
                            postEvent(new EventWrapper<UpdateAlbumEntity>(28685, ret));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                }
            }
        });
    }

    public void fetchAnnouncements(final RequestCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        // Reads the user id from the current session rather than taking it as an argument.
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/announce/infoList");
        getWithCommonParams(sb.toString(), params, callback);
    }

    /**
     * 获取直播间资料
     */
    public void fetchLiveUser(int fromRoomId, final LiveUserCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/live/findLiveUserByUserId");
        // The fromRoomId argument is sent under the key user_id. With no base URL the method
        // returns without calling the callback.
        params.put("user_id", fromRoomId + "");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                LiveUserEntity e = parseEntity(result.getBody(), LiveUserEntity.class);
                if (callback != null) {
                    callback.onLiveUser(e);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                }
            }
        });
    }

    /**
     * 获取直播间资料，可指定超时时间
     */
    public void fetchLiveUserAt(int fromRoomId, long timeoutMills, final LiveUserCallback callback) {
        // Same lookup as fetchLiveUser, with two differences: a missing base URL calls onFail with
        // code -1, and timeoutMills is passed to getWithCommonParamsAndTimeout.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1, ""));
            }
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/live/findLiveUserByUserId");
        params.put("user_id", fromRoomId + "");
        getWithCommonParamsAndTimeout(sb.toString(), params, timeoutMills, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                LiveUserEntity e = parseEntity(result.getBody(), LiveUserEntity.class);
                if (callback != null) {
                    callback.onLiveUser(e);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                }
            }
        });
    }

    public void getUserById(int userId, final UserByIdCallback callback) {
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/gappserv/user/findByMyIdOrUserId");
        // The id is sent under the key id for the findByMyIdOrUserId endpoint. With a null
        // callback, results go out as events 45321 and 45322.
        params.put("id", userId + "");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                UserEntity e = parseEntity(result.getBody(), UserEntity.class);
                if (callback != null) {
                    callback.onUser(e);
                } else {
                    postEvent(new EventWrapper<UserEntity>(45321, e));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                } else {
                    postFailEvent(45322, failEntity);
                }
            }
        });
    }

    /**
     * 获取粉丝列表
     */
    public void fetchFansFirstPage(int userId, FansCallback callback) {
        // Always asks for page 1 with limit 0.
        fetchFans(userId,1,0,callback);
    }

    /**
     * 获取用户之间的关注关系
     */
    public void fetchUserRelation(int userId, final int followUserId, final FollowRelationCallback callback) {
        // Looks up the follow relation between userId and followUserId. With a null callback,
        // results go out as events 45133 and 45134.
        String host = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("follow_user_id", String.valueOf(followUserId));
        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/gappserv/friends/getUserRelation");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                FollowRelationEntity ret = parseEntity(result.getBody(), FollowRelationEntity.class);
                if (ret != null) {
                    // The queried target id is stamped onto the result so the receiver knows which
                    // user the relation refers to.
                    ret._targetUserId = followUserId;
                }
                if (callback != null) {
                    callback.onRelation(ret);
                } else {
                    postEvent(new EventWrapper<FollowRelationEntity>(45133, ret));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFail(failEntity);
                } else {
                    postFailEvent(45134, failEntity);
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void unfollowUser(int followUserId, String posi) {
        String host = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        // The current user's id and access token come from the session; only the target and the
        // posi string come from the caller.
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("follow_user_id", String.valueOf(followUserId));
        params.put("accessToken", UserSession.getAccessToken());
        params.put("posi", posi);

        StringBuilder sb = new StringBuilder();
        sb.append(host).append("/nonolive/gappserv/friends/unfollowV2");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                FollowEntity ret = parseEntity(result.getBody(), FollowEntity.class);
                // A body that does not parse is turned into failure event 45078 with code -1. A
                // parsed result is stamped with the target id before being posted on 45077.
                if (ret != null) {
                    ret._targetUserId = followUserId;
                    postEvent(new EventWrapper<FollowEntity>(45077, ret));
                } else {
                    postFailEvent(45078, new FailEntity(-1, ""));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45078, failEntity);
            }
        });
    }

    /**
     * 关注用户
     */
    public void followUser(final int followUserId, String followName, String posi, final boolean isTrailer,String event_loc) {
        // Not logged in means nothing is sent and no event is posted. This check comes before the
        // base URL lookup.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String host = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(UserSession.getUserId()));

        params.put("loginname", UserSession.getLoginName());
        params.put("follow_user_id", String.valueOf(followUserId));
        params.put("follow_loginname", followName);
        params.put("accessToken", UserSession.getAccessToken());
        params.put("posi", posi);
        params.put("event_loc",event_loc);
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/nonolive/gappserv/friends/followV2");
        // The same invisible setting as in bookTrailer is read and sent as invisible=1 or 0.
        boolean isInvisible = (boolean) PrefsProvider.getSettingPrefs().getPreference(AppInitHelper.getContext(),"LIVE_SELF_FOLLOW_INVISIBLE_KEY", false);
        params.put("invisible", isInvisible ? "1" : "0");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(ResultEntity result) {
                FollowEntity ret = parseEntity(result.getBody(), FollowEntity.class);
                // On a parsed result, the target id and the isTrailer flag (1 or 0) are stamped
                // onto it before event 45075 is posted. The "follow" event is logged only on this
                // path; a parse failure becomes 45076 with code -1.
                if (ret != null) {
                    ret._targetUserId = followUserId;
                    ret.isTrailer = isTrailer ? 1 : 0;
                    postEvent(new EventWrapper<FollowEntity>(45075, ret));
                    AppInitHelper.logAppsFlyerEvent("follow", null);
                } else {
                    postFailEvent(45076, new FailEntity(-1, ""));
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45076, failEntity);
            }
        });
    }

    /**
     * 我的账户
     */
    public void fetchAccountFinance(int userId, int pageIndex, int pageSize) {
        // Loads one page of the account's finance records. Parsed results go out as event 45129
        // without a null check, and failures as 45130.
        String base = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageSize));
        StringBuilder sb = new StringBuilder();
        sb.append(base).append("/nonolive/appserv/finance/account");
        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(ResultEntity result) {
                AccountFinance ret = parseEntity(result.getBody(), AccountFinance.class);
                postEvent(new EventWrapper<AccountFinance>(45129, ret));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45130, failEntity);
            }
        });
    }
}
