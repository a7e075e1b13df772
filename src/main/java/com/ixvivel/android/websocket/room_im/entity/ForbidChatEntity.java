/*
 * Parses a chat-ban notice from JSON into a ForbidChatEntity holding the affected user, the global
 * flag, the ban time and the area; fromJson returns null for null input.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class ForbidChatEntity extends AreaEntity {

    public int userId;
    public String userName;
    public int globalForbid;
    public long forbidTime;

    public static ForbidChatEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ForbidChatEntity entity = new ForbidChatEntity();
            jsonObject.optString("cmd");
            jsonObject.optInt("roomId");
            jsonObject.optInt("type");
            entity.userId = jsonObject.optInt("userId");
            entity.userName = jsonObject.optString("userName");
            // The payload key is spelled fobiddenGlobal; the value is kept as an int and is 0 when
            // absent.
            entity.globalForbid = jsonObject.optInt("fobiddenGlobal");
            entity.forbidTime = jsonObject.optInt("time");
            entity.area = jsonObject.optInt("area");
            return entity;
        }
        return null;
    }

}
