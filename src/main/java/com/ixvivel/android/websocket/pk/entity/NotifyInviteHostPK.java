/*
 * Reads an invite-host-PK notification. It takes cmd and msg_type directly and passes the msg_data
 * object to HostPKInvitation.fromJson.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class NotifyInviteHostPK implements BaseEntity {
    public String cmd;
    public int msg_type;
    public HostPKInvitation msg_data;

    public static NotifyInviteHostPK fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyInviteHostPK invite = new NotifyInviteHostPK();
            invite.cmd = jsonObject.optString("cmd");
            invite.msg_type = jsonObject.optInt("msg_type");
            JSONObject dataJson = jsonObject.optJSONObject("msg_data");
            // A missing or non-object msg_data reaches fromJson as null, which returns null, so
            // msg_data ends up null rather than holding an empty invitation.
            invite.msg_data = HostPKInvitation.fromJson(dataJson);
            return invite;
        }
        return null;
    }
}
