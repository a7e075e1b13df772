/*
 * Parses a room user-count update from JSON into userCount and area, both 0 when missing; fromJson
 * returns null for null input.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class RoomUserCountEntity extends AreaEntity{

    public int userCount;

    public static RoomUserCountEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            RoomUserCountEntity entity = new RoomUserCountEntity();
            jsonObject.optString("cmd");
            jsonObject.optInt("roomId");
            entity.userCount = jsonObject.optInt("userCount");
            entity.area = jsonObject.optInt("area");
            return entity;
        }
        return null;
    }

}
