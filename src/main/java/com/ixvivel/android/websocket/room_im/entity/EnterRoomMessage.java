/*
 * Holds a room-entry event parsed from a flat JSON object: who entered, their level, gifts, medals
 * and decoration values, plus room counts and the area inherited from AreaEntity. fromJson fills
 * the fields with opt getters, and copy duplicates them into a new message. getGiftCoinValue
 * chooses between the two gift-coin fields, and isAnonymous treats a userId of 0 as anonymous.
 */
package com.ixvivel.android.websocket.room_im.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterRoomMessage extends AreaEntity {

    public String cmd;
    public int requestId;
    public int result;
    public int type;
    public int userCount;
    public int loveCountSum;
    public int userId;
    public String userName;
    public String userImg;
    public int level;
    public long giftCoin;
    /**
     * Private, so outside code reads it only through getGiftCoinValue.
     */
    private double giftCoinV2;
    /**
     * Null when medals is absent or empty, never an empty list.
     */
    public List<Integer> medals;
    public int nobleLevel;
    public int avatarDecoration;
    public int enterRoomEffect;
    public int firstTopup;
    /**
     * 是否是匿名用户用户id
     */
    public static final int USER_ID_ANONYMOUS = 0;

    public EnterRoomMessage() {
        super();
    }

    public static EnterRoomMessage fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            EnterRoomMessage roomMessage = new EnterRoomMessage();
            roomMessage.cmd = jsonObject.optString("cmd");
            roomMessage.requestId = jsonObject.optInt("reqId");
            jsonObject.optInt("roomId");
            // The rst key feeds result.
            roomMessage.result = jsonObject.optInt("rst");
            roomMessage.type = jsonObject.optInt("type");
            roomMessage.userCount = jsonObject.optInt("userCount");
            roomMessage.loveCountSum = jsonObject.optInt("loveCountSum");
            roomMessage.userId = jsonObject.optInt("userId");
            roomMessage.userName = jsonObject.optString("userName");
            roomMessage.userImg = jsonObject.optString("userImg");
            roomMessage.level = jsonObject.optInt("level");
            roomMessage.giftCoin = jsonObject.optLong("giftCoin");
            // optDouble returns NaN for an absent or non-numeric key, and NaN fails the > 0 test
            // in getGiftCoinValue.
            roomMessage.giftCoinV2 = jsonObject.optDouble("giftCoinV2");
            // Lets isSupportArea see the message's area; an absent area reads 0, the default area.
            roomMessage.area = jsonObject.optInt("area");
            roomMessage.nobleLevel = jsonObject.optInt("nobleLevel");
            roomMessage.avatarDecoration = jsonObject.optInt("avatarDecortaion");
            roomMessage.enterRoomEffect = jsonObject.optInt("enterroomEffect");
            roomMessage.firstTopup = jsonObject.optInt("isFirstTopup");
            //勋章
            JSONArray medalJsonArray = jsonObject.optJSONArray("medals");
            if (medalJsonArray != null && medalJsonArray.length() > 0) {
                roomMessage.medals = new ArrayList<>();
                for (int i = 0; i < medalJsonArray.length(); i++) {
                    // optInt gives 0 for an entry that is not a number, so medals can contain
                    // zeros.
                    roomMessage.medals.add(medalJsonArray.optInt(i));
                }
            }
            return roomMessage;
        }
        return null;
    }

    /**
     * Shallow copy: medals is the same list object in both messages. area is copied from this
     * message.
     */
    public EnterRoomMessage copy() {
        EnterRoomMessage message = new EnterRoomMessage();
        message.cmd = this.cmd;
        message.requestId = this.requestId;
        message.result = this.result;
        message.type = this.type;
        message.userCount = this.userCount;
        message.loveCountSum = this.loveCountSum;
        message.userId = this.userId;
        message.userName = this.userName;
        message.userImg = this.userImg;
        message.level = this.level;
        message.giftCoin = this.giftCoin;
        message.giftCoinV2 = this.giftCoinV2;
        message.medals = this.medals;
        message.nobleLevel = this.nobleLevel;
        message.avatarDecoration = this.avatarDecoration;
        message.enterRoomEffect = this.enterRoomEffect;
        message.firstTopup = this.firstTopup;
        message.area = this.area;
        return message;
    }

    public double getGiftCoinValue() {
        // Example: giftCoinV2 12.5 and giftCoin 12 return 12.5; giftCoinV2 0 or NaN returns 12.0
        // from the widened long.
        if (giftCoinV2 > 0) {
            return giftCoinV2;
        }
        return giftCoin;
    }

    public boolean isAnonymous() {
        // An absent userId key also parses to 0, so such a message counts as anonymous.
        return userId == USER_ID_ANONYMOUS;
    }

}
