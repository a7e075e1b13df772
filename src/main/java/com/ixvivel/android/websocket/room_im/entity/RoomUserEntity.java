/*
 * Parses a room user event from JSON into the user's id and name and the area; fromJson returns
 * null for null input, and absent keys give 0 or an empty string.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class RoomUserEntity extends AreaEntity {

    public int userId;
    public String userName;

    public static RoomUserEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            RoomUserEntity entity = new RoomUserEntity();
            jsonObject.optString("cmd");
            jsonObject.optInt("roomId");
            jsonObject.optInt("type");
            entity.userId = jsonObject.optInt("userId");
            entity.userName = jsonObject.optString("userName");
            entity.area = jsonObject.optInt("area");
            return entity;
        }
        return null;
    }
}
