/*
 * Registers and clears the device's push token on the cloud server. Each result is reported as an
 * event via bindEventBus or postFailEvent rather than through a callback. Both methods stop
 * silently when the base URL from DispatcherUrls is empty. updateFcmToken allows only one
 * registration request at a time, while clearFcmToken has no such guard.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;

public class FcmPushProtocol extends BaseProtocol {

    /**
     * Static, so the guard is shared by every instance. It is set before the request and cleared
     * in both outcomes, and a further updateFcmToken call made meanwhile is dropped rather than
     * queued.
     */
    private static boolean inFlight;

    public void updateFcmToken(String userId,String token){
        final String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //已经在请求中
        if (inFlight) {
            return;
        } else {
            inFlight = true;
        }
        // The user id and token are passed through as given, without checks.
        SortedMap params = AppUtils.sortedMapOf("user_id",userId,"FCM_id",token);
        getWithCommonParams(AppUtils.concatTwo(url,"/nonolive/appserv/user/updateFCM"), params, new RequestCallback() {

            @Override
            public void onFail(FailEntity error) {
                inFlight = false;
                postFailEvent(45140,error);
            }

            @Override
            public void onResult(ResultEntity result) {
                inFlight = false;
                bindEventBus(45139);
            }


        });
    }

    /**
     * Clears the push token for the given user id. It does not look at inFlight, so it can run
     * while a registration is still pending.
     */
    public void clearFcmToken(String uid){
        final String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap params = AppUtils.singleSortedMap("user_id",uid);
        getWithCommonParams(AppUtils.concatTwo(url,"/nonolive/appserv/user/clearFCM"), params, new RequestCallback() {

            @Override
            public void onFail(FailEntity error) {
                postFailEvent(45142,error);
            }

            @Override
            public void onResult(ResultEntity result) {
                bindEventBus(45141);
            }


        });
    }

}
