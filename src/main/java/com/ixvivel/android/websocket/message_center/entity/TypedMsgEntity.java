/*
 * Reads a message type, keeps msg_data as text, then parses that text again to pull out a nested
 * cmd.
 */
package com.ixvivel.android.websocket.message_center.entity;

import app.common.util.StringUtils;

import org.json.JSONObject;

public class TypedMsgEntity {
    public int type;    //消息类型
    public String msgData;
    private String cmd;

    public static TypedMsgEntity fromJson(JSONObject json) {
        TypedMsgEntity data = null;
        if (null != json) {
            data = new TypedMsgEntity();
            String cmd = json.optString("cmd");
            data.type = json.optInt("type");
            int rst = json.optInt("rst");
            // If msg_data is an object, optString returns its JSON text, so
            // {"msg_data":{"cmd":"x"}} leaves msgData as {"cmd":"x"}.
            data.msgData = json.optString("msg_data");

            //解析msg_data获取CMD
            if (StringUtils.isNotEmpty((CharSequence) data.msgData)) {
                // Unparseable text leaves cmd null.
                try {
                    data.cmd = new JSONObject(data.msgData).optString("cmd");
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    public String getCmd() {
        return cmd;
    }
}
