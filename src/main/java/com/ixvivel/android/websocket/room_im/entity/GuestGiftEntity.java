/*
 * Parses a guest gift event from JSON into a GuestGiftEntity: sender, receiver, guestOrder, gift
 * id and category, per-send count and countSum, combo effect, medals, fans badge and first top-up
 * flag. fromJson returns null for null input, and missing keys fall back to org.json defaults.
 * Unlike GiftEntity, it keeps no coin fields and has no coin accessor.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestGiftEntity extends AreaEntity {

    public int userId;
    public String userImg;
    public String userName;
    public int level;
    public int toLevel;
    public int avatarDecortaion;
    public int toId;
    public String toName;
    public String toUserImg;
    public int toAvatarDecortaion;
    /**
     * Taken as-is from the guestOrder key and 0 when absent, so a missing value cannot be told
     * apart from a real 0.
     */
    public int guestOrder;
    public int giftId;
    public int count;
    public int countSum;
    public List<Integer> medals;
    public int category;
    public FansGroupEntity.FansBadge fansBadge;
    public int isFirstTopup;

    /**
     * fromJson overwrites this; optInt gives 0 for a missing comboEffect, matching this initial
     * value.
     */
    public int comboEffect = 0;

    public static GuestGiftEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            GuestGiftEntity entity = new GuestGiftEntity();
            jsonObject.optString("cmd");
            entity.userId = jsonObject.optInt("userId");
            entity.userImg = jsonObject.optString("userImg");
            entity.userName = jsonObject.optString("userName");
            entity.avatarDecortaion = jsonObject.optInt("avatarDecortaion");
            jsonObject.optInt("nobleLevel");
            entity.level = jsonObject.optInt("level");
            entity.toId = jsonObject.optInt("toId");
            entity.toName = jsonObject.optString("toName");
            entity.toUserImg = jsonObject.optString("toUserImg");
            entity.toAvatarDecortaion = jsonObject.optInt("toAvatarDecortaion");
            entity.toLevel = jsonObject.optInt("toLevel");
            entity.guestOrder = jsonObject.optInt("guestOrder");
            entity.area = jsonObject.optInt("area");
            entity.giftId = jsonObject.optInt("giftId");
            entity.count = jsonObject.optInt("count");
            entity.comboEffect = jsonObject.optInt("comboEffect");
            entity.countSum = jsonObject.optInt("countSum");
            entity.category = jsonObject.optInt("category");
            jsonObject.optLong("giftCoin");
            jsonObject.optDouble("giftCoinV2");
            JSONArray medals = jsonObject.optJSONArray("medals");
            // The list is created only for a non-empty array, so a missing or empty medals key
            // leaves the field null.
            if (medals != null && medals.length() > 0) {
                entity.medals = new ArrayList<>();
                for (int i = 0; i < medals.length(); i++) {
                    entity.medals.add(medals.optInt(i));
                }
            }

            jsonObject.optInt("fansGroupType");
            String fansName = "";
            // isNull covers both an absent key and an explicit JSON null, so either keeps fansName
            // empty; fansBgPic is guarded the same way.
            if (!jsonObject.isNull("fansName")) {
                fansName = jsonObject.optString("fansName");
            }
            int fansLevel = jsonObject.optInt("fansLevel");
            String fansBackground = "";
            if (!jsonObject.isNull("fansBgPic")) {
                fansBackground = jsonObject.optString("fansBgPic");
            }

            // The badge is always built, so a parsed entity has a badge even without fans keys; it
            // then holds ("", 0, "").
            entity.fansBadge = new FansGroupEntity.FansBadge(fansName, fansLevel, fansBackground);
            entity.isFirstTopup = jsonObject.optInt("isFirstTopup");
            return entity;
        }
        return null;
    }
}
