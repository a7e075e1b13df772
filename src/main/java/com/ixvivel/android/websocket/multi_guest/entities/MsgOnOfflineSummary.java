/*
 * Parses the summary sent when a guest goes offline: identity, avatar, medal ids, level, seat
 * position, link time, reward and a tips string, all read from the inherited msg_data in the
 * constructor.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import java.util.List;

import org.json.JSONObject;

public class MsgOnOfflineSummary extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int user_id;
        public String user_name;
        public String avatar;
        public List<Integer> medals;
        public int level;
        public int position;
        public int link_time;
        public int reward;
        public String tips;
    }

    public MsgOnOfflineSummary(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }
}
