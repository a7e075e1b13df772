/*
 * Parses an invite-confirmation reply naming the responding user and giving a confirm status that
 * isAcceptLink reads. Unlike the other payloads, user_id is kept as a string here.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import org.json.JSONObject;

public class MsgOnGuestLinkInviteConfirm extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public String user_name;
        public String user_id;
        public int confirm_status;
    }

    public MsgOnGuestLinkInviteConfirm(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }

    /**
     * Returns true only when msgData is non-null and confirm_status is 1.
     */
    public boolean isAcceptLink() {
        return msgData != null && msgData.confirm_status == 1;
    }
}
