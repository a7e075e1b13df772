/*
 * Parses a love event from JSON into a LoveEntity: sender and target, loveId, count, a message,
 * fans badge data and medals. fromJson returns null for null input; area is set first and the
 * other fields follow, with absent keys at org.json defaults.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoveEntity extends AreaEntity {

    public int userId;
    public String userName;
    public int level;
    public int toId;
    public String toName;
    public int loveId;
    public int count;
    public String msg;
    public List<Integer> medals;
    public FansGroupEntity.FansBadge fansBadge;
    public int fansGroupType;

    public static LoveEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            LoveEntity entity = new LoveEntity();
            entity.area = jsonObject.optInt("area");
            //不做解析
            jsonObject.optString("cmd");
            entity.userId = jsonObject.optInt("userId");
            entity.userName = jsonObject.optString("userName");
            entity.level = jsonObject.optInt("level");
            entity.toId = jsonObject.optInt("toId");
            entity.toName = jsonObject.optString("toName");
            entity.loveId = jsonObject.optInt("loveId");
            entity.count = jsonObject.optInt("count");
             jsonObject.optInt("countSum");
            entity.msg = jsonObject.optString("msg");
            entity.fansGroupType = jsonObject.optInt("fansGroupType");
            String fansName = "";
            // A missing or JSON-null fansName, and likewise fansBgPic, keeps the empty-string
            // default instead of the text optString would give for a null.
            if(!jsonObject.isNull("fansName")){
                fansName = jsonObject.optString("fansName");
            }
            int fansLevel = jsonObject.optInt("fansLevel");
            String fansBackground = "";
            if(!jsonObject.isNull("fansBgPic")){
                fansBackground = jsonObject.optString("fansBgPic");
            }
            // The badge is always created, even with no fans keys, giving name "", level 0 and
            // background "".
            entity.fansBadge = new FansGroupEntity.FansBadge(fansName,fansLevel,fansBackground);
            JSONArray medals = jsonObject.optJSONArray("medals");
            // Only a non-empty medals array creates the list; otherwise medals stays null.
            if (medals != null && medals.length() > 0) {
                entity.medals = new ArrayList<>();
                for (int i = 0; i < medals.length(); i++) {
                    entity.medals.add(medals.optInt(i));
                }
            }

            return entity;
        }
        return null;
    }
}
