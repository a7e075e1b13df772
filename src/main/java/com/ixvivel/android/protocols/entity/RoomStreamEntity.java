/*
 * Holds per-period room counters next to matching running totals, plus stream parameters and the
 * user model. The class is marked deprecated.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

/**
 * 房间实时 DAU UV GIFT信息
 */

@Deprecated
public class RoomStreamEntity implements BaseEntity {
    public int totalRows;
    public int revence;
    public int gift_count;
    public int follow_count;
    public int new_fans;
    public int live_times;
    public int DAU;
    public String _id;
    public String alid;
    public String create_at;
    public int roomId;
    public String time_region;
    public String stream_server;
    public int gift_version;
    /**
     * Each total-prefixed counter mirrors a per-period field of the same name, such as gift_count
     * and totalGift_count.
     */
    public int totalUV;
    public int totalRevence;
    public int totalGift_count;
    public int totalFollow_count;
    public int totalLive_times;
    public int totalDAU;

    public WatchStreamParamsInfo stream_params;

    public static class WatchStreamParamsInfo implements BaseEntity {
        /**
         * 硬解码是否打开
         */
        public int hard_decode_enable;
    }

    public UserEntity user_model;
}
