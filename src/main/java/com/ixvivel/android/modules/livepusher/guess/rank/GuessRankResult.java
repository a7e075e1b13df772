/*
 * Rank response with the ranked rows plus the host's own row; a rank of 0 is shown as "99+", and
 * amount is formatted compactly.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GuessRankResult implements BaseEntity {
    public List<GuessRankEntity> rank_list;
    public GuessRankEntity host_quiz_rank;

    public static class GuessRankEntity implements BaseEntity {
        public int user_id;
        public String avatar;
        public String nick_name;
        public int rank;
        public int amount;
    }
}
