/*
 * Gold box ranking in the same shape as the contribution ranking, except that each entry carries a
 * num value instead of coins and has no rank field.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxRankList implements BaseEntity{
    public static class RankBean implements BaseEntity{
        public int num;
        public int user_id;
        public String loginname;
        public String avatar;
        public int level;
        public List<Integer> medals;
    }

    public List<RankBean> rank_list;
    public RankBean self_info;
}
