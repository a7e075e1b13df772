/*
 * Reads a notification that a host PK was closed. It takes cmd and msg_type from the top level and
 * builds a CloseHostPkData object only when a msg_data object is present.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class NotifyActivityCloseHostPk implements BaseEntity {
    public String cmd;
    public int msg_type;
    public CloseHostPkData msg_data;

    public static class CloseHostPkData {
    }

    /**
     * Null input returns null. An absent or non-object msg_data leaves msg_data null, while a
     * missing cmd or msg_type falls back to an empty string and 0.
     */
    public static NotifyActivityCloseHostPk fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyActivityCloseHostPk entity = new NotifyActivityCloseHostPk();
            entity.cmd = jsonObject.optString("cmd");
            entity.msg_type = jsonObject.optInt("msg_type");
            CloseHostPkData data = null;
            JSONObject dataJson = jsonObject.optJSONObject("msg_data");

            if (dataJson != null) {
                data = new CloseHostPkData();
                dataJson.optString("host_pk_id");
                dataJson.optInt("status");
                dataJson.optInt("operate_host_id");
                dataJson.optString("operate_user_name");
            }
            entity.msg_data = data;
            return entity;
        }
        return null;
    }
}
