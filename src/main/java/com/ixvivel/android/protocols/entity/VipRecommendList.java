/*
 * Paged list of noble recommendation entries, each with effect start and end times plus user and
 * anchor details. Both use the UserInfo shape, which carries ids, level, sex, noble and medal data
 * and live type fields.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class VipRecommendList implements BaseEntity {
    public int totalRows;
    public List<NobleRecommendEntity> models;

    public static class NobleRecommendEntity implements BaseEntity {
        public long effect_start;
        public long effect_end;
        public UserInfo user_info;
        public UserInfo anchor_info;
    }

    public static class UserInfo implements BaseEntity {
        public String loginname;
        public String avatar;
        public String pic;
        public int level;
        public int user_id;
        public int sex;
        public int noble_id;
        public List<Integer> medals;
        public int avatar_decoration_id;
        public int live_type;
        public int live_subtype;
    }
}
