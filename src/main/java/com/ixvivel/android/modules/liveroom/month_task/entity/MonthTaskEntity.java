/*
 * One month task with its id, server and receive-end times, and reward list; the nested UserReward
 * describes a single reward.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class MonthTaskEntity implements BaseEntity {
    /**
     * Starts at -1, so an unassigned value differs from a real zero.
     */
    public long leftTime = -1;
    public long level_task_id;
    public long receive_end_unix_time;
    public long server_now_time;
    public List<UserReward> user_reward;

    @Override
    public String toString() {
        return "MonthTaskEntity{level_task_id=" + this.level_task_id + ", server_now_time=" + this.server_now_time + ", receive_end_unix_time=" + this.receive_end_unix_time + ", leftTime=" + this.leftTime + ", user_reward=" + this.user_reward + '}';
    }

    public static class UserReward implements BaseEntity {
        public long gift_id;
        public String gift_url;
        public long total_people;
        public int type;
        public long worth;

        public UserReward() {
        }

        /**
         * Arguments come in the order type, gift id, worth, URL; total_people stays 0.
         */
        public UserReward(int type, long giftId, long worth, String giftUrl) {
            this.type = type;
            this.gift_id = giftId;
            this.worth = worth;
            this.gift_url = giftUrl;
        }
    }
}
