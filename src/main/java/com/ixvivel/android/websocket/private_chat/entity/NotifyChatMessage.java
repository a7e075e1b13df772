/*
 * Represents a private-chat push message decoded from JSON: a command name and a msg_data block
 * describing one message between two users, with its content and both user profiles. fromJson
 * reads the scalar keys through the org.json opt getters and passes the from_user and to_user
 * values to Gson as JSON text to build ChatUserEntity objects. It always attaches a Content
 * object. MessageContent and Content are only used as parts of this message, and a parsed result
 * is a newly built tree that shares no state.
 */
package com.ixvivel.android.websocket.private_chat.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import org.json.JSONObject;

public class NotifyChatMessage implements BaseEntity {

    public String cmd;
    /**
     * fromJson does not set req_id, so it stays null on a parsed message.
     */
    public Long req_id;
    public MessageContent msg_data;

    /**
     * Always present on a parsed message; when msg_data has no data object, msg_type is 0 and
     * msg_content is empty.
     */
    public static class Content implements BaseEntity {
        public int msg_type;
        public String msg_content;
    }

    public static class MessageContent implements BaseEntity {
        public int from_id;
        public int to_id;
        /**
         * Boxed, but fromJson always stores the optLong result, so a parsed message holds 0 rather
         * than null when create_time is absent.
         */
        public Long create_time;
        public int read_status;
        public int type;
        public Content data;
        public String msg_id;

        public ChatUserEntity from_user;
        public ChatUserEntity to_user;
    }

    /**
     * Returns null for a null input or one without a msg_data object. Missing scalar keys become 0
     * or "" because of the opt* getters.
     */
    public static NotifyChatMessage fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyChatMessage notifyChatMessage = new NotifyChatMessage();
            notifyChatMessage.cmd = jsonObject.optString("cmd");
            JSONObject msgDataJsonObject = jsonObject.optJSONObject("msg_data");
            if (msgDataJsonObject == null) { return null; }
            notifyChatMessage.msg_data = new MessageContent();
            notifyChatMessage.msg_data.from_id = msgDataJsonObject.optInt("from_id");
            notifyChatMessage.msg_data.to_id = msgDataJsonObject.optInt("to_id");
            notifyChatMessage.msg_data.create_time = msgDataJsonObject.optLong("create_time");
            notifyChatMessage.msg_data.read_status = msgDataJsonObject.optInt("read_status");
            notifyChatMessage.msg_data.type = msgDataJsonObject.optInt("type");
            notifyChatMessage.msg_data.msg_id = msgDataJsonObject.optString("msg_id");
            // optString gives the JSON text of a nested object, and an empty string when the key
            // is absent. Gson returns null for empty text, so a missing from_user leaves the field
            // null, while text that is not valid JSON makes Gson throw out of fromJson.
            String fromUserStr = msgDataJsonObject.optString("from_user");
            if (fromUserStr != null) {
                Gson gson = new Gson();
                notifyChatMessage.msg_data.from_user = gson.fromJson(fromUserStr, ChatUserEntity.class);
            }
            // Handled the same way as from_user.
            String toUserStr = msgDataJsonObject.optString("to_user");
            if (toUserStr != null) {
                Gson gson = new Gson();
                notifyChatMessage.msg_data.to_user = gson.fromJson(toUserStr, ChatUserEntity.class);
            }
            notifyChatMessage.msg_data.data = new Content();
            JSONObject dataJsonObject = msgDataJsonObject.optJSONObject("data");
            // Replacing a missing data object with an empty one lets the two reads below fall to
            // their defaults without null checks.
            if (dataJsonObject == null) { dataJsonObject = new JSONObject(); }
            notifyChatMessage.msg_data.data.msg_type = dataJsonObject.optInt("msg_type");
            notifyChatMessage.msg_data.data.msg_content = dataJsonObject.optString("msg_content");

            return notifyChatMessage;
        }
        return null;
    }
}
