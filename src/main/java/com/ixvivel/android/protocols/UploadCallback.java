/*
 * Handles a file upload for PictureProtocol_v2. Each outcome goes to the optional UploadCallback
 * or, when that is null, to protocol events (45113 for success, 45114 for failure). The response
 * string is parsed into a MomentFileUploadEntity. Code 0 delivers body.url, while a non-zero code,
 * an unparseable body or a transport exception goes through reportFailure. Progress goes only to a
 * callback.
 */
package com.ixvivel.android.protocols;

import com.pribevel.base.protocol.entity.MomentFileUploadEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;

import app.http.callback.HttpCallback;
import app.util.CommonUtils;

import okhttp3.Call;

class UploadCallback extends HttpCallback {

    final PictureProtocol_v2 protocol;
    final PictureProtocol_v2.UploadCallback callback;

    UploadCallback(PictureProtocol_v2 protocol, PictureProtocol_v2.UploadCallback callback) {
        this.protocol = protocol;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {

        // The response is cast to String, so any other type throws ClassCastException here.
        String respStr = (String) response;

        MomentFileUploadEntity entity
                = protocol.parseEntity(respStr, MomentFileUploadEntity.class);

        if (entity != null) {
            if (entity.code == 0) {
                if (callback != null) {
                    callback.onSuccess(entity.body.url);
                } else {
                    EventWrapper wrapper = new EventWrapper(45113,
                            entity.body.url);
                    protocol.postEvent(wrapper);
                }
            } else {
                reportFailure(entity.code, entity.message);
            }
        } else {
            // When parsing yields null, the raw response text becomes the failure message.
            reportFailure(-1, respStr);
        }
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        reportFailure(-1, e == null ? "" : e.getMessage());
    }

    private void reportFailure(int code, String message) {

        if (callback != null) {
            // Only the callback path swaps a message that fails isNotEmpty for an empty string,
            // and event 45114 gets the message unchanged.
            if (!CommonUtils.isNotEmpty(message)) {
                message = "";
            }
            callback.onError(new FailEntity(code, message));
        } else {
            protocol.postFailEvent(45114, new FailEntity(code, message));
        }
    }
}
