/*
 * Parses a guest-offline message giving the seat position, user id and name of the guest who left,
 * read from the inherited msg_data in the constructor.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnGuestOffLine extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int position;
        public int user_id;
        public String user_name;
    }

    public MsgOnGuestOffLine(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }
}
