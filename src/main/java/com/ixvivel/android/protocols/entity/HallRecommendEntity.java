/*
 * Recommendation block for a hall: a picture plus recommended users, each with level, avatar,
 * border picture, remark and live type codes.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class HallRecommendEntity implements BaseEntity{

    public static class RecommendBean implements BaseEntity{

        public int level;
        public int user_id;
        /**
         * Starts as an empty string, so an instance that never receives a value holds empty text
         * rather than null.
         */
        public String loginname = "";
        public String avatar;
        public String border_pic;
        public String remark;
        public int live_type;
        public int anchor_live;
        public int live_subtype;
    }

    public String pic;
    public List<RecommendBean> member_list;
}
