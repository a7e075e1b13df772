/*
 * Parses a broadcast message from JSON into an OnBroadcastEntityV2 with cmd, room, user, broadcast
 * type, text and area; fromJson returns null for null input, and toString prints the fields in a
 * readable form.
 */
package com.ixvivel.android.websocket.room_im.entity;

import app.util.CommonUtils;

import org.json.JSONObject;

public class OnBroadcastEntityV2 extends AreaEntity {

    public String cmd;
    public int roomId;
    public int userId;
    public int broadcastType;
    public String msg;

    public static OnBroadcastEntityV2 fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            OnBroadcastEntityV2 entity = new OnBroadcastEntityV2();
            entity.cmd = jsonObject.optString("cmd");
            entity.roomId = jsonObject.optInt("roomId");
            entity.userId = jsonObject.optInt("userId");
            // broadcastType is 0 when the key is absent.
            entity.broadcastType = jsonObject.optInt("broadcastType");
            // Only msg goes through CommonUtils.filterText; the other fields are stored as read.
            entity.msg = CommonUtils.filterText(jsonObject.optString("msg"));
            entity.area = jsonObject.optInt("area");
            return entity;
        }
        return null;
    }


    /**
     * The label reads OnBroadcastEntity_V2 and the output leaves out area, so two entities that
     * differ only in area print the same.
     */
    @Override
    public String toString() {
        return "OnBroadcastEntity_V2{" +
                "cmd='" + cmd + '\'' +
                ", roomId=" + roomId +
                ", userId=" + userId +
                ", broadcastType=" + broadcastType +
                ", msg='" + msg + '\'' +
                '}';
    }
}
