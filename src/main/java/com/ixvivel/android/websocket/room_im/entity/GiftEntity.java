/*
 * Parses a gift-sending event from JSON into a GiftEntity: sender and receiver identity, gift id,
 * per-send count and running countSum, coin values, combo effect, medals, noble level, avatar
 * decoration, fans badge and first top-up flag. fromJson returns null for null input and otherwise
 * returns an entity with absent keys at org.json defaults. getGiftCoinValue merges the two coin
 * fields into one number.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftEntity extends AreaEntity {


    public int count;
    public int countSum;
    public int giftId;
    public int roomId;
    public int toId;
    public String toName;
    public String toUserImg;
    public int toAvatarDecortaion;
    public int toLevel;
    public int userId;
    public String userImg;
    public String userName;
    public int level;
    public long giftCoin;
    /**
     * Read with optDouble, so it is NaN when the key is absent; outside the class it is reached
     * only through getGiftCoinValue.
     */
    private double giftCoinV2;
    public List<Integer> medals;
    public int nobleLevel;
    public int avatarDecortaion;
    public FansGroupEntity.FansBadge fansBadge;
    public int isFirstTopup;

    /**
     * fromJson overwrites this with optInt, which also yields 0 when comboEffect is missing.
     */
    public int comboEffect = 0;

    public static GiftEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            GiftEntity entity = new GiftEntity();
            jsonObject.optInt("category");
            jsonObject.optString("cmd");
            entity.count = jsonObject.optInt("count");
            entity.countSum = jsonObject.optInt("countSum");
            entity.giftId = jsonObject.optInt("giftId");
            jsonObject.optInt("maxSender");
            jsonObject.optInt("reqId");
            entity.roomId = jsonObject.optInt("roomId");
            entity.toId = jsonObject.optInt("toId");
            entity.toName = jsonObject.optString("toName");
            entity.toUserImg = jsonObject.optString("toUserImg");
            entity.toAvatarDecortaion = jsonObject.optInt("toAvatarDecortaion");
            entity.toLevel = jsonObject.optInt("toLevel");
            jsonObject.optInt("type");
            entity.userId = jsonObject.optInt("userId");
            entity.userImg = jsonObject.optString("userImg");
            entity.userName = jsonObject.optString("userName");
            entity.level = jsonObject.optInt("level");
            entity.giftCoin = jsonObject.optLong("giftCoin");
            entity.giftCoinV2 = jsonObject.optDouble("giftCoinV2");
            entity.area = jsonObject.optInt("area");
            entity.comboEffect = jsonObject.optInt("comboEffect");
            JSONArray medals = jsonObject.optJSONArray("medals");
            // Medals stays null for a missing or empty array, so readers must handle null rather
            // than an empty list.
            if (medals != null && medals.length() > 0) {
                entity.medals = new ArrayList<>();
                for (int i = 0; i < medals.length(); i++) {
                    entity.medals.add(medals.optInt(i));
                }
            }
            entity.nobleLevel = jsonObject.optInt("nobleLevel");
            entity.avatarDecortaion = jsonObject.optInt("avatarDecortaion");
            jsonObject.optInt("fansGroupType");
            String fansName = "";
            // The isNull guards treat a missing key and an explicit JSON null alike, keeping the
            // empty-string default for the badge name and background.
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
     * Returns giftCoinV2 when it is positive, else giftCoin widened to double. Example: giftCoin
     * 100 with giftCoinV2 0.5 gives 0.5; with giftCoinV2 absent (NaN) or 0 it gives 100.0.
     */
    public double getGiftCoinValue() {
        if (giftCoinV2 > 0) {
            return giftCoinV2;
        }
        return giftCoin;
    }

}
