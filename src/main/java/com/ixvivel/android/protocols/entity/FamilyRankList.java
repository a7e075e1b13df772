/*
 * Holds a ranked list of families in models, plus a separate familyRank entry, each with id, name,
 * logo, medal ids, points, rank and counts.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class FamilyRankList implements BaseEntity {
    public FamilyRankBean familyRank;
    public List<FamilyRankBean> models;

    public static class FamilyRankBean implements BaseEntity {
        public int account;
        public int family_id;
        public String logo;
        public List<Integer> medals;
        public String name;
        public int point;
        public int rank;
        public int send_light_up_count;
    }
}
