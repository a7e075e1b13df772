/*
 * Handles an HTTP upload response for SubscribeProtocol. A parsed body with code 0 hands its URL
 * to the UploadListener, or posts it as event 45113 when there is no listener. Every failure goes
 * through sendFailure.
 */
package com.pribevel.subscribe;

import com.pribevel.base.protocol.entity.MomentFileUploadEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;

import app.util.CommonUtils;
import app.base.net.http.callback.ResponseCallback;

import okhttp3.Call;

class UploadCallback extends ResponseCallback {

    final SubscribeProtocol protocol;
    final SubscribeProtocol.UploadListener callback;

    UploadCallback(SubscribeProtocol protocol, SubscribeProtocol.UploadListener callback) {
        this.protocol = protocol;
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object data) {
        // The response data is cast to String. Unparsable JSON fails with code -1 and the raw text
        // as its message.
        String jsonData = (String) data;
        MomentFileUploadEntity entity = protocol.parseEntity(jsonData, MomentFileUploadEntity.class);
        if (entity != null) {
            if (entity.code == 0) {
                if (callback != null) {
                    callback.onSuccess(entity.body.url);
                } else {
                    protocol.postEvent(new EventWrapper<>(
                            45113,
                            entity.body.url));
                }
            } else {
                sendFailure(entity.code, entity.message);
            }
        } else {
            sendFailure(-1, jsonData);
        }
    }

    @Override
    public void onProgress(float v) {
        // Progress goes only to a listener; the event path has no progress event.
        if (callback != null) {
            callback.onProgress(v);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A null exception gives an empty message.
        sendFailure(-1, e == null ? "" : e.getMessage());
    }

    /**
     * With a listener, a null or empty message becomes "" before onFail. Without one, event 45114
     * is posted with the message unchanged.
     */
    private void sendFailure(int code, String message) {
        if (callback != null) {
            if (!CommonUtils.isNotEmpty(message)) {
                message = "";
            }
            callback.onFail(new FailEntity(code, message));
        } else {
            protocol.postFailEvent(45114, new FailEntity(code, message));
        }
    }

}
