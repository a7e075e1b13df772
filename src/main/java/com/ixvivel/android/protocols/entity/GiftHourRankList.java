/*
 * Extends GiftRankList with an hour_rank object whose only field is a countdown value.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class GiftHourRankList extends GiftRankList {
    public HourRankBean hour_rank;

    public static class HourRankBean implements BaseEntity {
        public int countdown;
    }
}
