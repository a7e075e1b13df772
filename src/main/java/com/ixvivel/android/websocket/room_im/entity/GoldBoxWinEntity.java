/*
 * Parses a gold box win result from JSON: the winner's id, name and level come from boxWinObj, the
 * optional sponsor from sponsorObj, and the prizes from boxWinObj's awards array, each turned into
 * an Award. Award holds one prize and judges through isValid whether it counts: coins for type 0,
 * a picture for type 1. fromJson returns null for null input.
 */
package com.ixvivel.android.websocket.room_im.entity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldBoxWinEntity extends AreaEntity {

    /**
     * Initialised to an empty list, so fromJson leaves it empty rather than null when there is no
     * awards array.
     */
    public List<Award> awards = new ArrayList<>();
    public int winnerUserId;
    public String winnerUserName;
    public int winnerLevel;
    public int sponsorUserId;
    public String sponsorUserName;
    public int sponsorLevel;

    public static GoldBoxWinEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            GoldBoxWinEntity entity = new GoldBoxWinEntity();
            jsonObject.optString("cmd");
            JSONObject boxWinObj = jsonObject.optJSONObject("boxWinObj");
            entity.winnerUserId = boxWinObj.optInt("userId");
            entity.winnerUserName = boxWinObj.optString("userName");
            entity.winnerLevel = boxWinObj.optInt("level");
            // Without sponsorObj the sponsor ids and level stay 0 and the sponsor name stays null.
            JSONObject sponsorObj = jsonObject.optJSONObject("sponsorObj");
            if(sponsorObj!=null){
                entity.sponsorUserId = sponsorObj.optInt("userId");
                entity.sponsorUserName = sponsorObj.optString("userName");
                entity.sponsorLevel = sponsorObj.optInt("level");
                sponsorObj.optString("avatar");
            }
            JSONArray array = boxWinObj.optJSONArray("awards");
            if(array!=null){
                for(int i=0,size=array.length();i<size;i++){
                    JSONObject object = array.optJSONObject(i);
                    // Type falls back to -1 here so an award with no type fails isValid; coins
                    // falls back to 0.
                    long type = object.optLong("type", -1);
                    long coins = object.optLong("coins", 0);
                    String pic = object.optString("pic");
                    String name = object.optString("name");
                    long count = object.optLong("count");
                    long effectDay = object.optLong("effectDay");

                    // Awards are appended in array order with no filtering; isValid is not applied
                    // while parsing.
                    Award award = new Award(type, coins, pic, name, count, effectDay);
                    entity.awards.add(award);
                }
            }
            return entity;
        }
        return null;
    }

    /**
     * One prize: a type code, coin amount, picture, name, count and effectDay, built either by the
     * outer loop or by its own fromJson.
     */
    public static class Award{
        public long type;
        public long coins;
        public String pic;
        public String name;
        public long count;
        public long effectDay;

        public Award(long type, long coins, String pic, String name, long count, long effectDay) {
            this.type = type;
            this.coins = coins;
            this.pic = pic;
            this.name = name;
            this.count = count;
            this.effectDay = effectDay;
        }
        //有效性检查
        public boolean isValid() {
            // Valid when type is 0 with coins above 0, or type is 1 with a pic that
            // CommonUtils.isNotEmpty accepts. Examples: type 0 with coins 50 is valid, type 0 with
            // coins 0 is not, type 1 with pic "" is not, and type -1 or 2 never is.
            return (type == 0L && coins > 0) || //有金币，就算有效
                    ((type == 1L) && CommonUtils.isNotEmpty((CharSequence) this.pic));
        }

        @Override
        public String toString() {
            return "Award{" +
                    "type=" + type +
                    ", coins=" + coins +
                    ", pic='" + pic + '\'' +
                    ", name='" + name + '\'' +
                    ", count=" + count +
                    ", effectDay=" + effectDay +
                    '}';
        }

        /**
         * Expects a non-null object. Unlike the loop in the outer fromJson, a missing type reads as 0 here,
         * so {coins: 10} is valid from this method but is type -1 and invalid there.
         */
        public static Award fromJson(JSONObject jsonObject) {
            long type = jsonObject.optLong("type");
            long coins = jsonObject.optLong("coins");
            String pic = jsonObject.optString("pic");
            String name = jsonObject.optString("name");
            long count = jsonObject.optLong("count");
            long effectDay = jsonObject.optLong("effectDay");
            return new Award(type, coins, pic, name, count, effectDay);
        }
    }
}
