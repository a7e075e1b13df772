/*
 * Sends GET requests to the monthTask endpoints under the cloud base URL from DispatcherUrls. Each
 * request carries one sorted parameter through getWithCommonParams and reports to the caller's
 * RequestCallback. When that base URL is empty, neither request is sent and the callback is never
 * invoked.
 */
package com.ixvivel.android.modules.liveroom.month_task.protocol;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.session.UserSession;
import app.util.common.AppUtils;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class MonthTaskProtocol extends BaseProtocol {

    /**
     * Takes the host id from UserSession instead of a parameter, and sends it under the key
     * host_id, unlike the hostId key used by requestTaskConfig.
     */
    public void checkHaveTask(RequestCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        // Returns without calling the callback, so nothing reaches the caller in this case.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("host_id", String.valueOf(UserSession.getUserId()));
        getWithCommonParams(baseUrl + "/nonolive/gappserv/host/monthTask/haveTask", params, callback);
    }


    /**
     * Hands the owner to BaseProtocol; the no-argument constructor below relies on BaseProtocol's
     * own default.
     */
    public MonthTaskProtocol(LifecycleOwner owner) {
        super(owner);
    }

    public MonthTaskProtocol() {
    }

    public void requestTaskConfig(int hostId, RequestCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        // The path is joined with AppUtils.concatTwo here, while checkHaveTask uses plain string
        // concatenation.
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/gappserv/host/monthTask/config");
        SortedMap params = new SortedMap();
        params.put("hostId", String.valueOf(hostId));
        getWithCommonParams(url, params, callback);
    }
}
