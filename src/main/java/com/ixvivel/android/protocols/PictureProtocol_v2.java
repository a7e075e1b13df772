/*
 * Uploads an image file as a multipart request to the image upload server under a random UUID
 * name. uploadPicture builds the URL and the request headers, including a JSON x-pass-params
 * header with user, device and region data, then calls uploadFile. uploadFile sets the timeouts
 * and queues the request with a top-level UploadCallback adapter that wraps the caller's callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.http.call.HttpCall;
import app.http.callback.HttpCallback;
import app.http.request.MultipartRequest;
import app.session.UserSession;
import app.util.common.AppUtils;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class PictureProtocol_v2 extends BaseProtocol {

    public void uploadPicture(String filePath, String virtualUser, UploadCallback callback) {
        String url = DispatcherUrls.getImageUlSvrUrl() + "/upload/file";
        // Each upload gets a fresh random name with a .jpg suffix, whatever the file's real
        // format.
        String fileName = UUID.randomUUID().toString() + ".jpg";

        // If the path is empty or the file does not exist, the method returns without calling the
        // callback.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // SortedMap is used as a TreeMap here, so the headers are kept in key order.
                TreeMap<String, String> headerMap = new SortedMap();
                // Any exception while gathering device info or building the JSON is printed, and
                // the upload goes ahead with whichever headers were already set.
                try {
                    DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
                    String bm = deviceInfo.getBrand() + deviceInfo.getModel();
                    JSONObject ptParams = new JSONObject();
                    ptParams.put("__user_id", String.valueOf(UserSession.getUserId()));
                    ptParams.put("__platform", "android");
                    ptParams.put("__bm", bm);
                    ptParams.put("__v", deviceInfo.getAppVersion());
                    ptParams.put("__country", DispatcherUrls.getRegionCountry());
                    ptParams.put("__location", DispatcherUrls.getLocation());
                    ptParams.put("__cluster", DispatcherUrls.getCluster());
                    ptParams.put("__nt", deviceInfo.getNetworkType());
                    headerMap.put("x-pass-params", ptParams.toString());
                    headerMap.put("virtual_user", virtualUser);
                    headerMap.put("x-file-name", fileName);
                    // virtual_dir is added only for that exact virtualUser value and holds the
                    // session user id.
                    if ("nnphotos".equals(virtualUser)) {
                        headerMap.put("virtual_dir", String.valueOf(UserSession.getUserId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Appends "?" and the default query string to the upload URL.
                StringBuilder sb = AppUtils.newBuilderPair(url, "?");
                sb.append(BaseProtocol.buildDefaultQuery());
                url = sb.toString();

                // The fully qualified name selects the top-level UploadCallback class, which takes
                // this protocol and the caller's callback, not the nested interface of the same
                // simple name.
                uploadFile(url, "file", fileName, file, null, headerMap, new com.ixvivel.android.protocols.UploadCallback(this, callback));
            }
        }
    }

    public void uploadFile(String url, String name, String filename, File file,
                           Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        MultipartRequest builder = new MultipartRequest();
        builder.addFile(name, filename, file);
        builder.setUrl(url);
        builder.setHeaders(headers);
        builder.setParams(params);
        HttpCall httpCall = builder.build();
        // Connect timeout is 10 s; read and write timeouts are 120 s each.
        httpCall.setConnectTimeout(10 * 1000);
        httpCall.setReadTimeout(120 * 1000);
        httpCall.setWriteTimeout(120 * 1000);
        // enqueue hands the call and the callback to the HTTP client, so results arrive through
        // the callback, not as a return value.
        httpCall.enqueue(callback);
    }

    /**
     * The caller side of an upload; uploadPicture wraps it in the top-level UploadCallback
     * adapter.
     */
    public interface UploadCallback {
        void onSuccess(String fileName);

        void onProgress(float per);

        void onError(FailEntity failEntity);
    }
}
