/*
 * Holds a list of paid chat messages; each message can report whether its pinned period is still
 * running, measured against cloud time.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import java.util.List;

public class PayMessageListEntity implements BaseEntity {

    public List<PayMessageItem> message_list;

    public static class PayMessageItem {
        public String msg_id;
        public int user_id;
        public String user_name;
        public String user_img;
        public String msg;
        public int coins;
        public int charges_level;
        public long sticky_time;      //置顶时长 单位是s
        public long send_time;        //发送消息的时间
        public int fansgroupType;
        public int emotion;      //是否发送表情


        /**
         * Seconds are scaled to milliseconds and added to send_time. With sticky_time 60 and
         * send_time 1,000,000, the pin holds while cloud time is below 1,060,000. A sticky_time of
         * 0 means the message was never pinned.
         */
        public boolean isTopValid() {
            if (sticky_time == 0) {
                return false;
            }

            return sticky_time * 1000 + send_time > GuestInfoManager.getCloudTime();
        }
    }
}
