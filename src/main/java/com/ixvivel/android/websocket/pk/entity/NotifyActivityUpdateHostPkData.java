/*
 * Reads a host PK data-update notification. It takes cmd and msg_type from the top level and
 * creates UpdateHostPkData only when msg_data is a JSON object.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class NotifyActivityUpdateHostPkData implements BaseEntity {
    public String cmd;
    public int msg_type;
    public UpdateHostPkData msg_data;

    public static class UpdateHostPkData {
    }

    /**
     * Returns null for null input, and otherwise always returns an entity. msg_data is null when
     * its key is missing or not an object, and a missing cmd or msg_type defaults to an empty
     * string and 0.
     */
    public static NotifyActivityUpdateHostPkData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyActivityUpdateHostPkData entity = new NotifyActivityUpdateHostPkData();
            entity.cmd = jsonObject.optString("cmd");
            entity.msg_type = jsonObject.optInt("msg_type");
            UpdateHostPkData data = null;
            JSONObject dataJson = jsonObject.optJSONObject("msg_data");
            if (dataJson != null) {
                data = new UpdateHostPkData();
                dataJson.optString("host_pk_id");
                dataJson.optInt("status");
                dataJson.optLong("organizer_coins");
                dataJson.optLong("invited_user_coins");
            }
            entity.msg_data = data;
            return entity;
        }
        return null;
    }
}
