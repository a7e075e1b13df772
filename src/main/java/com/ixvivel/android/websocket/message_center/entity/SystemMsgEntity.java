/*
 * Builds a system message by hand from a JSONObject. Outer keys are mostly camelCase (cmd, msgId,
 * ts, msgData), but msg_status is snake_case, as are the nested text_type, msg_text and jump_url
 * keys.
 */
package com.ixvivel.android.websocket.message_center.entity;

import org.json.JSONObject;

public class SystemMsgEntity {

    public String cmd;
    public String msgId;

    public int msgStatus;
    public long ts;

    public SystemMsgData msgData;

    public static class SystemMsgData {
        public int textType;
        public String msgText;
        public String jumpUrl;
    }

    public static SystemMsgEntity fromJson(JSONObject json) {
        // Null input gives null rather than an empty entity.
        if (null == json) {
            return null;
        }
        SystemMsgEntity entity = new SystemMsgEntity();
        entity.cmd = json.optString("cmd");
        int actionType = json.optInt("actionType");
        entity.msgId = json.optString("msgId");
        int from = json.optInt("from");
        int to = json.optInt("to");
        entity.ts = json.optLong("ts");
        JSONObject msgDataJSON = json.optJSONObject("msgData");
        // Left null when msgData is absent or not an object, so callers must check it before
        // reading text or link.
        SystemMsgData systemMsgData = null;
        if (null != msgDataJSON) {
            systemMsgData = new SystemMsgData();
            systemMsgData.textType = msgDataJSON.optInt("text_type");
            systemMsgData.msgText = msgDataJSON.optString("msg_text");
            systemMsgData.jumpUrl = msgDataJSON.optString("jump_url");
        }
        entity.msgData = systemMsgData;
        // Missing msg_status reads as 0.
        entity.msgStatus = json.optInt("msg_status");
        return entity;
    }
}
