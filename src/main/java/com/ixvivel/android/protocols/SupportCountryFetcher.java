/*
 * Fetches the list of supported countries. It tries each dispatcher URL from
 * DispatcherUrls.getDispatcherUrls() in order until one returns a response that parses.
 * fetchCountries stores the listener and rewinds urlIndex, and nextDispatcherUrl advances that
 * index on every pick. requestCountryList posts an encoded device-info payload to url +
 * "/countryListV2". After a transport or parse failure it moves on to the next URL. When the URLs
 * run out, the listener gets a FailEntity with code -1 and the index is reset. listener and
 * urlIndex are instance state, so calling fetchCountries during a fetch replaces the listener and
 * rewinds the index for the fetch already in progress.
 */
package com.ixvivel.android.protocols;

import app.log.Logger;
import app.http.callback.HttpCallback;
import app.http.request.StringBodyRequest;
import app.analytics.EventReporter;
import app.util.CommonUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.BytesCodec;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.XorChecksumCodec;
import com.pribevel.network.protocol.BaseProtocol;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GlobalSupportCountryList;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportCountryFetcher extends BaseProtocol {

    /**
     * Ordered fallback list; the first entry is tried first.
     */
    private ArrayList<String> dispatcherUrls;
    private int urlIndex = 0;
    private CountryListener listener;

    /**
     * Splits the comma-separated URL string, trims each part and drops empty parts. For example, "
     * a , ,b" gives [a, b]; an empty string leaves the list empty.
     */
    public SupportCountryFetcher() {
        dispatcherUrls = new ArrayList<>();
        String glboalArr = DispatcherUrls.getDispatcherUrls();
        if (CommonUtils.isNotEmpty(glboalArr)) {
            String[] urls = CommonUtils.splitString(glboalArr, ",");
            dispatcherUrls.clear();
            for (int i = 0, size = urls.length; i < size; i++) {
                String one = urls[i].trim();
                if (CommonUtils.isNotEmpty(one)) {
                    dispatcherUrls.add(one);
                }
            }
        }
    }

    private void requestCountryList(String url) {
        // An empty or null URL fails at once with code -1. This happens when fetchCountries runs
        // with no configured URLs.
        if (CommonUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onFailure(new FailEntity(-1, "url is empty"));
            }
            return;
        }
        String countryListV2Url = url + "/countryListV2";
        Logger.println(3, "GlobalDispatcher", "getSupportCountryList url: " + countryListV2Url, null);

        String nnid4 = EventReporter.getNnid4();

        String cpuInfo = MemoryUtils.getCpuInfo();
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        // Joins cache size and data size with "/" and removes every space, so a value like "1 GB/2
        // GB" would become "1GB/2GB".
        String memInfo = deviceInfo.getCacheSize() + "/" + deviceInfo.getDataSize();
        memInfo = memInfo.replace(" ", "");

        JSONObject cv2 = new JSONObject();
        // A JSON error stops adding fields but is only printed, so the fields added before it are
        // still sent.
        try {
            if (CommonUtils.isNotEmpty(nnid4)) {
                cv2.put("nnid4", nnid4);
            }
            cv2.put("ver", deviceInfo.getAppVersion());
            cv2.put("fr", "android");
            cv2.put("nt", deviceInfo.getNetworkType());
            cv2.put("bd", deviceInfo.getBrand());
            cv2.put("bm", deviceInfo.getModel());
            cv2.put("devi", deviceInfo.getOsVersion());
            cv2.put("nnid2", "");
            cv2.put("la", "ja");
            cv2.put("wh", deviceInfo.getScreenResolution());
            cv2.put("cpu", cpuInfo);
            cv2.put("mem", memInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String postData = cv2.toString();
        Logger.println(3, "GlobalDispatcher", "getSupportCountryList post data: " + postData, null);

        // The device payload is sent as an encoded string under data, beside the fixed protocol
        // version 1.
        JSONObject dispatcher = new JSONObject();
        try {
            dispatcher.put("protover", 1);
            dispatcher.put("data", CommonUtils.encodeString(postData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = dispatcher.toString();

        StringBodyRequest postRequest = new StringBodyRequest();
        postRequest.setUrl(countryListV2Url);
        postRequest.setContentString(body);
        postRequest.build().enqueue(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // A response that does not parse counts like a network failure and moves on to the
                // next URL. A parsed one resets the index so a later fetch starts from the first
                // URL.
                GlobalSupportCountryList entity = parseCountryList((String) result);
                if (null != entity) {
                    urlIndex = 0;
                    if (null != listener) {
                        listener.onSuccess(entity);
                    }
                } else {
                    String url = nextDispatcherUrl();
                    if (CommonUtils.isEmpty(url)) {
                        notifyFailure("parseGlobalDispatcherEntity fail");
                        urlIndex = 0;
                    } else {
                        requestCountryList(url);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                String message = e == null ? "" : e.getMessage();
                // For example, with URLs [a, b]: a fails and b is tried (index 2), then b fails
                // and nextDispatcherUrl returns null (index 3), so the listener is told and the
                // index returns to 0.
                String url = nextDispatcherUrl();
                if (CommonUtils.isEmpty(url)) {
                    notifyFailure(message);
                    urlIndex = 0;
                } else {
                    requestCountryList(url);
                }
            }
        });
    }

    private void notifyFailure(String message) {
        if (null != listener) {
            listener.onFailure(new FailEntity(-1, message));
        }
    }

    /**
     * Reads protover, decodes the data string with BytesCodec and XorChecksumCodec, then reads
     * country_list entries into en/local pairs. Any exception, including a malformed outer or
     * inner JSON, returns null.
     */
    private GlobalSupportCountryList parseCountryList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            GlobalSupportCountryList entity = new GlobalSupportCountryList();
            entity.protover = object.optInt("protover");
            Logger.debug("GlobalDispatcher", "getSupportCountryList response protover: " + entity.protover, null);
            String data = object.optString("data");

            byte[] decode = BytesCodec.fromString(data);
            byte[] decodes = XorChecksumCodec.decode(decode);
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            String decoded = new String(decodes);
            Logger.debug("GlobalDispatcher", "getSupportCountryList response data: " + decoded, null);

            JSONObject root = new JSONObject(decoded);
            JSONArray array = root.optJSONArray("country_list");
            // A missing or empty country_list still returns an entity with countries left unset,
            // and this counts as success.
            if (null != array && array.length() > 0) {
                entity.countries = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject countryObject = array.optJSONObject(i);
                    GlobalSupportCountryList.GlobalSupportCountry gsc = new GlobalSupportCountryList.GlobalSupportCountry();
                    gsc.en = countryObject.optString("en");
                    gsc.local = countryObject.optString("local");
                    entity.countries.add(gsc);
                }
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the URL at urlIndex, or null once past the end, and always advances the index even
     * when returning null.
     */
    private String nextDispatcherUrl() {
        String url = null;
        if (urlIndex < dispatcherUrls.size()) {
            url = dispatcherUrls.get(urlIndex);
        }
        urlIndex++;
        return url;
    }

    public interface CountryListener {
        void onSuccess(GlobalSupportCountryList entity);

        void onFailure(FailEntity fail);
    }

    /**
     * Resets the index so each fetch starts from the first URL, then sends the first request;
     * requestCountryList reports failure when the list is empty.
     */
    public void fetchCountries(CountryListener listener) {
        this.listener = listener;
        urlIndex = 0;
        String url = nextDispatcherUrl();
        requestCountryList(url);
    }
}
