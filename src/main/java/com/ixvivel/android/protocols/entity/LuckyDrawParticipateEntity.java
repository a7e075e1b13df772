/*
 * Holds one participation record as plain public fields: identifiers, integer flags, timestamps,
 * an address string, a host profile and a nested draw configuration with its join requirements.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckyDrawParticipateEntity implements BaseEntity {
    public String draw_id;
    public int is_winner;
    public int join_success;
    public int user_id;
    public int pay_success;
    public long create_time;
    public long lottery_time;
    public long join_time;
    public String receiving_address;
    public HostInfo host_info;
    public ConfigEntity draw_config;

    /**
     * Carries fewer fields than the other ConfigEntity classes in this package and, unlike its
     * sibling nested types, does not implement BaseEntity.
     */
    public static class ConfigEntity {
        public int coins_per_winner;
        public int draw_type;
        public String effect_end;
        public String prize;
        public int winner_count;
        public List<JoinRequirement> join_requirement;
    }

    public static class JoinRequirement implements BaseEntity {
        public String barrage;
        public int id;
        public int type;
    }

    public static class HostInfo implements BaseEntity {
        public String avatar;
        public String loginname;
        public int level;
    }
}
