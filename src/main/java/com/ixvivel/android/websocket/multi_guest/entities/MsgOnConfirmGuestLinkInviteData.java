/*
 * Carries the payload of a guest-link invite confirmation: the seat position and channel id,
 * parsed from the inherited msg_data once the parent constructor has run.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnConfirmGuestLinkInviteData extends BaseMsgEntity {

    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int position;
        public String channel_id;
    }

    public MsgOnConfirmGuestLinkInviteData(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }
}
