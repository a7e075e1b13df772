/*
 * Turns a JSON object into a ChatMessage whose only kept value is the integer type inside its
 * msg_data object. parse returns null for a null input, and leaves data null when msg_data is
 * missing or is not a JSON object.
 */
package app.chat.message;

import org.json.JSONObject;

public class ChatMessage {

    public static class MessageData {
        public int type;
    }

    public MessageData data;

    public static ChatMessage parse(JSONObject jObj) {
        if(jObj != null) {
            ChatMessage chatMessage = new ChatMessage();
            jObj.optString("cmd");
            jObj.optInt("type");
            jObj.optInt("");
            JSONObject msgData = jObj.optJSONObject("msg_data");
            if(msgData != null) {
                chatMessage.data = new MessageData();
                msgData.optString("msg_id");
                // optInt gives 0 when type is missing or not numeric, so a message that has
                // msg_data but no type still gets a data object with type 0.
                chatMessage.data.type = msgData.optInt("type");
                msgData.optInt("host_id");
                msgData.optInt("user_id");
                msgData.optInt("fans_group_type");
                msgData.optLong("create_at");
                msgData.optString("client_platform_id");
                msgData.optString("platform");
            }
            return chatMessage;
        }
        return null;
    }
}
