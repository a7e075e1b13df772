/*
 * Parses a message-id packet from JSON, keeping only msgId (empty string when missing); fromJson
 * returns null for null input and leaves area unset.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class MessageIdEntity extends AreaEntity {

    public String msgId;

    public static MessageIdEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            MessageIdEntity entity = new MessageIdEntity();
            jsonObject.optString("cmd");
            entity.msgId = jsonObject.optString("msgId");
            jsonObject.optInt("msgType", 0);
            return entity;
        }
        return null;
    }

}
