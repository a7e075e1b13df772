/*
 * Holds the current and weekly ranking lists plus the viewing user's own entry for each period.
 * Each TopBean carries a rank, quantity and price sums, profile data, medals and a fans badge.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class RankEntity implements BaseEntity {

    public List<TopBean> now_top;
    public List<TopBean> week_top;
    public TopBean now_user_rank;
    public TopBean week_user_rank;

    public static class TopBean implements BaseEntity {
        public int rank;
        public int quantity_sum;
        public long price_sum;
        public int user_id;
        public String loginname;
        public String avatar;
        public int level;
        public List<Integer> medals;
        public FansGroupEntity.FansBadge fans_badge;
        public int status;
    }
}
