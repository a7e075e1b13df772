/*
 * Holds a gift coin total parsed from JSON, keeping both the integer giftCoin and the decimal
 * giftCoinV2, and getGiftCoinValue picks between them.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class GiftCoinEntity extends AreaEntity {

    public long giftCoin;
    private double giftCoinV2;

    public static GiftCoinEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            GiftCoinEntity entity = new GiftCoinEntity();
            jsonObject.optString("cmd");
            jsonObject.optInt("toId");
            entity.giftCoin = jsonObject.optLong("giftCoin");
            entity.giftCoinV2 = jsonObject.optDouble("giftCoinV2");
            return entity;
        }
        return null;
    }

    /**
     * Prefers giftCoinV2 only when it is above zero; a missing giftCoinV2 reads as NaN, which
     * fails the test, so {giftCoin: 5} gives 5.0.
     */
    public double getGiftCoinValue() {
        if (giftCoinV2 > 0) {
            return giftCoinV2;
        }
        return giftCoin;
    }
}
