/*
 * Reads a host-PK-confirmed notification into cmd, msg_type and a HostPkConfirmedData object,
 * which is built only when the message carries a msg_data object.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class NotifyHostPkConfirmed implements BaseEntity {
    public String cmd;
    public int msg_type;
    public HostPkConfirmedData msg_data;

    public static class HostPkConfirmedData {
    }

    /**
     * Null input yields null. Otherwise an entity is returned even when msg_data is missing, with
     * cmd and msg_type defaulting to an empty string and 0.
     */
    public static NotifyHostPkConfirmed fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyHostPkConfirmed entity = new NotifyHostPkConfirmed();
            entity.cmd = jsonObject.optString("cmd");
            entity.msg_type = jsonObject.optInt("msg_type");
            HostPkConfirmedData data = null;
            JSONObject dataJson = jsonObject.optJSONObject("msg_data");
            if (dataJson != null) {
                data = new HostPkConfirmedData();
                dataJson.optInt("user_id");
                dataJson.optString("host_pk_id");
                dataJson.optInt("confirm_status");
            }
            entity.msg_data = data;
            return entity;
        }
        return null;
    }
}
