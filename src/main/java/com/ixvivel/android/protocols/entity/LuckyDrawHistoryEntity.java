/*
 * Holds one draw history record as public fields with no logic: identifiers, timestamps, integer
 * status flags, an address string, a nested draw configuration with its join requirements and
 * premises, and a list of winners. Of the nested types, only ConfigEntity does not implement
 * BaseEntity.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckyDrawHistoryEntity implements BaseEntity {
    public String draw_id;
    public String type;

    public int user_id;

    public long create_time;
    public long lottery_time;

    public int join_success;
    public long join_time;
    public int is_winner;

    public int pay_success;

    // 收货信息
    public String receiving_address;

    public ConfigEntity draw_config;

    public int join_count;
    public int is_end;
    public List<Winners> winners;

    /**
     * Starts false on every new instance; it is the only camel-cased field and the only one given
     * an initializer in this class.
     */
    public boolean isExpend = false;

    public static class ConfigEntity {
        public int coins_per_winner;
        public int draw_type;
        public String effect_end;
        public String prize;
        public String prize_type_name;
        public int start_draw_type;
        public int winner_count;
        public List<JoinRequirement> join_requirement;
        public JoinPermission join_premises;
    }

    public static class JoinRequirement implements BaseEntity {
        public String barrage;
        public int id;
        public int type;
    }

    public static class JoinPermission implements BaseEntity {
        public int fans;
        public int fans_group_member;
    }

    public static class Winners implements BaseEntity{
        public String avatar;
        public String loginname;
        public int level;
        public int user_id;
    }
}
