/*
 * Holds settings for automatic cmode switching as plain public fields: on/off toggles stored as
 * ints, default and display CMode choices, minimum and maximum pixel, CPU and memory values, and a
 * nested StreamConfig of playback thresholds. Apart from toString, which builds a text form for
 * logging, it has no logic.
 */
package com.ixvivel.android.global.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

public class AutoCmodeConfig implements BaseEntity {

    //0-关闭 1-开启
    public int auto_upgrade_toggle;

    //0-关闭 1-开启
    public int auto_downgrade_toggle;

    //1-开启 0-关闭
    public int mobile_net_toggle;

    //默认的auto_cmode
    public UserEntity.CMode default_auto_cmode;

    public UserEntity.CMode default_auto_low_cmode;

    //默认的原画cmode
    public UserEntity.CMode default_raw_cmode;

    //默认的展示的auto_cmode
    public UserEntity.CMode default_show_auto_cmode;

    //默认的展示的原画cmode
    public UserEntity.CMode default_show_raw_cmode;

    public int auto_cmode_min_pixel;

    public int auto_cmode_max_pixel;

    public int auto_cmode_min_cpu;
    public int auto_cmode_min_memory;

    /**
     * May be null, in which case toString prints "null".
     */
    public StreamConfig stream_config;

    @Override
    public String toString() {
        // Only some fields are printed: default_auto_low_cmode, the default_show_* modes and the
        // pixel, CPU and memory bounds are left out.
        StringBuilder sb = new StringBuilder("AutoCmodeConfig{auto_upgrade_toggle=");
        sb.append(auto_upgrade_toggle).append(", auto_downgrade_toggle=")
                .append(auto_downgrade_toggle).append(", mobile_net_toggle=")
                .append(mobile_net_toggle).append(", default_auto_cmode=")
                .append(default_auto_cmode).append(", default_raw_cmode=")
                .append(default_raw_cmode).append(", stream_config=")
                .append(stream_config).append('}');
        return sb.toString();
    }

    /**
     * Playback thresholds for stats, stalls, sampling, bandwidth, smoothness and bad decoding,
     * grouped under one nested entity.
     */
    public static class StreamConfig implements BaseEntity {
        public int stats_interval;
        public long carton_max_time;
        public int carton_max_count;

        public float sample_good_net_ratio;
        public float sample_bad_net_ratio;

        public float bandwidth_good_ratio;
        public float bandwidth_bad_ratio;

        public float smooth_up_total_fps_ratio;
        public float smooth_down_total_fps_ratio;

        public int smooth_upgrade_count;
        public float smooth_upgrade_multiplier;
        public int smooth_upgrade_max_count;
        public long smooth_water_restore_time;
        public int smooth_downgrade_count;

        public float bad_decode_buffer_ratio;
        public int bad_decode_count;
        public float bad_decode_fps_ratio;

        @Override
        public String toString() {
            // The three bad_decode_* fields are not printed.
            StringBuilder sb = new StringBuilder("StreamConfig{stats_interval=");
            sb.append(stats_interval).append(", carton_max_time=")
                    .append(carton_max_time).append(", carton_max_count=")
                    .append(carton_max_count).append(", sample_good_net_ratio=")
                    .append(sample_good_net_ratio).append(", sample_bad_net_ratio=")
                    .append(sample_bad_net_ratio).append(", bandwidth_good_ratio=")
                    .append(bandwidth_good_ratio).append(", bandwidth_bad_ratio=")
                    .append(bandwidth_bad_ratio).append(", smooth_up_total_fps_ratio=")
                    .append(smooth_up_total_fps_ratio).append(", smooth_down_total_fps_ratio=")
                    .append(smooth_down_total_fps_ratio).append(", smooth_upgrade_count=")
                    .append(smooth_upgrade_count).append(", smooth_upgrade_multiplier=")
                    .append(smooth_upgrade_multiplier).append(", smooth_upgrade_max_count=")
                    .append(smooth_upgrade_max_count).append(", smooth_water_restore_time=")
                    .append(smooth_water_restore_time).append(", smooth_downgrade_count=");
            return sb.append(smooth_downgrade_count).append('}').toString();

        }
    }
}
