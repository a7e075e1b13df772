/*
 * Contribution ranking for a gold box: an ordered list of users with the coins each gave, plus the
 * current user's own entry in the same shape.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxDevoteList implements BaseEntity{
    public static class RankBean implements BaseEntity{
        public int coins;
        public int rank;
        public int user_id;
        public String loginname;
        public String avatar;
        public int level;
        public List<Integer> medals;
    }

    public List<RankBean> rank_list;
    public RankBean self_info;
}
