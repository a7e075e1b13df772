/*
 * A second response shape for a gift ranking that carries the list and the user's own rank, and
 * maps onto GiftRankList through convert.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GiftRankList_V2 implements BaseEntity{

    public List<GiftRankList.RankBean> models;
    public GiftRankList.RankBean user_rank;

    /**
     * The result shares the same list and bean references rather than copies. hour_rank is left
     * null because this shape has none.
     */
    public GiftRankList convert() {
        GiftRankList entity = new GiftRankList();
        entity.models = models;
        entity.userRank = user_rank;
        return entity;
    }
}
