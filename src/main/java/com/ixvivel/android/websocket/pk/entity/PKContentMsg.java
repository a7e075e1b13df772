/*
 * Maps a PK content message (cmd, rst, msg_type and a PKContentTemplates payload) by feeding the
 * JSONObject's text to Gson; null input returns null without parsing.
 */
package com.ixvivel.android.websocket.pk.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.PKContentTemplates;

import org.json.JSONObject;

public class PKContentMsg implements BaseEntity {
    public String cmd;
    public int rst;
    public int msg_type;
    public PKContentTemplates msg_data;

    public static PKContentMsg fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            return new Gson().fromJson(jsonObject.toString(), PKContentMsg.class);
        }
        return null;
    }
}
