/*
 * Holds the hosts offered for a link invite and turns the first one into a UserEntity so it can be
 * shown as the recommended host. The nested entity is a plain data holder filled from the
 * response, and getRecommendHost is the only method.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.Collections;
import java.util.List;

public class InviteHostList implements BaseEntity{

    public static class InviteHostEntity implements BaseEntity {
        public int user_id;
        public String loginname;
        public String avatar;
        public String anchor_intro;
        public int m_total_count;
        public int host_level;
        public String live_id;
        public int live_type;
        public int live_subtype;
        public String host_official_type;

        public String game_key;
        public String game_type;

        public String report_data;
    }

    public List<InviteHostEntity> hosts;

    /**
     * Returns null when hosts is null or empty. Otherwise it copies the first host and renames
     * fields along the way: m_total_count becomes viewers, host_level becomes level, and live_id
     * becomes log_id.
     */
    public UserEntity getRecommendHost() {
        UserEntity userEntity = null;
        if(hosts != null && hosts.size() > 0){
            InviteHostEntity recommend = hosts.get(0);
            userEntity = new UserEntity();
            userEntity.user_id = recommend.user_id;
            userEntity.loginname = recommend.loginname;
            userEntity.avatar = recommend.avatar;
            userEntity.anchor_intro = recommend.anchor_intro;
            userEntity.viewers = recommend.m_total_count;
            userEntity.level = recommend.host_level;
            userEntity.log_id = recommend.live_id;
            userEntity.live_type = recommend.live_type;
            userEntity.live_subtype = recommend.live_subtype;
            // Wraps the official type in an immutable one-element list. anchor_group therefore has
            // size 1 even when host_official_type is null, and adding to it throws
            // UnsupportedOperationException.
            userEntity.anchor_group = Collections.singletonList(recommend.host_official_type);

            userEntity.game_key = recommend.game_key;
            userEntity.game_type = recommend.game_type;

            userEntity.report_data = recommend.report_data;
        }
        return userEntity;
    }
}
