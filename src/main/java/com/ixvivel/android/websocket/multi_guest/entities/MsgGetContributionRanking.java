/*
 * Holds a contribution-ranking message. It carries the total reward and a list of audience
 * entries, each with identity, avatar, medal ids, level and contribution. All of it is parsed from
 * the inherited msg_data payload into MsgData.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import java.util.List;

import org.json.JSONObject;

public class MsgGetContributionRanking extends BaseMsgEntity {
    /**
     * Java runs this field initializer right after super(json) returns, so whatever the parent
     * constructor stored in msg_data is what gets parsed here.
     */
    public MsgData msgData = parseEntityFromJson(msg_data, MsgData.class);

    public MsgGetContributionRanking(JSONObject json) {
        super(json);
    }

    public static class MsgData implements BaseEntity{
        public int total_reward;
        public List<Audiences> audiences;
    }

    public static class Audiences implements BaseEntity {
        public int user_id;
        public String user_name;
        public String avatar;
        public List<Integer> medals;
        public int level;
        public int contribution;
    }
}
