/*
 * Fetches app-wide data from the account server: guest push-token registration, badges, splash
 * ads, device and stream configuration, share texts, filter lists and keyed configuration. Each
 * method resolves the base URL from DispatcherUrls, builds a SortedMap, often filled from a new
 * DeviceInfo and from UserSession, and sends it through the inherited getWithCommonParams or
 * postFormWithCommonParams. Results return through a per-call callback interface, except badges,
 * which are broadcast with postEvent. Only findConfigure reports a missing base URL to its caller;
 * the other methods return silently with no request.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResListEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.BadgesEntity;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;
import com.ixvivel.android.protocols.entity.ShareTextList;
import com.ixvivel.android.protocols.entity.SplashAdvertiseEntity;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;
import app.util.common.AppUtils;
import app.analytics.EventReporter;
import app.log.Logger;
import app.session.UserSession;

import java.util.List;

public class AppGlobalProtocol extends BaseProtocol {

    /**
     * Registers the push token for a guest device along with device identifiers and the channel
     * name. An empty token or an empty base URL ends the call before any request; success and
     * failure are only written to the debug log.
     */
    public void updateGuestFcmToken(String fcmToken) {
        String rootUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(fcmToken) || TextUtils.isEmpty(rootUrl)) {
            return;
        }
        final DeviceInfo deviceInfo = new DeviceInfo(AppHelper.getContext());

        String nnId4 = deviceInfo.getAndroidId();
        String nnId2 = "";
        String nnId5 = deviceInfo.getMacAddress();
        String channel = ChannelManager.getChannelName(AppHelper.getContext());
        String gsf_id = deviceInfo.getGsfId();
        String pseudo_id = deviceInfo.getDeviceUuid();
        String appVersion = deviceInfo.getAppVersion();

        SortedMap args = AppUtils.sortedMapOf("nnid4", nnId4, "nnid2", nnId2);
        args.put("nnid5", nnId5);
        args.put("channel", channel);
        args.put("gsf_id", gsf_id);
        args.put("pseduo_id", pseudo_id);
        args.put("app_version", appVersion);
        args.put("FCM_id", fcmToken);

        String url = AppUtils.putAndConcat(args, "nonopara",EventReporter.getQueryString(AppHelper.getContext()), rootUrl, "/nonolive/appserv/guest/init");

        // args is passed again here after putAndConcat has been given it while building the URL.
        getWithCommonParams(url, args, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                Logger.debug("updateGuestFcmToken success");
            }

            @Override
            public void onFail(FailEntity failInfo) {
                Logger.debug("updateGuestFcmToken fail");
            }
        });
    }

    /**
     * Loads badge data and broadcasts it instead of using a callback: success posts an
     * EventWrapper with code 45221 holding the parsed entity, with no null check, and failure
     * posts code 45222. Listeners must subscribe to those codes to see the result.
     */
    public void fetchBadges() {
        String rootUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(rootUrl, "/nonolive/appserv/badge/get");
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                BadgesEntity entity = parseEntity(result.getBody(),BadgesEntity.class);
                postEvent(new EventWrapper(45221, entity));
            }

            @Override
            public void onFail(FailEntity failInfo) {
                postFailEvent(45222, failInfo);
            }
        });
    }

    public void fetchSplashAdvertise(final SplashAdvertiseCallback callback) {
        String rootUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(rootUrl, "/nonolive/gappserv/splash/get");
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // A Gson TypeToken is needed because the generic List element type cannot be
                // expressed with a class literal; the list is passed on without a null check.
                List<SplashAdvertiseEntity> entities = parseList(result.getBody(),
                        new TypeToken<List<SplashAdvertiseEntity>>(){}.getType());
                if (callback != null) {
                    callback.onSuccess(entities);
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
     * Result contract for fetchSplashAdvertise.
     */
    public interface SplashAdvertiseCallback {
        void onSuccess(List<SplashAdvertiseEntity> data);
        void onFail(FailEntity entity);
    }

    /**
     * Asks for device-tailored configuration, describing the device by OS, brand and model, app
     * version, network type and hardware figures. User id and login name are added only when a
     * user is logged in.
     */
    public void fetchDeviceConfig(final DeviceConfigCallback callback) {
        String rootUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(rootUrl, "/nonolive/gappserv/configure/getDeviceConfig");

        DeviceInfo deviceInfo = new DeviceInfo(AppHelper.getContext());

        String osVersion = deviceInfo.getOsVersion();
        String brand = deviceInfo.getBrand();
        String model = deviceInfo.getModel();
        String appVersion = deviceInfo.getAppVersion();
        String network = deviceInfo.getNetworkType();

        SortedMap params = new SortedMap();

        if (UserSession.isLoggedIn()) {
            params.put("user_id", String.valueOf(UserSession.getUserId()));
            params.put("loginname", UserSession.getLoginName());
        }
        params.put("os_platform", "android");
        params.put("os_version", osVersion);
        // Brand and model are joined with no separator: brand "A" and model "B1" give "AB1".
        params.put("device_model", brand + model);
        params.put("app_version", appVersion);
        params.put("network", network);
        params.put("sp", "");
        // Integer division of the maximum CPU frequency in kHz by 1000, so 2400000 becomes "2400"
        // and any remainder is dropped.
        params.put("cpu_hz", String.valueOf(DevicePerformance.getCpuMaxFreqKhz()/1000));
        // Total memory divided by 1024 * 1024 with integer division, so 4294967296 becomes "4096".
        params.put("device_ram", String.valueOf(MemoryUtils.getTotalMemory(AppHelper.getContext())/(1024 * 1024)));
        params.put("cpu_type", MemoryUtils.getCpuType());

        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                DeviceCustomConfigEntity entity = parseEntity(result.getBody(), DeviceCustomConfigEntity.class);
                // A null parsed entity calls neither onSuccess nor onFail, so the caller receives
                // no answer in that case.
                if (callback != null && entity != null) {
                    callback.onSuccess(entity);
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
     * onSuccess only ever receives a non-null entity, because fetchDeviceConfig skips the callback
     * otherwise.
     */
    public interface DeviceConfigCallback {
        void onSuccess(DeviceCustomConfigEntity entity);
        void onFail(FailEntity entity);
    }

    /**
     * Requests share texts, passing both version numbers as strings; the parsed list reaches
     * onSuccess without a null check.
     */
    public void fetchShareContent(int newVer, int oldVer, final ShareTextCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/share/getShareContent");

        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));

        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                ShareTextList list = parseEntity(result.getBody(), ShareTextList.class);
                if (callback != null) {
                    callback.onSuccess(list);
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

    public interface ShareTextCallback {
        void onSuccess(ShareTextList list);
        void onFail(FailEntity entity);
    }

    /**
     * Unlike fetchDeviceConfig, user_id is sent whether or not a user is logged in, and
     * device_model holds the model alone without the brand or network type.
     */
    public void fetchStreamParams(final StreamParamsCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/configure/getStreamParams");

        DeviceInfo deviceInfo = new DeviceInfo(AppHelper.getContext());

        String osVersion = deviceInfo.getOsVersion();
        String model = deviceInfo.getModel();
        String appVersion = deviceInfo.getAppVersion();

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("os_version", osVersion);
        params.put("os_platform", "android");
        params.put("device_model", model);
        params.put("app_version", appVersion);
        params.put("cpu_hz", String.valueOf(DevicePerformance.getCpuMaxFreqKhz()/1000));
        params.put("device_ram", String.valueOf(MemoryUtils.getTotalMemory(AppHelper.getContext())/(1024 * 1024)));
        params.put("cpu_type", MemoryUtils.getCpuType());

        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // The body is parsed only when a callback exists, and the entity is handed over
                // without a null check.
                if (callback != null) {
                    StreamParamsEntity entity = parseEntity(result.getBody(), StreamParamsEntity.class);
                    callback.onSuccess(entity);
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
     * Result contract for fetchStreamParams; onSuccess gets whatever parseEntity returned.
     */
    public interface StreamParamsCallback {
        void onSuccess(StreamParamsEntity entity);
        void onFail(FailEntity entity);
    }

    /**
     * Uses the same new_ver and old_ver pair as fetchShareContent, aimed at the filter resource
     * list; the entity is delivered unchecked.
     */
    public void fetchFilterList(int newVer, int oldVer, final FilterListCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/configure/filterList");
        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                FilterResListEntity entity = parseEntity(result.getBody(), FilterResListEntity.class);
                if (callback != null) {
                    callback.onSuccess(entity);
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

    public interface FilterListCallback {
        void onSuccess(FilterResListEntity entity);
        void onFail(FailEntity entity);
    }

    /**
     * Looks up configuration by key with a form POST and forwards the raw RequestCallback, so the
     * caller parses the result. It is the only method here that reports a missing base URL,
     * calling onFail with code -1 and message "url isEmpty" instead of returning silently.
     */
    public void findConfigure(int newVer, int oldVer, String[] keys, RequestCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            if (callback != null) {
                callback.onFail(new FailEntity(-1, "url isEmpty"));
            }
            return;
        }
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/appserv/configure/find");
        String keysStr = "";
        // Keys are joined with commas, so {"a", "b"} becomes "a,b"; a null or empty array leaves
        // keysStr empty and the keys parameter is then omitted.
        if (keys != null && keys.length > 0) {
            keysStr = TextUtils.join(",", keys);
        }
        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));
        // nonopara carries the EventReporter query string for the application context.
        params.put("nonopara", EventReporter.getQueryString(AppHelper.getContext()));
        if (!TextUtils.isEmpty(keysStr)) {
            params.put("keys", keysStr);
        }
        postFormWithCommonParams(url, params, callback);
    }

}
