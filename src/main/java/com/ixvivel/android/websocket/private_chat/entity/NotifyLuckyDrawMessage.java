/*
 * Decodes a lucky-draw notice: cmd comes from the top level and every other field is flattened out
 * of msg_data onto this object. A missing msg_data is replaced by an empty object, so fromJson
 * returns a filled message for any non-null input, with empty strings and zeros for absent keys.
 * host_info is built field by field, while draw_config is handed to Gson as JSON text. Both stay
 * null when their keys are absent or are not JSON objects.
 */
package com.ixvivel.android.websocket.private_chat.entity;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.lucky_draw.entity.DrawConfigEntity;

import org.json.JSONObject;

public class NotifyLuckyDrawMessage implements BaseEntity {

    public String cmd;
    public String draw_id;
    public int type;
    /**
     * Read with optInt, so 0 when the key is absent.
     */
    public int is_winner;
    public String link;
    /**
     * Read with optLong from the ts key of msg_data; 0 when absent.
     */
    public long ts;
    public UserEntity host_info;
    public DrawConfigEntity draw_config;

    public static NotifyLuckyDrawMessage fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotifyLuckyDrawMessage notifyLuckyDrawMessage = new NotifyLuckyDrawMessage();
            notifyLuckyDrawMessage.cmd = jsonObject.optString("cmd");
            JSONObject msgDataJsonObject = jsonObject.optJSONObject("msg_data");
            if (msgDataJsonObject == null) {
                msgDataJsonObject = new JSONObject();
            }
            notifyLuckyDrawMessage.draw_id = msgDataJsonObject.optString("draw_id");
            notifyLuckyDrawMessage.type = msgDataJsonObject.optInt("type");
            notifyLuckyDrawMessage.is_winner = msgDataJsonObject.optInt("is_winner");
            notifyLuckyDrawMessage.link = msgDataJsonObject.optString("link");
            notifyLuckyDrawMessage.ts = msgDataJsonObject.optLong("ts");
            JSONObject hostInfoJsonObject = msgDataJsonObject.optJSONObject("host_info");
            if (hostInfoJsonObject != null) {
                // Only user_id, loginname, avatar and level are copied from host_info.
                notifyLuckyDrawMessage.host_info = new UserEntity();
                notifyLuckyDrawMessage.host_info.user_id = hostInfoJsonObject.optInt("user_id");
                notifyLuckyDrawMessage.host_info.loginname = hostInfoJsonObject.optString("loginname");
                notifyLuckyDrawMessage.host_info.avatar = hostInfoJsonObject.optString("avatar");
                notifyLuckyDrawMessage.host_info.level = hostInfoJsonObject.optInt("level");
            }
            JSONObject drawConfigJsonObject = msgDataJsonObject.optJSONObject("draw_config");
            if (drawConfigJsonObject != null) {
                Gson gson = new Gson();
                // The object is turned back into text so Gson can match its keys to
                // DrawConfigEntity's fields.
                notifyLuckyDrawMessage.draw_config = gson.fromJson(drawConfigJsonObject.toString(), DrawConfigEntity.class);
            }
            return notifyLuckyDrawMessage;
        }
        return null;
    }
}
