/*
 * Reads an activity-data notification whose msg_data is kept as a raw JSONArray for the caller to
 * walk; null input returns null.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyReceiveActivityData implements BaseEntity {
    public String cmd;
    public int msg_type;
    public JSONArray msg_data;

    public static NotifyReceiveActivityData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyReceiveActivityData data = new NotifyReceiveActivityData();
            data.cmd = jsonObject.optString("cmd");
            data.msg_type = jsonObject.optInt("msg_type");
            // optJSONArray yields null when msg_data is absent or is not an array, so msg_data can
            // be null on a returned entity.
            data.msg_data = jsonObject.optJSONArray("msg_data");
            return data;
        }
        return null;
    }
}
