/*
 * Catalogue of gold box types, each with a name, coin target and award, member count, a category
 * code, and separate pictures for the default, closed and opened states.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxTypeList implements BaseEntity{
    public static class  GoldboxTypeBean implements BaseEntity{
        public int goldbox_type_id;
        public String name;
        public int coins_target;
        public int coins_award;
        public int members;
        public String pic;
        public String pic_close;
        public String pic_open;
        public int category;
    }

    public List<GoldboxTypeBean> models;
}
