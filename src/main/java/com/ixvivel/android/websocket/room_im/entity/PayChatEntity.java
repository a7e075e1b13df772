/*
 * Parses a paid chat message from JSON into a PayChatEntity that carries the usual chat fields
 * plus payMsgLevel, payMsgCoin, payMsgTime, payEmoticon, ttsUniqueId, a time, giftCoinV2 and a
 * fans badge. fromJson returns null for null input. As an ItemTypeProvider it reports the fixed
 * item type 15.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import org.json.JSONObject;

public class PayChatEntity extends AreaEntity implements ItemTypeProvider {

    public String msg;
    public String msgId;
    public int toId;
    public String toName;
    public int userId;
    public String userImg;
    public String userName;
    public int level;
    public FansGroupEntity.FansBadge fansBadge;
    public int fansGroupType;
    public int isFirstTopup;
    public String ttsUniqueId;
    public long time;
    /**
     * Public and read with optDouble, so it holds NaN, not 0, when giftCoinV2 is missing; compare
     * it with care, since NaN > 0 and NaN == 0 are both false.
     */
    public double giftCoinV2;

    public int payMsgLevel;
    public long payMsgCoin;
    public long payMsgTime;
    public int payEmoticon;


    public static PayChatEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            PayChatEntity entity = new PayChatEntity();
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
            entity.area = jsonObject.optInt("area");

            // The key is tts_uniqueId in snake case, unlike the camelCase keys around it; when the
            // key is absent the field is an empty string.
            entity.ttsUniqueId = jsonObject.optString("tts_uniqueId");
            entity.time = jsonObject.optLong("time", 0);

            entity.payMsgLevel = jsonObject.optInt("payMsgLevel");
            entity.payMsgCoin = jsonObject.optLong("payMsgCoin");
            entity.payMsgTime = jsonObject.optLong("payMsgTime");
            entity.payEmoticon = jsonObject.optInt("payEmoticon");

            entity.fansGroupType = jsonObject.optInt("fansGroupType");
            entity.giftCoinV2 = jsonObject.optDouble("giftCoinV2");
            String fansName = "";
            // isNull is true for a missing key or a JSON null, so either keeps the empty-string
            // default for the badge name; fansBgPic below works the same way.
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
     * Returns the constant 15 whatever the message holds.
     */
    @Override
    public int getItemType() {
        return 15;
    }
}
