/*
 * Decodes a broadcast notice from its msg_data object into the room id, text, text color, icon and
 * type.
 */
package com.ixvivel.android.websocket.room_im.entity;

import android.graphics.Bitmap;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class OnBroadCastCmd implements BaseEntity {

    public int room_id;
    public String msg;
    public String msg_color;
    public String icon;
    public int type;
    /**
     * Not read from JSON; fromJson leaves it null.
     */
    public Bitmap bitmap;

    /**
     * Returns null only for null input; absent keys give 0 or empty strings.
     */
    public static OnBroadCastCmd fromJson(JSONObject msgDataJsonObject) {
        if (msgDataJsonObject != null) {
            OnBroadCastCmd broadCastCmd = new OnBroadCastCmd();
            broadCastCmd.msg = msgDataJsonObject.optString("msg");
            broadCastCmd.room_id = msgDataJsonObject.optInt("room_id");
            broadCastCmd.type = msgDataJsonObject.optInt("type");
            broadCastCmd.msg_color = msgDataJsonObject.optString("msg_color");
            broadCastCmd.icon = msgDataJsonObject.optString("icon");
            return broadCastCmd;
        }
        return null;
    }
}
