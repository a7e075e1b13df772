/*
 * Parses a room notice from JSON into its type, message text and colour, optional picture URLs, a
 * clickable text, link and colour, and area; fromJson returns null for null input.
 */
package com.ixvivel.android.websocket.room_im.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomNoticeEntity extends AreaEntity {

    public int type;
    public String msg;
    public String msgColor;
    /**
     * Null when pics is absent or is not an array; an empty pics array gives an empty list.
     */
    public List<String> pictureUrls;
    public String clickText;
    public String clickLink;
    public String clickColor;


    public static RoomNoticeEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            RoomNoticeEntity entity = new RoomNoticeEntity();
            jsonObject.optString("cmd");
            jsonObject.optInt("roomId");
            jsonObject.optInt("userId");

            entity.type = jsonObject.optInt("type");
            entity.msg = jsonObject.optString("msg");
            entity.msgColor = jsonObject.optString("msgColor");
            entity.clickText = jsonObject.optString("clickText");
            entity.clickLink = jsonObject.optString("clickLink");
            jsonObject.optString("userName");
            entity.clickColor = jsonObject.optString("clickColor");
            entity.area = jsonObject.optInt("area");

            if (jsonObject.has("pics")) {
                JSONArray pics = jsonObject.optJSONArray("pics");
                if (pics != null) {
                    entity.pictureUrls = new ArrayList<>();
                    for (int i = 0; i < pics.length(); i++) {
                        // optString turns each element into text, so numeric entries become their
                        // string form.
                        entity.pictureUrls.add(pics.optString(i));
                    }
                }
            }

            return entity;
        }
        return null;
    }
}
