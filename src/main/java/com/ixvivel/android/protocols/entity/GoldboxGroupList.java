/*
 * Gold box counts grouped by type, with each entry pairing a goldbox_type_id with a total.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxGroupList implements BaseEntity{
    public static class GoldboxGroupBean implements BaseEntity{
        public int total;
        public int goldbox_type_id;
    }

    public List<GoldboxGroupBean> models;

}
