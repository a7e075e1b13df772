/*
 * Turns a start-host-PK notification into cmd, msg_type and a HostPKData payload by handing the
 * JSONObject's text to Gson; null input returns null.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.HostPKData;

import org.json.JSONObject;

public class NotifyActivityStartHostPK implements BaseEntity {
    public String cmd;
    public int msg_type;
    public HostPKData msg_data;

    public static NotifyActivityStartHostPK fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            return new Gson().fromJson(jsonObject.toString(), NotifyActivityStartHostPK.class);
        }
        return null;
    }
}
