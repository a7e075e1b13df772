/*
 * Turns one room chat message, given as a JSON object, into a ChatMessageEntity through the static
 * fromJson factory, which returns null for null input. Sender, target, text, level, area, medal
 * ids and a fans badge are copied onto public fields, and absent keys fall back to org.json
 * defaults (empty string or 0).
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageEntity extends AreaEntity {

    public String msg;
    public String msgId;
    public int toId;
    public String toName;
    public int userId;
    public String userImg;
    public String userName;
    public int level;
    /**
     * Null unless the message carries a non-empty medals array, so a missing or empty array leaves
     * null here rather than an empty list.
     */
    public List<Integer> medals;
    public boolean isVisible;
    public boolean isPinned;
    public FansGroupEntity.FansBadge fansBadge;
    public int fansGroupType;

    public static ChatMessageEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ChatMessageEntity entity = new ChatMessageEntity();
            jsonObject.optString("cmd");
            entity.msg = jsonObject.optString("msg");
            entity.msgId = jsonObject.optString("msgId");
            jsonObject.optInt("roomId");
            entity.toId = jsonObject.optInt("toId");
            entity.toName = jsonObject.optString("toName");
            entity.userId = jsonObject.optInt("userId");
            entity.userImg = jsonObject.optString("userImg");
            entity.userName = jsonObject.optString("userName");
            entity.level = jsonObject.optInt("level");
            jsonObject.optLong("giftCoin");
            jsonObject.optDouble("giftCoinV2");
            entity.area = jsonObject.optInt("area");
            JSONArray medals = jsonObject.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                entity.medals = new ArrayList<>();
                for (int i = 0; i < medals.length(); i++) {
                    // Each element goes through optInt, so an entry that is not a number becomes
                    // 0; for example [3, "x"] yields [3, 0].
                    entity.medals.add(medals.optInt(i));
                }
            }
            jsonObject.optInt("nobleLevel");
            jsonObject.optInt("avatarDecortaion");
            jsonObject.optInt("flyText");

            entity.fansGroupType = jsonObject.optInt("fansGroupType");
            String fansName = "";
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps fansName as the empty string; fansBgPic below is guarded the same way.
            if (!jsonObject.isNull("fansName")) {
                fansName = jsonObject.optString("fansName");
            }
            int fansLevel = jsonObject.optInt("fansLevel");
            String fansBackground = "";
            if (!jsonObject.isNull("fansBgPic")) {
                fansBackground = jsonObject.optString("fansBgPic");
            }
            // A badge is built every time, even with no fans keys present; it then holds name "",
            // level 0 and background "".
            entity.fansBadge = new FansGroupEntity.FansBadge(fansName, fansLevel, fansBackground);
            return entity;
        }
        return null;
    }

}
