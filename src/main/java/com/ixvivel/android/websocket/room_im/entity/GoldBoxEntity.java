/*
 * Parses a gold box announcement from JSON; fromJson returns null for null input, and only the
 * area, box id and box type id end up on the entity, even when sponsorObj is present.
 */
package com.ixvivel.android.websocket.room_im.entity;

import org.json.JSONObject;

public class GoldBoxEntity extends AreaEntity {

    public int goldboxId;
    public int goldboxTypeId;
    public static GoldBoxEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            GoldBoxEntity entity = new GoldBoxEntity();
            entity.area = jsonObject.optInt("area");
            //不做解析
            jsonObject.optString("cmd");
            // Both ids default to 0 when their keys are missing.
            entity.goldboxId = jsonObject.optInt("goldboxId");
            entity.goldboxTypeId = jsonObject.optInt("goldboxTypeId");
            JSONObject sponsorObj = jsonObject.optJSONObject("sponsorObj");
            if(sponsorObj!=null){
                sponsorObj.optInt("userId");
                sponsorObj.optString("userName");
                sponsorObj.optInt("level");
                sponsorObj.optString("avatar");
            }
            return entity;
        }
        return null;
    }
}
