/*
 * Maps a whole host PK data message (rst, cmd, msg_type and a HostPKData payload) with Gson. It
 * does this by turning the JSONObject back into text; null input returns null.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.HostPKData;

import org.json.JSONObject;

public class HostPKDataMsg implements BaseEntity {

    public int rst;
    public String cmd;
    public int msg_type;
    public HostPKData msg_data;

    public static HostPKDataMsg fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            return new Gson().fromJson(jsonObject.toString(), HostPKDataMsg.class);
        }
        return null;
    }
}
