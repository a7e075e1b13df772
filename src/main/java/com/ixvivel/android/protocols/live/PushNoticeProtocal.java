/*
 * Sends three GET requests to the app-log server for a user's push notices: list them, submit new
 * content, and delete one by id. Each request passes the user id as __user_id and hands the
 * caller's callback straight to getWithCommonParams. Each returns without calling the callback
 * when the base URL is empty.
 */
package com.ixvivel.android.protocols.live;

import android.text.TextUtils;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.ResponseCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class PushNoticeProtocal extends BaseProtocol {


    public void fetchPushNotices(int userId, final ResponseCallback callback) {

        final String base = DispatcherUrls.getAppLogSvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("__user_id", String.valueOf(userId));

        getWithCommonParams(base + "/nonolive/gappserv/push/list", params, callback);
    }

    /**
     * The text goes through the same getWithCommonParams helper as the list call, under the
     * push_content key.
     */
    public void submitPushNotice(int userId, String pushContent, final ResponseCallback callback) {
        final String base = DispatcherUrls.getAppLogSvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        String url = base + "/nonolive/gappserv/push/submit";

        SortedMap params = new SortedMap();
        params.put("__user_id", String.valueOf(userId));
        params.put("push_content", pushContent);

        getWithCommonParams(url, params, callback);
    }

    public void deletePushNotice(int userId, String pushId, final ResponseCallback callback) {
        final String base = DispatcherUrls.getAppLogSvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        String url = base + "/nonolive/gappserv/push/del";

        SortedMap params = new SortedMap();
        params.put("__user_id", String.valueOf(userId));
        params.put("push_id", pushId);

        getWithCommonParams(url, params, callback);
    }
}
