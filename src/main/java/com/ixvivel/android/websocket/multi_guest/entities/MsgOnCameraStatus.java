/*
 * Wraps a camera-status message whose payload holds one integer status, and turns that status into
 * an on/off camera state.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnCameraStatus extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int status;
    }

    public MsgOnCameraStatus(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }

    /**
     * Status 0 means the camera is on; any other status, or a null msgData, reports off.
     */
    public boolean isCameraOn() {
        return msgData != null && msgData.status == 0;
    }
}
