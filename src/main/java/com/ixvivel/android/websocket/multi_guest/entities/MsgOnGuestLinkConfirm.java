/*
 * Parses a guest-link confirmation that carries a position, a channel id and a confirm status, and
 * exposes whether the link was accepted.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnGuestLinkConfirm extends BaseMsgEntity {

    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int position;
        public String channel_id;
        public int confirm_status;
    }

    public MsgOnGuestLinkConfirm(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }

    /**
     * Only confirm_status 1 counts as accepted; 0, any other code or a null msgData all give
     * false.
     */
    public boolean isAcceptLink() {
        return msgData != null && msgData.confirm_status == 1;
    }
}
