/*
 * Box-win room message built field by field from a flat JSON object rather than from a nested
 * msg_data.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import com.ixvivel.android.websocket.room_im.entity.AreaEntity;

import org.json.JSONObject;

public class MonthBoxWinMessage extends AreaEntity {
    public long giftId;
    public String giftName;
    public String giftUrl;
    public int type;
    public int userId;
    public int userLevel;
    public String userName;
    public int worth;

    /**
     * Null input returns null. Absent keys take the opt defaults: 0 for numbers, and optString's
     * default for strings.
     */
    public static MonthBoxWinMessage fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            MonthBoxWinMessage monthBoxWinMessage = new MonthBoxWinMessage();
            jsonObject.optString("cmd");
            monthBoxWinMessage.userId = jsonObject.optInt("user_id");
            monthBoxWinMessage.userName = jsonObject.optString("user_name");
            monthBoxWinMessage.userLevel = jsonObject.optInt("user_level");
            monthBoxWinMessage.giftId = jsonObject.optLong("gift_id");
            monthBoxWinMessage.type = jsonObject.optInt("type");
            monthBoxWinMessage.worth = jsonObject.optInt("worth");
            monthBoxWinMessage.giftUrl = jsonObject.optString("gift_url");
            monthBoxWinMessage.giftName = jsonObject.optString("gift_name");
            return monthBoxWinMessage;
        }
        return null;
    }
}
