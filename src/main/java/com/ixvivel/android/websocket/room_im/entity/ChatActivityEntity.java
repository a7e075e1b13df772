/*
 * Models one chat-room activity card that arrives as JSON and is shown as a multi-type list item.
 * fromJson reads the shared fields, then picks one content branch by comparing category
 * case-insensitively with the CATEGORY_ constants, so at most one of the content fields is filled.
 * A category outside that set sets enable to 0. getItemType later maps the same category string to
 * one of the CATEGORY_*_TYPE ints, falling back to the defaultV2 type, so parsing and display both
 * depend on the same constants.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivityEntity extends AreaEntity implements MultiItemEntity {

    public String activityId;
    /**
     * Parsed from the enable key with 0 as default; fromJson also forces it to 0 when no content
     * branch matches.
     */
    public int enable;
    /**
     * Parsed from the weight key, 0 when absent.
     */
    public int weight;

    /**
     * defaultV2，PKV2，pointV2
     */
    public String category;

    /**
     * After fromJson at most one of these is non-null, chosen by category; vs fills vsContent, and
     * all stay null when content is missing or is not a JSON object.
     */
    public PkContent pkContent;
    public PointContent pointContent;
    public DefaultContent defaultContent;
    public VsContent vsContent;
    public MonsterContent monsterContent;
    public LuckyNumberContent luckyNumberContent;
    public PromoteContent promoteContent;

    public static class DefaultContent {
        /**
         * Filled from the pic key of content.
         */
        public String picUrl;
        /**
         * Filled from the link key of content.
         */
        public String linkUrl;
    }

    /**
     * Built from the content object of a PKV2 activity.
     */
    public static class PkContent {
        public String title;
        public String titleColor;
        /**
         * Read as a long from endTimeUnix, 0 when absent.
         */
        public long endTimeUnix;
        /**
         * Read with optInt, 0 when absent.
         */
        public int settlementStatus;
        public String topPic;

        /**
         * Null when content has no teamList key; an empty list when teamList exists but is empty
         * or is not an array.
         */
        public List<PkTeam> teams;
    }

    public static class PkTeam {
        /**
         * Null when the team has no userList or an empty one; otherwise the same length as
         * userList.
         */
        public int[] userIds;
        public int win;
        public int lose;
        /**
         * Read with optInt, so 0 when absent.
         */
        public int progress;
        public String picUrl;
        public String progressBarColor;
    }

    /**
     * Built from the content object of a pointV2 activity; picUrl comes from pic and linkUrl from
     * link.
     */
    public static class PointContent {
        public String title;
        public String titleColor;
        public String picUrl;
        public String linkUrl;
        /**
         * Read with optInt, 0 when absent.
         */
        public int number;
        public String numberColor;
        public String numberDescColor;
    }

    /**
     * 僵尸活动内容
     */
    public static class MonsterContent {
        /**
         * Every field here is read with an explicit default of an empty string or 0.
         */
        public String monsterPic;
        public String lifePic;
        public String topTitle;
        public int maxPoint;
        public int point;
        public int lifeNumber;
    }

    /**
     * endTime stays a string here, unlike the long endTimeUnix in PkContent.
     */
    public static class VsContent {
        public String title;
        public String titleColor;
        public String endTime;
        public String endTimeColor;
        /**
         * Built from the teamList array, with the same null and empty-list rules as
         * PkContent.teams.
         */
        public List<VsMember> members;
    }

    public static class VsMember {
        /**
         * From the userId key, 0 when absent.
         */
        public int userId;
        public int win;
        public int lose;
        public int progress;
        public String picUrl;
        /**
         * From the giftPic key.
         */
        public String giftPicUrl;
        public String name;
        public String nameColor;
        public String progressTextColor;
        public String progressBarColor;
    }

    /**
     * 幸运数字活动内容
     */
    public static class LuckyNumberContent {
        /**
         * Filled from the same content keys as PointContent, with picUrl from pic.
         */
        public String title;
        public String titleColor;
        public String picUrl;
        public int number;
        public String numberColor;
        public String numberDescColor;
    }

    /**
     * 推荐活动内容
     */
    public static class PromoteContent {
        /**
         * From the pic key, empty when absent.
         */
        public String picUrl;
    }

    /**
     * Returns null only for null input. Any non-null object yields an entity, even one with no
     * category, in which case no branch matches and enable becomes 0.
     */
    public static ChatActivityEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ChatActivityEntity activityEntity = new ChatActivityEntity();
            // An absent activity_id gives an empty string, never null.
            activityEntity.activityId = jsonObject.optString("activity_id", "");
            jsonObject.optString("cmd");
            // optString never returns null, so category is a string for every later comparison; an
            // absent key gives an empty string.
            activityEntity.category = jsonObject.optString("category");
            activityEntity.enable = jsonObject.optInt("enable");
            activityEntity.weight = jsonObject.optInt("weight");

            if (jsonObject.has("effect")) {
                JSONObject effectJsonObject = jsonObject.optJSONObject("effect");
                if (effectJsonObject != null) {
                    //-----效果相关
                    //int
                    effectJsonObject.optInt("effectId", 0);
                    //long
                    effectJsonObject.optLong("startTime", 0);
                    //long
                    effectJsonObject.optLong("endTime", 0);
                    //int
                    effectJsonObject.optInt("status", 0);
                    //-----效果相关
                }

            }

            // a known category without "content" falls through to the final else and is disabled
            if (ChatActivityEntity.CATEGORY_DEFAULT_V2.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                // A content value that is not a JSON object makes optJSONObject return null, so
                // the branch is still taken, nothing is built and enable keeps its parsed value.
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    DefaultContent defaultContent = new DefaultContent();
                    defaultContent.linkUrl = contentJsonObject.optString("link");
                    defaultContent.picUrl = contentJsonObject.optString("pic");
                    activityEntity.defaultContent = defaultContent;
                }
            } else if (ChatActivityEntity.CATEGORY_PK_V2.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    PkContent pkContent = new PkContent();
                    contentJsonObject.optString("pic");
                    contentJsonObject.optString("link");

                    pkContent.title = contentJsonObject.optString("title");
                    pkContent.titleColor = contentJsonObject.optString("titleColor");
                    contentJsonObject.optString("endTime");
                    pkContent.endTimeUnix = contentJsonObject.optLong("endTimeUnix");
                    pkContent.settlementStatus = contentJsonObject.optInt("settlementStatus");
                    contentJsonObject.optString("endTimeColor");
                    pkContent.topPic = contentJsonObject.optString("top_pic");

                    // The list is created as soon as teamList is present, before checking that it
                    // is an array, which is why teams can be empty but not null from here on.
                    if (contentJsonObject.has("teamList")) {
                        pkContent.teams = new ArrayList<>();
                        JSONArray teamJsonArray = contentJsonObject.optJSONArray("teamList");
                        if (teamJsonArray != null && teamJsonArray.length() > 0) {
                            // The length is read once, and the loop carries no other state between
                            // entries.
                            for (int num = 0, length = teamJsonArray.length(); num < length; num++) {
                                // Entries that are not objects are skipped, so teams can be
                                // shorter than teamList.
                                JSONObject teamItemJsonObject = teamJsonArray.optJSONObject(num);
                                if (teamItemJsonObject != null) {
                                    PkTeam pkTeam = new PkTeam();
                                    JSONArray userListJsonArray = teamItemJsonObject.optJSONArray("userList");
                                    if (userListJsonArray != null && userListJsonArray.length() > 0) {
                                        // The array is sized from userList first, so an entry that
                                        // fails to read leaves a 0 in its slot.
                                        pkTeam.userIds = new int[userListJsonArray.length()];
                                        for (int i = 0; i < userListJsonArray.length(); i++) {
                                            try {
                                                // getInt accepts numbers and numeric strings, so "7"
                                                // becomes 7; a value like "abc" throws, is printed
                                                // and leaves 0.
                                                pkTeam.userIds[i] = userListJsonArray.getInt(i);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    pkTeam.picUrl = teamItemJsonObject.optString("pic");
                                    teamItemJsonObject.optString("name");
                                    teamItemJsonObject.optString("nameColor");
                                    teamItemJsonObject.optInt("progressType");
                                    // A missing progress reads as 0.
                                    pkTeam.progress = teamItemJsonObject.optInt("progress");
                                    teamItemJsonObject.optString("bgColor");
                                    teamItemJsonObject.optString("buffText");
                                    teamItemJsonObject.optString("buffColor");
                                    teamItemJsonObject.optString("buffEndTime");
                                    teamItemJsonObject.optInt("maxProgress");
                                    teamItemJsonObject.optString("progressTextColor");
                                    pkTeam.progressBarColor = teamItemJsonObject.optString("progressBarColor");
                                    teamItemJsonObject.optString("progressBarTextColor");
                                    pkTeam.win = teamItemJsonObject.optInt("win");
                                    pkTeam.lose = teamItemJsonObject.optInt("lose");
                                    teamItemJsonObject.optInt("diamonds");
                                    // Teams keep the order of teamList.
                                    pkContent.teams.add(pkTeam);
                                }
                            }
                        }
                    }
                    activityEntity.pkContent = pkContent;
                }
            } else if (ChatActivityEntity.CATEGORY_POINT_V2.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    PointContent pointContent = new PointContent();
                    pointContent.picUrl = contentJsonObject.optString("pic");
                    pointContent.linkUrl = contentJsonObject.optString("link");
                    pointContent.title = contentJsonObject.optString("title");
                    pointContent.titleColor = contentJsonObject.optString("titleColor");
                    contentJsonObject.optString("topTitle");
                    contentJsonObject.optString("topTitleColor");
                    contentJsonObject.optString("topTitleBg");
                    pointContent.number = contentJsonObject.optInt("number");
                    pointContent.numberColor = contentJsonObject.optString("numberColor");
                    contentJsonObject.optString("numberDesc");
                    pointContent.numberDescColor = contentJsonObject.optString("numberDescColor");
                    contentJsonObject.optInt("point");
                    contentJsonObject.optString("pointColor");
                    contentJsonObject.optString("pointDesc");
                    contentJsonObject.optString("pointDescColor");
                    activityEntity.pointContent = pointContent;
                }
            } else if (ChatActivityEntity.CATEGORY_VS.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    VsContent vsContent = new VsContent();
                    vsContent.title = contentJsonObject.optString("title");
                    vsContent.titleColor = contentJsonObject.optString("titleColor");
                    vsContent.endTime = contentJsonObject.optString("endTime");
                    vsContent.endTimeColor = contentJsonObject.optString("endTimeColor");
                    // Same rules as the PK team list: members exists once teamList is present, and
                    // non-object entries are skipped.
                    if (contentJsonObject.has("teamList")) {
                        vsContent.members = new ArrayList<>();
                        JSONArray teamJsonArray = contentJsonObject.optJSONArray("teamList");
                        if (teamJsonArray != null && teamJsonArray.length() > 0) {
                            for (int num = 0, length = teamJsonArray.length(); num < length; num++) {
                                JSONObject teamItemJsonObject = teamJsonArray.optJSONObject(num);
                                if (teamItemJsonObject != null) {
                                    VsMember member = new VsMember();
                                    member.userId = teamItemJsonObject.optInt("userId");
                                    member.picUrl = teamItemJsonObject.optString("pic");
                                    member.giftPicUrl = teamItemJsonObject.optString("giftPic");
                                    member.name = teamItemJsonObject.optString("name");
                                    member.nameColor = teamItemJsonObject.optString("nameColor");
                                    member.progress = teamItemJsonObject.optInt("progress");
                                    member.progressTextColor = teamItemJsonObject.optString("progressTextColor");
                                    member.progressBarColor = teamItemJsonObject.optString("progressBarColor");
                                    member.win = teamItemJsonObject.optInt("win");
                                    member.lose = teamItemJsonObject.optInt("lose");
                                    // Members keep the order of teamList.
                                    vsContent.members.add(member);
                                }

                            }
                        }
                    }
                    activityEntity.vsContent = vsContent;
                }
            } else if (CATEGORY_NEW_YEAR.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    contentJsonObject.optString("link");
                    contentJsonObject.optString("topPic");
                    contentJsonObject.optString("bgBorderColor");
                    contentJsonObject.optString("bgFillColor");
                    contentJsonObject.optString("titleBgColor");
                    contentJsonObject.optString("title");
                    contentJsonObject.optString("titleColor");
                    contentJsonObject.optString("rankTitle");
                    contentJsonObject.optString("rankTitleColor");
                    contentJsonObject.optInt("rank");
                    contentJsonObject.optString("rankColor");
                    contentJsonObject.optString("blessTitle");
                    contentJsonObject.optString("blessTitleColor");
                    contentJsonObject.optLong("bless");
                    contentJsonObject.optString("blessColor");
                    contentJsonObject.optString("numTitle");
                    contentJsonObject.optString("numTitleColor");
                    contentJsonObject.optString("numBgColor");
                    contentJsonObject.optString("numPref");
                    contentJsonObject.optString("numPrefColor");
                    contentJsonObject.optLong("num");
                    contentJsonObject.optString("numColor");
                }
            } else if (ChatActivityEntity.CATEGORY_MONSTER.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    MonsterContent monsterContent = new MonsterContent();
                    contentJsonObject.optString("link", "");
                    // The explicit defaults match what the one-argument opt getters would return.
                    monsterContent.monsterPic = contentJsonObject.optString("monsterPic", "");
                    monsterContent.lifePic = contentJsonObject.optString("lifePic", "");
                    monsterContent.topTitle = contentJsonObject.optString("topTitle", "");
                    // Missing numeric keys become 0 through the explicit defaults.
                    monsterContent.lifeNumber = contentJsonObject.optInt("lifeNumber", 0);
                    monsterContent.maxPoint = contentJsonObject.optInt("maxPoint", 0);
                    monsterContent.point = contentJsonObject.optInt("point", 0);
                    activityEntity.monsterContent = monsterContent;
                }
            } else if (ChatActivityEntity.CATEGORY_LUCKY_NUMBER.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    LuckyNumberContent luckyNumberContent = new LuckyNumberContent();
                    luckyNumberContent.picUrl = contentJsonObject.optString("pic");
                    contentJsonObject.optString("link");
                    luckyNumberContent.title = contentJsonObject.optString("title");
                    luckyNumberContent.titleColor = contentJsonObject.optString("titleColor");
                    contentJsonObject.optString("topTitle");
                    contentJsonObject.optString("topTitleColor");
                    contentJsonObject.optString("topTitleBg");
                    // number is 0 when absent.
                    luckyNumberContent.number = contentJsonObject.optInt("number");
                    luckyNumberContent.numberColor = contentJsonObject.optString("numberColor");
                    contentJsonObject.optString("numberDesc");
                    luckyNumberContent.numberDescColor = contentJsonObject.optString("numberDescColor");
                    activityEntity.luckyNumberContent = luckyNumberContent;
                }
            } else if (ChatActivityEntity.CATEGORY_PROMOTE.equalsIgnoreCase(activityEntity.category) && jsonObject.has("content")) {
                JSONObject contentJsonObject = jsonObject.optJSONObject("content");
                if (contentJsonObject != null) {
                    PromoteContent promoteContent = new PromoteContent();
                    contentJsonObject.optString("link_android", "");
                    // A missing pic gives an empty string.
                    promoteContent.picUrl = contentJsonObject.optString("pic", "");
                    activityEntity.promoteContent = promoteContent;
                }
            } else {
                // Also reached for any category outside the eight constants, such as "quiz" or an
                // empty string, with enable set to 0 whatever the JSON said.
                activityEntity.enable = 0;
            }
            // With non-null input the entity is returned in every case, enabled or not.
            return activityEntity;
        }
        return null;
    }

    //返回不同的内容类型
    public boolean isDefaultV2() {
        // Putting the constant first means a null category returns false instead of throwing.
        return ChatActivityEntity.CATEGORY_DEFAULT_V2.equalsIgnoreCase(this.category);
    }

    public boolean isPointV2() {
        return ChatActivityEntity.CATEGORY_POINT_V2.equalsIgnoreCase(this.category);
    }

    /**
     * Maps the category to an adapter view type. vs, newyear and unknown categories all fall
     * through to CATEGORY_DEFAULT_V2_TYPE, so a "vs" card gets type 1.
     */
    @Override
    public int getItemType() {
        if (isDefaultV2()) {
            return CATEGORY_DEFAULT_V2_TYPE;
        } else if (ChatActivityEntity.CATEGORY_PK_V2.equalsIgnoreCase(this.category)) {
            return CATEGORY_PK_V2_TYPE;
        } else if (isPointV2()) {
            return CATEGORY_POINT_V2_TYPE;
        } else if (ChatActivityEntity.CATEGORY_MONSTER.equalsIgnoreCase(this.category)) {
            // monster maps to the value 4 named CATEGORY_ZOMBIE_V2_TYPE.
            return CATEGORY_ZOMBIE_V2_TYPE;
        } else if (ChatActivityEntity.CATEGORY_LUCKY_NUMBER.equalsIgnoreCase(category)) {
            return CATEGORY_LUCKY_NUMBER_TYPE;
        } else if(ChatActivityEntity.CATEGORY_PROMOTE.equalsIgnoreCase(category)) {
            return CATEGORY_PROMOTE_TYPE;
        }
        return CATEGORY_DEFAULT_V2_TYPE;
    }

    //类型
    public static final String CATEGORY_DEFAULT_V2 = "defaultV2";
    /**
     * Each category string is compared case-insensitively in fromJson and getItemType.
     */
    public static final String CATEGORY_PK_V2 = "PKV2";
    public static final String CATEGORY_POINT_V2 = "pointV2";
    public static final String CATEGORY_NEW_YEAR = "newyear";
    public static final String CATEGORY_MONSTER = "monster";
    public static final String CATEGORY_LUCKY_NUMBER = "luckyNumber";
    public static final String CATEGORY_PROMOTE = "promote";
    public static final String CATEGORY_VS = "vs";

    //多类型
    public static final int CATEGORY_DEFAULT_V2_TYPE = 1;
    /**
     * getItemType returns one of these six values; the defaultV2 value 1 is also its fallback.
     */
    public static final int CATEGORY_PK_V2_TYPE = 2;
    public static final int CATEGORY_POINT_V2_TYPE = 3;
    public static final int CATEGORY_ZOMBIE_V2_TYPE = 4;
    public static final int CATEGORY_LUCKY_NUMBER_TYPE = 5;
    public static final int CATEGORY_PROMOTE_TYPE = 6;
}
