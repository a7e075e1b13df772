/*
 * List of gold boxes, each with its type, picture, coin target and award, member count, winning
 * coins and members, a status code, an opening time string and a sponsor profile.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxList implements BaseEntity{
    public static class GoldboxBean implements BaseEntity{
        /**
         * Small sponsor profile nested inside a box; unlike the surrounding beans, it does not
         * implement BaseEntity.
         */
        public static class SponsorModelBean {
            public int user_id;
            public String loginname;
            public String avatar;
            public int level;
        }
        public int goldbox_id;
        public int goldbox_type_id;
        public String pic;
        public int coins_target;
        public int members;
        public int coins_award;
        public String opened_at;
        public int coins_win;
        public int members_win;
        public int status;
        public SponsorModelBean sponsor_model;
    }

    public List<GoldboxBean> models;
}
