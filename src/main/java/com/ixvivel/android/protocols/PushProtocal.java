/*
 * Registers and clears push-notification tokens with the message-box service. updatePushToken
 * first hands a non-empty FCM token to FcmPushProtocol and then posts the FCM and third-party
 * tokens as JSON. logout clears the FCM token and then posts a form request whose outcome is sent
 * on as an event code. updateStatus reports which push channel is active, using the Status enum
 * code.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class PushProtocal extends BaseProtocol {
    /**
     * Instance flag checked by updatePushToken. Once it is set, later calls on the same object
     * return before building a request.
     */
    private boolean updating = false;

    public void updatePushToken(String userId, String fcmToken, String ppToken, String ppName) {
        if (!CommonUtils.isEmpty(userId) && !CommonUtils.isEmpty(fcmToken)) {
            // The FCM update runs before the URL check, so it happens even when the cloud base URL
            // is empty.
            FcmPushProtocol fcm = new FcmPushProtocol();
            fcm.updateFcmToken(userId, fcmToken);
        }
        String fcm = "fcm :" + fcmToken;
        String third = "third :" + ppToken;
        String platform = "platform :" + ppName;

        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (updating) {
            return;
        }
        // Set before the POST, so any later call on this instance stops at the check above,
        // including calls made while this one is still in flight.
        updating = true;
        url = AppUtils.concatTwo(url, "/nonolive/msgbox/message/config/pushUpdate");
        JSONObject jsonObject = new JSONObject();
        try {
            // Each token field is added only when present. fcm_id needs a non-empty FCM token,
            // while pp_token and pp_name are sent only as a pair, when both are non-empty.
            if (CommonUtils.isNotEmpty(fcmToken)) {
                jsonObject.put("fcm_id", fcmToken);
            }
            if (CommonUtils.isNotEmpty(ppToken) && CommonUtils.isNotEmpty(ppName)) {
                jsonObject.put("pp_token", ppToken);
                jsonObject.put("pp_name", ppName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJson(url, jsonObject.toString(), new RequestCallback() {
            @Override
            public void onFail(FailEntity reason) {
                // Both outcomes are only logged. The caller gets no result from this method.
                Logger.error("PushProtocal", AppUtils.newBuilderString("updateUserIdAndToken fail:").append(reason.toString()).toString(), null);
            }

            @Override
            public void onResult(ResultEntity result) {
                Logger.error("PushProtocal", AppUtils.newBuilderString("updateUserIdAndToken success").append(result.toString()).toString(), null);
            }
        });
    }


    /*退出登录*/
    public void logout(String userId) {
        // The FCM token is cleared before the URL check, so it is cleared even when the logout
        // request is never sent.
        FcmPushProtocol fcm = new FcmPushProtocol();
        fcm.clearFcmToken(userId);
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/msgbox/message/logout");
        // Sends no parameters of its own. The result is passed on through bindEventBus, and a
        // failure through postFailEvent with its FailEntity.
        postFormWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                bindEventBus(45141);
            }

            @Override
            public void onFail(FailEntity reason) {
                postFailEvent(45142, reason);
            }
        });
    }


    /*上报当前使用FCM还是第三方*/
    public void updateStatus(String token, String platform, Status status) {
        String status2 = AppUtils.newBuilderString("更新状态 ").append(status.name()).toString();
        // Unlike the other methods, this one has no empty-URL check, so the path is appended to
        // whatever DispatcherUrls returns.
        String url = AppUtils.concatTwo(DispatcherUrls.getCloudAcsvrUrl(), "/nonolive/msgbox/message/config/pushUpdate");
        JSONObject jsonObject = new JSONObject();
        try {
            // pp_status carries the enum's numeric code: 1 for USE_FCM, 2 for USE_THIRD and 3 for
            // UNKNOW.
            jsonObject.put("pp_status", status.code);
            jsonObject.put("pp_name", platform);
            jsonObject.put("pp_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(url, jsonObject.toString(), new RequestCallback() {
            @Override
            public void onFail(FailEntity reason) {
                Logger.error("PushProtocal", AppUtils.newBuilderString("updateStatus fail:").append(reason.toString()).toString(), null);
            }

            @Override
            public void onResult(ResultEntity result) {
                Logger.error("PushProtocal", AppUtils.newBuilderString("updateStatus success:").append(result.toString()).toString(), null);
            }
        });
    }

    /**
     * Push channel states reported by updateStatus. Only the code field is sent to the server.
     */
    public enum Status {

        USE_FCM(1), USE_THIRD(2), UNKNOW(3);

        Status(int code) {
            this.code = code;
        }

        private int code;
    }
}
