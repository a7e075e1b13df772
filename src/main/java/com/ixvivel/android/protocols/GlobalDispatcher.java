/*
 * Finds the server addresses the app should use by asking a list of dispatcher URLs, one at a
 * time. The constructor reads a comma-separated list from DispatcherUrls. fetchDispatcher starts
 * at the first entry, and requestDispatcher posts encoded device and session details to it. When a
 * request fails, or its reply cannot be parsed, the next URL is tried. Once the list runs out, the
 * callback gets a FailEntity with code -1. urlIndex and callback are state shared by the whole
 * chain of retries.
 */
package com.ixvivel.android.protocols;

import android.util.Log;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.BytesCodec;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.XorChecksumCodec;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GlobalDispatcherEntity;

import app.analytics.EventReporter;
import app.http.callback.HttpCallback;
import app.http.request.StringBodyRequest;
import app.log.Logger;
import app.session.UserSession;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class GlobalDispatcher extends BaseProtocol {

    /**
     * Trimmed, non-empty dispatcher base URLs, in their configured order.
     */
    private ArrayList<String> urls;
    /**
     * Position of the next URL for nextUrl to hand out. It is set back to 0 on success, on final
     * failure and at the start of each fetch.
     */
    private int urlIndex;
    /**
     * Kept as a field so the asynchronous retries can reach it. A second fetchDispatcher call
     * during a chain replaces it and resets urlIndex.
     */
    private DispatcherCallback callback;

    public interface DispatcherCallback {
        void onSuccess(GlobalDispatcherEntity response);
        void onFail(FailEntity error);
    }

    /**
     * Splits the configured string on commas and trims each part, skipping blank ones. For
     * example, " a , ,b" gives [a, b]. An empty setting leaves the list empty, and a later fetch
     * then fails with "url is empty".
     */
    public GlobalDispatcher() {
        urls = new ArrayList<>();
        urlIndex = 0;
        String originalUrls = DispatcherUrls.getDispatcherUrls();
        if (CommonUtils.isNotEmpty((CharSequence) originalUrls)) {
            String[] splits = CommonUtils.splitString(originalUrls, ",");
            urls.clear();
            for (String split : splits) {
                split = split.trim();
                if (CommonUtils.isNotEmpty((CharSequence) split)) {
                    urls.add(split);
                }
            }
        }
    }

    /**
     * Must be called to start a lookup. It returns immediately, and the result arrives later
     * through the callback.
     */
    public void fetchDispatcher(DispatcherCallback callback) {
        this.callback = callback;
        urlIndex = 0;
        requestDispatcher(nextUrl());
    }

    private void requestDispatcher(String url) {
        // A null URL means the list is exhausted or empty, so the failure is reported without
        // making a request.
        if (CommonUtils.isEmpty((CharSequence) url)) {
            if (this.callback != null) {
                this.callback.onFail(new FailEntity(-1, "url is empty"));
            }
            return;
        }

        url = AppUtils.concatTwo(url, "/serverListV2");
        Logger.println(Log.DEBUG, "GlobalDispatcher", "url: " + url, null);

        final String env;
        // The server environment is added to the payload only for the two dispatcher hosts named
        // in this check.
        if (url.contains("203.0.113.9") || url.contains("dispatch1.example")) {
            env = DispatcherUrls.getServerEnv();
        } else {
            env = null;
        }

        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());

        String country = DispatcherUrls.getRegionCountry();
        String location = DispatcherUrls.getLocation();
        String cluster = DispatcherUrls.getCluster();

        String gid = GuestInfoManager.getInstance().getGuestId();
        String loginname = null;
        String uid = null;
        if (UserSession.isLoggedIn()) {
            uid = String.valueOf(UserSession.getUserId());
            loginname = UserSession.getLoginName();
        }
        String nnid1 = "";
        String nnid4 = EventReporter.getNnid4();

        String cpu = MemoryUtils.getCpuInfo();

        DeviceInfo mDeviceInfo = new DeviceInfo(AppInitHelper.getContext());
        // Joins the cache size and data size with "/" and then removes every space from the whole
        // string.
        String mem = mDeviceInfo.getCacheSize() + "/" + mDeviceInfo.getDataSize();
        mem = mem.replace(" ", "");

        JSONObject jobj = new JSONObject();
        // All keys are added in one try block, so if one put throws, the keys after it are skipped
        // and the partial object is still sent.
        try {
            if (CommonUtils.isNotEmpty((CharSequence) uid)) {
                jobj.put("uid", uid);
            }
            if (CommonUtils.isNotEmpty((CharSequence) loginname)) {
                jobj.put("loginname", loginname);
            }
            if (CommonUtils.isNotEmpty((CharSequence) gid)) {
                jobj.put("gid", GuestInfoManager.getInstance().getGuestId());
            }
            if (CommonUtils.isNotEmpty((CharSequence) nnid1)) {
                jobj.put("nnid1", nnid1);
            }
            if (CommonUtils.isNotEmpty((CharSequence) nnid4)) {
                jobj.put("nnid4", nnid4);
            }
            jobj.put("ver", deviceInfo.getAppVersion());
            jobj.put("fr", "android");
            jobj.put("nt", deviceInfo.getNetworkType());
            jobj.put("bd", deviceInfo.getBrand());
            jobj.put("bm", deviceInfo.getModel());
            jobj.put("devi", deviceInfo.getOsVersion());
            jobj.put("nnid2", "");
            jobj.put("la", "ja");
            jobj.put("wh", deviceInfo.getScreenResolution());
            jobj.put("cpu", cpu);
            jobj.put("mem", mem);
            jobj.put("from_app", "pribevel");
            jobj.put("ch_1", ChannelManager.getChannelName(AppInitHelper.getContext()));
            if (CommonUtils.isNotEmpty((CharSequence) country)) {
                jobj.put("country", country);
            }
            if (CommonUtils.isNotEmpty((CharSequence) location)) {
                jobj.put("location", location);
            }
            if (CommonUtils.isNotEmpty((CharSequence) cluster)) {
                jobj.put("cluster", cluster);;
            }
            if (CommonUtils.isNotEmpty((CharSequence) env)) {
                jobj.put("env", env);;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String postData = jobj.toString();
        Logger.println(Log.DEBUG, "GlobalDispatcher", "post data: " + postData, null);

        // The plain payload is wrapped in an outer object as protocol version 1, with the payload
        // itself encoded by CommonUtils.encodeString under "data".
        jobj = new JSONObject();
        try {
            jobj.put("protover", 1);
            jobj.put("data", CommonUtils.encodeString(postData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postContent = jobj.toString();

        StringBodyRequest builder = new StringBodyRequest();
        builder.setUrl(url);
        builder.setContentString(postContent);
        builder.build().execute(new HttpCallback(){

            @Override
            public void onSuccess(Object data) {
                String response = (String) data;
                GlobalDispatcherEntity entity = GlobalDispatcher.this.parseResponse(response);
                if (entity != null) {
                    // Resetting the index makes the next fetch start from the first dispatcher
                    // again.
                    urlIndex = 0;
                    if (callback != null) {
                        callback.onSuccess(entity);
                    }
                } else {
                    // fall back to the next dispatcher url, or report failure when none is left
                    String url = nextUrl();
                    // Trying the next URL calls requestDispatcher again from inside this callback.
                    // With two URLs, a failure on the first moves on to the second, and a failure
                    // on that one too makes nextUrl return null, which triggers notifyFailure.
                    if (CommonUtils.isEmpty((CharSequence) url)) {
                        notifyFailure("parseGlobalDispatcherEntity fail");
                        urlIndex = 0;
                    } else {
                        requestDispatcher(url);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                String url = nextUrl();
                // An exception without a message leaves error null, and a null exception gives an
                // empty string.
                String error = exception == null ? "" : exception.getMessage();
                if (CommonUtils.isEmpty((CharSequence) url)) {
                    notifyFailure(error);
                    urlIndex = 0;
                } else {
                    requestDispatcher(url);
                }
            }

        });
    }

    private void notifyFailure(String error) {
        if (this.callback != null) {
            this.callback.onFail(new FailEntity(-1, error));
        }
    }

    /**
     * Reverses the request encoding. It reads protover, then decodes the "data" string with
     * BytesCodec and XorChecksumCodec and parses the result as JSON. Any exception, such as bad
     * JSON or a failed decode, returns null, and the caller then moves on to the next URL. Keys
     * that are missing become empty strings through optString, not null.
     */
    private GlobalDispatcherEntity parseResponse(String response) {
        try {
            JSONObject jobj = new JSONObject(response);

            GlobalDispatcherEntity globalDispatcherEntity = new GlobalDispatcherEntity();
            globalDispatcherEntity.protover = jobj.optInt("protover");
            Logger.debug("GlobalDispatcher", "response protover: " + globalDispatcherEntity.protover, null);
            String decodeData = new String(XorChecksumCodec.decode(BytesCodec.fromString(jobj.optString("data"))));
            Logger.debug("GlobalDispatcher", "response data: " + decodeData, null);
            jobj = new JSONObject(decodeData);
            globalDispatcherEntity.cloudacsvr = optUrl(jobj, "cloudacsvr");
            globalDispatcherEntity.imdispatcher = optUrl(jobj, "imdispatcher");
            globalDispatcherEntity.mcdispatcher = optUrl(jobj, "mcdispatcher");
            globalDispatcherEntity.h5svr = optUrl(jobj, "h5svr");
            globalDispatcherEntity.imgsvr = optUrl(jobj, "imgsvr");
            globalDispatcherEntity.applogsvr = optUrl(jobj, "applogsvr");
            globalDispatcherEntity.appId = jobj.optString("appId");
            globalDispatcherEntity.mediaulsvr = optUrl(jobj, "mediaulsvr");
            globalDispatcherEntity.mediadlsvr = optUrl(jobj, "mediadlsvr");
            globalDispatcherEntity.imageulsvr = optUrl(jobj, "imgulsvr");
            globalDispatcherEntity.imagedlsvr = optUrl(jobj, "imgdlsvr");

            globalDispatcherEntity.country = jobj.optString("country");
            globalDispatcherEntity.location = jobj.optString("location");
            globalDispatcherEntity.cluster = jobj.optString("cluster");
            globalDispatcherEntity.dispatcher = jobj.optString("dispatcher");
            return globalDispatcherEntity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the URL at urlIndex, or null once past the end, and advances the index on every
     * call. With two URLs, the calls after a reset return u0, u1, null while the index goes 1, 2,
     * 3.
     */
    private String nextUrl() {
        String url = null;
        if (urlIndex < urls.size()) {
            url = urls.get(urlIndex);
        }
        urlIndex ++;
        return url;
    }

    /**
     * Removes one trailing slash so callers can append paths that begin with "/". For example,
     * "host/" becomes "host" and "host//" becomes "host/".
     */
    private String optUrl(JSONObject jobj, String key) {
        String value = jobj.optString(key);
        if (value.endsWith("/")) {
            return value.substring(0, value.length() - 1);
        } else {
            return value;
        }
    }

}
