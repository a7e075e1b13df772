/*
 * Parses room user info from snake_case keys (room_id, host_id, user_id, user_name, user_level)
 * into camelCase fields; fromJson returns null for null input and leaves area unset.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class RoomUserInfoEntity extends AreaEntity {

    public int roomId;
    public int hostId;
    public int userId;
    public String userName;
    public int userLevel;

    public static RoomUserInfoEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            RoomUserInfoEntity entity = new RoomUserInfoEntity();
            entity.roomId = jsonObject.optInt("room_id");
            entity.hostId = jsonObject.optInt("host_id");
            entity.userId = jsonObject.optInt("user_id");
            entity.userName = jsonObject.optString("user_name");
            // user_level goes into userLevel, not into a field named level as in the chat
            // entities.
            entity.userLevel = jsonObject.optInt("user_level");
            return entity;
        }
        return null;
    }
}
