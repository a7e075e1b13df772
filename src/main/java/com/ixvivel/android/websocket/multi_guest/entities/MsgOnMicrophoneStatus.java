/*
 * Parses a microphone-status message holding one integer status and reports whether the sender is
 * muted.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnMicrophoneStatus extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int status;
    }

    public MsgOnMicrophoneStatus(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }

    /**
     * Status 0 means muted; a null msgData or any non-zero status reports not muted.
     */
    public boolean isMute() {
        return msgData != null && msgData.status == 0;
    }
}
