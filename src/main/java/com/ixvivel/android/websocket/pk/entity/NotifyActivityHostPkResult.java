/*
 * Reads a host PK result notification: cmd and msg_type, plus a HostPkResultData instance that
 * exists only when the message carries a msg_data object.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class NotifyActivityHostPkResult implements BaseEntity {
    public String cmd;
    public int msg_type;
    public HostPkResultData msg_data;

    public static class HostPkResultData {
    }

    /**
     * Null input gives null. optJSONObject returns null for an absent or non-object msg_data, so
     * msg_data stays null, and an absent cmd or msg_type becomes an empty string and 0.
     */
    public static NotifyActivityHostPkResult fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyActivityHostPkResult entity = new NotifyActivityHostPkResult();
            entity.cmd = jsonObject.optString("cmd");
            entity.msg_type = jsonObject.optInt("msg_type");
            HostPkResultData data = null;
            JSONObject dataJson = jsonObject.optJSONObject("msg_data");
            if (dataJson != null) {
                data = new HostPkResultData();
                dataJson.optString("host_pk_id");
                dataJson.optInt("status");
                dataJson.optLong("organizer_coins");
                dataJson.optLong("invited_user_coins");
                dataJson.optInt("result");
            }
            entity.msg_data = data;
            return entity;
        }
        return null;
    }
}
