/*
 * Prize types for a luck draw, each with a type code, name and icon, plus an is_white integer
 * flag.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckDrawGiftTypeListEntity implements BaseEntity{
    public int is_white;
    public static class GiftTypeEntity {
        public int type;
        public String name;
        public String icon;
    }

    public List<GiftTypeEntity> prize_list;
}
