/*
 * Sends the app's HTTP requests with shared parameters and turns JSON replies into callbacks.
 * Static getters lazily build one connection pool, dispatcher, DNS lookup and OkHttpClient. Each
 * request method records its URL in requestUrl, fills the caller's SortedMap with user, device and
 * time values plus a sign, and passes it to HttpRequestBase inside a ResultCallback. That callback
 * parses a ResultEntity, hands its times and settings version to shared services, and then calls
 * onResult or onFail, unless the bound LifecycleOwner has been destroyed.
 */
package com.pribevel.network.protocol;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.AppContext;
import app.prefs.PrefsProvider;
import app.dns.DnsResolver;
import app.base.net.http.callback.ResponseCallback;
import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.common.AppUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.AppConfigService;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.provider.UserService;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.NnCodecUtil;
import com.pribevel.network.okhttp.log.LoggingInterceptor;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class BaseProtocol extends HttpRequestBase implements LifecycleObserver {

    private static ConnectionPool connectionPool;
    private static Dns dns;
    private static Dispatcher dispatcher;
    private static OkHttpClient okHttpClient;
    private LifecycleOwner lifecycleOwner;
    /**
     * Set by onDestroy; once true, ResultCallback drops both replies and errors, so the caller's
     * callback is never reached.
     */
    private boolean destroyed;
    
    /**
     * URL of the latest request started on this instance, without any appended query;
     * onResultReceived reads it to decide whether to pass on the settings version.
     */
    protected String requestUrl = null;

    public static ConnectionPool getConnectionPool() {
        if (connectionPool == null) {
            connectionPool = new ConnectionPool();
        }
        return connectionPool;
    }

    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }

    public static Dns getDns() {
        if (dns == null) {
            // An UnknownHostException from DnsResolver becomes an empty address list instead of
            // propagating out of the lookup.
            dns = host -> {
                List<InetAddress> results = null;
                try {
                    results = DnsResolver.getInstance().resolve(host);
                } catch (UnknownHostException e) {
                    results = new ArrayList<>(0);
                }
                return results;
            };
        }
        return dns;
    }

    /**
     * Built once with the shared pool, dispatcher and DNS, 10-second connect, read and write
     * timeouts, and a logging interceptor tagged "BaseProtocol".
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            int sdkInt = Build.VERSION.SDK_INT;
                builder.connectionPool(getConnectionPool())
                        .dispatcher(getDispatcher())
                        .dns(getDns());
            	builder.connectTimeout(10, TimeUnit.SECONDS);
    			builder.readTimeout(10, TimeUnit.SECONDS);
    			builder.writeTimeout(10, TimeUnit.SECONDS);
                builder.addInterceptor(new LoggingInterceptor("BaseProtocol", AppContext.debugMode)).build();
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
     /**
      * Every parsed response updates server time, settings version and cloud time; null is ignored.
      */
     protected void onResultReceived(ResultEntity result){
    	if (result == null) {
			return;
		}
            GuestInfoManager.InstanceHolder.INSTANCE.setServerTime(result.getTimestamp());
            // Responses from these two endpoints never pass on their settings version.
            if (CommonUtils.isNotEmpty((CharSequence) requestUrl)
                    && (!requestUrl.contains("/user/clearFCM") && !requestUrl.contains("/acmesvc/msgbox/message/config/common/update"))){
                AppConfigService appConfig = ARouter.getInstance().navigation(AppConfigService.class);
                if (appConfig != null) {
                    appConfig.setSettingsVersion(result.getSettingVersion());
                }
            }
            GuestInfoManager.InstanceHolder.INSTANCE.setCloudTime(result.getTsMs());
    }
    
    /**
     * Bridges the base ResponseCallback to a RequestCallback. A null callback is allowed: replies
     * are still parsed and fed to onResultReceived, but nothing is delivered.
     */
    protected class ResultCallback extends ResponseCallback {

        private RequestCallback callback;

        public ResultCallback(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            if (destroyed){
                return;
            }
            // fromJson never returns null, so no guard is needed below; text that is not JSON
            // arrives as a failure with code -1, an empty timestamp and a ts_ms of 0.
            String json = (String) response;
            ResultEntity resultEntity = ResultEntity.fromJson(json);
            // Runs for failed replies too, so server and cloud time follow every reply that gets
            // this far.
            onResultReceived(resultEntity);
            // Success only when code is exactly "0"; any other code, say "1001", reaches onFail
            // with that code and the message.
            if (resultEntity.isSuccess()) {
                if (callback != null) {
                    callback.onResult(resultEntity);
                }
            } else {
                if (callback != null) {
                    callback.onFail(resultEntity.getFailEntity());
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        	if (destroyed){
                return;
            }
            // Unless test URLs are on, the server addresses are refreshed (at most once a minute)
            // before the failure is reported. The failure carries code -1 and the exception
            // message, or "" when e is null.
            CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
            if (commonService != null && !commonService.isTestUrlEnabled()) {
            	commonService.refreshServerAddresses();
			}
            if (callback != null) {
                callback.onFail(new FailEntity(-1, e==null ? "" : e.getMessage()));
            }
        }
    }

    /**
     * Flags the instance before detaching, so any reply still in flight is dropped; removing the
     * observer means the owner's lifecycle no longer holds this instance.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    public BaseProtocol() {
    }

    /**
     * A null owner behaves like the no-argument constructor; otherwise onDestroy runs when the
     * owner is destroyed.
     */
    public BaseProtocol(LifecycleOwner lifecycle) {
        this.lifecycleOwner = lifecycle;
        destroyed = false;
        if (lifecycle != null) {
            lifecycle.getLifecycle().addObserver(this);
        }
    }

    /**
     * Hashes with CommonUtils.md5 the protocol key from NnCodecUtil followed by each non-empty
     * value in the map's iteration order, with no keys or separators. For values "1", "" and "3"
     * the hashed text is the key followed by "13". A null or empty map yields "" without hashing.
     */
    public static String buildSign(SortedMap signParams) {
        if (signParams == null || signParams.size() == 0) {
            return "";
        }

        StringBuilder sbSign = new StringBuilder();
        sbSign.append(NnCodecUtil.getProtocolKey(2));

        Set<Entry<String, String>> set = signParams.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                sbSign.append(entry.getValue());
            }
        }

        String sign = CommonUtils.md5(sbSign.toString());
        return sign;
    }

    /**
     * Adds shared parameters to params in place and signs them; a null map is left alone. User id,
     * finance country and token need a logged-in user. Country, location and cluster are added
     * only when non-empty. Of this class's callers, only getWithCommonParams passes a non-null
     * postData, which is checked against the live-server path.
     */
    public static void addCommonParams(SortedMap params, String postData) {
        if (params == null) {
            return;
        }
        String location = "";
        String cluster = "";
        String country = "";
        UserService userService = ARouter.getInstance().navigation(UserService.class);
        if (userService != null) {
        	country = userService.getRegionCountry();
            location = userService.getLocation();
            cluster = userService.getCluster();
            if(userService.isLoggedIn()) {
            	params.put("__user_id",String.valueOf(userService.getUserId()));
                params.put("__fc", userService.getFinanceCountry());
                params.put("accessToken", userService.getAccessToken());
			} 
		}
        
        params.put("timestamp", GuestInfoManager.InstanceHolder.INSTANCE.getServerTimeText());
        params.put("__guest_id", GuestInfoManager.InstanceHolder.INSTANCE.getGuestId());

        DeviceInfo deviceInfo = new DeviceInfo(AppContext.getContext());
        String deviceModel = deviceInfo.getBrand() + deviceInfo.getModel();

        params.put("__platform", "android");
        params.put("__v", deviceInfo.getAppVersion());
        params.put("__bm", deviceModel);
        params.put("__z", TimeZone.getDefault().getID());
        params.put("__la", "ja");

        // An empty value is skipped by buildSign and by buildQueryString, so it adds nothing to
        // the sign or the query but still stays in the map.
        params.put("nnid1", "");

        params.put("from_app", "acmeapp");

        if (CommonUtils.isNotEmpty((CharSequence) country)) {
            params.put("__country", country);
        }
        if (CommonUtils.isNotEmpty((CharSequence) location)) {
            params.put("__location", location);
        }
        if (CommonUtils.isNotEmpty((CharSequence) cluster)) {
            params.put("__cluster", cluster);
        }
        // Debug switch: for the live-server endpoint with live_server_type "play", __location
        // becomes "deny-quic". This runs before signing, so the sign covers the new value.
        boolean disableQuic = (Boolean)PrefsProvider.getDebugPrefs().get(AppContext.getContext(), "DISABLE_QUIC_TEST", Boolean.FALSE);
        if (disableQuic && postData != null && postData.contains("/acmesvc/gappserv/live/liveserver")) {
            String type = params.get("live_server_type");
            if ("play".equals(type)) {
                params.put("__location", "deny-quic");
            }
        }

        // Signing must stay last, since any parameter put afterwards is not covered; sign itself
        // is added after hashing and so is not part of its own input.
        String sign = buildSign(params);
        params.put("sign", sign);
    }

    public void postFormWithCommonParams(String url, SortedMap params, RequestCallback callback) {
    	requestUrl = url;
        if (params == null) {
            params = new SortedMap();
        }
        addCommonParams(params, null);
        postForm(url, params, new ResultCallback(callback));
    }

    public static String buildDefaultQuery() {
        return buildQueryString(new SortedMap());
    }

    /**
     * Adds common parameters and sign to params in place, then joins each non-empty value as
     * key=value separated by &. Values are URL-encoded as UTF-8 and keys are not: a = "x y" with b
     * = "" gives "a=x+y" and no b.
     */
    public static String buildQueryString(SortedMap params) {
        if (params == null) {
            params = new SortedMap();
        }
        addCommonParams(params, null);

        StringBuilder sb = new StringBuilder();
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = params.get(key);

            if (CommonUtils.isNotEmpty((CharSequence) value)) {
                try {
                    sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Passing url lets addCommonParams apply the "deny-quic" override; the other request methods
     * here pass null and never trigger it.
     */
    public void getWithCommonParams(String url, SortedMap params, RequestCallback callback) {
    	requestUrl = url;
        if (params == null) {
            params = new SortedMap();
        }
        addCommonParams(params, url);
        get(url, params, new ResultCallback(callback));
    }

    /**
     * 定制每个请求的超时时间
     */
    public void getWithCommonParamsAndTimeout(String url, SortedMap params, long timeout, RequestCallback callback) {
    	requestUrl = url;
        if (params == null) {
            params = new SortedMap();
        }
        addCommonParams(params, null);
        // The given timeout replaces only the read and write timeouts; connect is left as
        // configured.
        getWithTimeout(url, params, timeout, new ResultCallback(callback));
    }

    /**
     * Sends postData, or "" when null, as a JSON body, with common parameters and sign in the
     * query string; a non-null params is filled in place, and a null one is replaced by a new map.
     */
    public void postJsonWithParams(String url, SortedMap params, String postData, RequestCallback callback) {
    	requestUrl = url;
        if (postData == null) {
            postData = "";
        }
        url = new StringBuilder().append(url).append("?").append(buildQueryString(params)).toString();
        // ResultCallback is a ResponseCallback, so this calls HttpRequestBase.postJson, not this
        // class's RequestCallback overload.
        postJson(url, postData, new ResultCallback(callback));
    }

    /**
     * Works like postJsonWithParams, but only the common parameters go into the query.
     */
    public void postJson(String url, String postData, RequestCallback callback) {
    	requestUrl = url;
        if (postData == null) {
            postData = "";
        }
        url = new StringBuilder().append(url).append("?").append(buildDefaultQuery()).toString();
        postJson(url, postData, new ResultCallback(callback));
    }

    public <T> T parseEntity(String json, Class<T> clazz) {
        return CommonUtils.fromJsonWithAppGson(json, clazz);
    }

    public <T> List<T> parseList(String json, Type type) {
        return CommonUtils.fromJsonList(json, type);
    }

    public void postEvent(EventWrapper event) {
        EventBus.getDefault().post(event);
    }

    public void postFailEvent(int what, FailEntity fail) {
        EventBus.getDefault().post(new EventWrapper<FailEntity>(what, fail));
    }

    public void bindEventBus(int eventId) {
        AppUtils.postEvent(eventId, EventBus.getDefault());
    }
}
