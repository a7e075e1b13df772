/*
 * Sends account-setting, feedback, report, version-check and IP-lookup requests. Each request goes
 * to the cloud base URL from DispatcherUrls.getCloudAcsvrUrl(), and each method appends its own
 * path. Every request method returns without sending anything or notifying anyone when that base
 * URL is empty. Results reach callers in two ways: some methods post EventWrapper or failure
 * events with fixed codes, while others pass the ResultEntity or a parsed value to a callback or
 * listener the caller supplies. Both submitFeedback overloads lead into postFeedback, which
 * serializes device details and the feedback into one JSON body.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FeedbackV2Entity;
import com.ixvivel.android.protocols.entity.IPEntity;
import com.ixvivel.android.protocols.entity.VersionCheckEntity;

import java.util.List;

public class SettingProtocol extends BaseProtocol {

    /**
     * @param feedback_type  post type
     * @param feedback_id  Details fed back on option content
     * @param content  Other feedback details
     * @param email   Feedback contact information
     */
    public void submitFeedback(int feedback_type, String feedback_id, String content, String email) {
        // This overload passes no picture list and does use the caller's feedback_id. It reports
        // the outcome through the event bus with codes 45103 and 45104 rather than a listener, so
        // its caller gets no direct callback.
        postFeedback(feedback_type, content, email, null, feedback_id, new FeedbackListener() {
            @Override
            public void onSuccess() {
                bindEventBus(45103);
            }

            @Override
            public void onFailure(FailEntity fail) {
                postFailEvent(45104, fail);
            }
        });
    }

    /**
     * 用户设置页面获取录屏设置
     */
    public void getRecordSetting(int uid, final RequestCallback callback) {
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        // With no base URL the method returns before any request, so the callback is never called,
        // not even onFail.
        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();

        String requestUrl = urlPrefix;
        params.put("user_id", String.valueOf(uid));
        requestUrl = requestUrl + "/nonolive/gappserv/live/getRecordSetting";
        // The wrapper only forwards the ResultEntity or FailEntity unchanged. A null callback is
        // allowed; the request is still sent and the answer is dropped.
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (null != callback) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                if (null != callback) {
                    callback.onFail(fail);
                }
            }
        });
    }

    public void checkAppVersion() {
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        // The installed app version, read from a fresh DeviceInfo on the application context, is
        // sent as cur_ver so the server can compare it.
        params.put("cur_ver", new DeviceInfo(AppInitHelper.getContext()).getAppVersion());

        String requestUrl = urlPrefix + "/nonolive/appserv/appVersion/check";
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // The body is parsed into a VersionCheckEntity and posted under code 45099 as is.
                // Transport failures are posted under 45100.
                VersionCheckEntity versionCheckEntity = parseEntity(result.getBody(), VersionCheckEntity.class);
                postEvent(new EventWrapper(45099, versionCheckEntity));
            }

            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45100, fail);
            }
        });
    }

    /**
     * @param report_user_id reported user id
     * @param report_type report type
     */
    public void reportUser(int user_id, int report_user_id, String report_type) {

        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("report_user_id", String.valueOf(report_user_id));
        // category is always "host" for this endpoint, whatever user is reported.
        params.put("category", "host");

        String requestUrl = urlPrefix + "/nonolive/appserv/report/create";
        // report_type is added after the URL is built. The order does not matter, because the
        // whole params map is sent together in the call below. On success the raw body string is
        // posted under 45101.
        params.put("report_type", report_type);
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                postEvent(new EventWrapper(45101, result.getBody()));
            }

            @Override
            public void onFail(FailEntity fail) {
                postFailEvent(45102, fail);
            }
        });
    }

    public void setRecordAuthorisation(int uid, int status,final RequestCallback callback){
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(uid));
        params.put("status",String.valueOf(status));

        String requestUrl = urlPrefix;
        requestUrl = requestUrl + "/nonolive/gappserv/live/setRecordAuthorisation";
        // Unlike the other setters here, this one goes through postFormWithCommonParams; status is
        // sent as its decimal string.
        postFormWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (null != callback) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                if (null != callback) {
                    callback.onFail(fail);
                }
            }
        });
    }
        //get friends visible
    public void getFriendsVisibleConfig(int uid, final RequestCallback callback) {
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();

        String requestUrl = urlPrefix;
        params.put("user_id", String.valueOf(uid));
        requestUrl = requestUrl + "/nonolive/gappserv/user/getFriendsVisibleConfig";
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (null != callback) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                if (null != callback) {
                    callback.onFail(fail);
                }
            }
        });
    }

    public void setFriendsVisibleConfig(int uid, int followList, int fansList, final RequestCallback callback){
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", String.valueOf(uid));
        params.put("follow_list_visible",String.valueOf(followList));
        params.put("fans_list_visible",String.valueOf(fansList));

        String requestUrl = urlPrefix;
        requestUrl = requestUrl + "/nonolive/gappserv/user/setFriendsVisibleConfig";
        // The visibility flags are sent as decimal strings through getWithCommonParams, the same
        // helper the read method uses. They are not sent through the form post used by
        // setRecordAuthorisation.
        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                if (null != callback) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                if (null != callback) {
                    callback.onFail(fail);
                }
            }
        });
    }

    public void submitFeedback(int feedback_type, String content, String email, List<String> picPathList, FeedbackListener feedbackListener) {
        // Passes an empty string as feedback_id. feedbackListener must be non-null, because
        // postFeedback calls it with no null check.
        postFeedback(feedback_type, content, email, picPathList, "", feedbackListener);
    }

    /**
     * Collects OS version, model, app version and network type from DeviceInfo and packs them with
     * the feedback into a FeedbackV2Entity, with "android" as the platform. It then sends the Gson
     * JSON of that entity with postJson.
     */
    private void postFeedback(int feedback_type, String content, final String email, List<String> picPathList, String feedback_id, final FeedbackListener feedbackListener) {
        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        String system_version = deviceInfo.getOsVersion(); // os version
        String phone_model = deviceInfo.getModel();
        String app_version = deviceInfo.getAppVersion();
        String nt = deviceInfo.getNetworkType();
        FeedbackV2Entity feedBackEntity = new FeedbackV2Entity(String.valueOf(feedback_type), content, email, picPathList, "android", system_version, phone_model, app_version, nt, feedback_id);
        String requestUrl = urlPrefix;
        requestUrl = requestUrl + "/nonolive/gappserv/feedback/submit";
        // Gson serializes the entity's fields into the JSON body. Null fields such as an absent
        // picPathList are left out under Gson's default settings.
        String json = new Gson().toJson(feedBackEntity);
        postJson(requestUrl, json, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                    // Any result from postJson counts as success; the response body is not
                    // inspected here.
                    feedbackListener.onSuccess();

            }

            @Override
            public void onFail(FailEntity fail) {
                feedbackListener.onFailure(fail);
            }
        });
    }
    /**
     * Outcome callback for postFeedback; onFailure receives the FailEntity from the network layer
     * unchanged.
     */
    public interface FeedbackListener {
        void onSuccess();
        void onFailure(FailEntity fail);
    }

    /**
     * onFail carries no detail, so a transport error, an empty body and an unparsable body all
     * look the same to the listener.
     */
    public interface IpInfoListener {
        void onIpReceived(String ip);

        void onFail();
    }


    /**
     * Asks the cloud endpoint for the caller's IP with no parameters of its own; common parameters
     * are added by getWithCommonParams. listener must be non-null on every path that reaches the
     * network.
     */
    public void fetchIpInfo(final IpInfoListener listener) {

        String urlPrefix = DispatcherUrls.getCloudAcsvrUrl();

        if (TextUtils.isEmpty(urlPrefix)) {
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();

        String requestUrl = urlPrefix + "/nonolive/gappserv/ipinfo";

        getWithCommonParams(requestUrl, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                // A null result, a null body or a body that parses to null all end in
                // listener.onFail(). Only a parsed IPEntity hands its ip field, which may itself
                // be null, to onIpReceived.
                if (result != null && result.getBody() != null) {
                    IPEntity ipEntity = parseEntity(result.getBody(), IPEntity.class);
                    if (ipEntity != null) {
                        listener.onIpReceived(ipEntity.ip);
                    } else {
                        listener.onFail();
                    }
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                listener.onFail();
            }
        });
    }

}
