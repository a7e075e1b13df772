/*
 * Reads room statistics from a JSON body into public fields. Missing keys give 0, except
 * giftCoinV2, where optDouble gives NaN.
 */
package app.chat.protocol;

import org.json.JSONObject;

public class RoomStats {

    public int admin;
    public int userCount;
    public long giftCoin;
    public double giftCoinV2;

    public static RoomStats parse(JSONObject body) {
        if (body != null) {
            RoomStats stats = new RoomStats();
            stats.admin = body.optInt("admin");
            stats.userCount = body.optInt("userCount");
            body.optInt("loveCountSum");
            stats.giftCoin = body.optLong("giftCoin");
            stats.giftCoinV2 = body.optDouble("giftCoinV2");
            return stats;
        }
        return null;
    }

    /**
     * Prefers giftCoinV2 when it is positive. Zero, negative or NaN fall back to giftCoin; for
     * example, NaN and 120 give 120.0.
     */
    public double getGiftCoinValue() {
        return giftCoinV2 > 0 ? giftCoinV2 : giftCoin;
    }
}
