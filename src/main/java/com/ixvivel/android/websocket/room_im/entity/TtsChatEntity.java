/*
 * Parses a chat message carrying a ttsUniqueId from JSON into a TtsChatEntity: text, target,
 * sender, level, roomAdmin and ignore flags, area, time, medals and a fans badge. fromJson returns
 * null for null input, and missing keys fall back to org.json defaults. isNotIgnored reads the
 * ignore flag, and as an ItemTypeProvider the class reports item type 2.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtsChatEntity extends AreaEntity implements ItemTypeProvider {

    public String msg;
    public String msgId;
    public int toId;
    public String toName;
    public int userId;
    public String userName;
    public int level;
    public int roomAdmin;
    /**
     * isNotIgnored compares this only against 1, so any other value, including a missing key read
     * as 0, counts as not ignored.
     */
    public int ignore;
    public List<Integer> medals;
    public FansGroupEntity.FansBadge fansBadge;
    public int fansGroupType;
    public int isFirstTopup;
    public String ttsUniqueId;
    public long time;


    public static TtsChatEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            TtsChatEntity entity = new TtsChatEntity();
            jsonObject.optString("cmd");
            entity.msg = jsonObject.optString("msg");
            entity.msgId = jsonObject.optString("msgId");
            jsonObject.optInt("roomId");
            entity.toId = jsonObject.optInt("toId");
            entity.toName = jsonObject.optString("toName");
            entity.userId = jsonObject.optInt("userId");
            jsonObject.optString("userImg");
            entity.userName = jsonObject.optString("userName");
            entity.level = jsonObject.optInt("level");
            entity.roomAdmin = jsonObject.optInt("roomAdmin");
            entity.ignore = jsonObject.optInt("ignore");
            entity.area = jsonObject.optInt("area");

            entity.ttsUniqueId = jsonObject.optString("tts_uniqueId");
            // The explicit 0 default is the same value optLong would give on its own.
            entity.time = jsonObject.optLong("time", 0);

            JSONArray medals = jsonObject.optJSONArray("medals");
            // medals stays null unless the array has at least one element.
            if (medals != null && medals.length() > 0) {
                entity.medals = new ArrayList<>();
                for (int i = 0; i < medals.length(); i++) {
                    entity.medals.add(medals.optInt(i));
                }
            }

            entity.fansGroupType = jsonObject.optInt("fansGroupType");
            String fansName = "";
            // A missing or JSON-null fansName, and likewise fansBgPic, keeps the empty-string
            // default.
            if (!jsonObject.isNull("fansName")) {
                fansName = jsonObject.optString("fansName");
            }
            int fansLevel = jsonObject.optInt("fansLevel");
            String fansBackground = "";
            if (!jsonObject.isNull("fansBgPic")) {
                fansBackground = jsonObject.optString("fansBgPic");
            }
            entity.fansBadge = new FansGroupEntity.FansBadge(fansName, fansLevel, fansBackground);

            entity.isFirstTopup = jsonObject.optInt("isFirstTopup");
            return entity;
        }
        return null;
    }

    /**
     * Example: ignore 1 gives false; ignore 0 or 2 gives true.
     */
    public boolean isNotIgnored() {
        return ignore != 1;
    }

    /**
     * Constant 2, whatever the parsed content.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
