/*
 * Holds settings for the HLS player as public fields: player choice, buffer durations, stream
 * switching, stall limits, bad-decode thresholds, ARC up/down tuning, the live start index, the
 * referer, retry counts, SRTT factors and default bandwidth per cmode. applyDefault fills every
 * field with built-in values and returns the same object for chaining. toString builds a log line,
 * and useJumpSwitch turns the int flag into a boolean.
 */
package com.ixvivel.android.global.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.HashMap;

public class HlsPlayerConfig implements BaseEntity {

    /**
     * 是否要使用hls自己的播放器给播放
     * 1.使用
     * 其他:不使用
     */
    public int hls_version;

    /**
     * Defaults to 0.5, which the comment in applyDefault gives as seconds.
     */
    public float play_carton_min_duration;
    /**
     * 保留buffer(s)
     */
    public float video_buffer_reserved_duration;

    /**
     * 如果当前buffer的时长占比已经超过当前档位同类型流multistream m3u8列表中第一个url的这个值，就不启动同类切换
     * 此数据的格式：0.00x，即例如当前占比0.993意味着已接近同类型第一个URL的时间戳，没必要再启动同类切换
     */
    public float same_stream_ts_offset_ratio;
    /**
     * 在当前档位buffer中最多找多少秒的ts，用作目标档位同类型流的起始ts
     */
    public float find_switch_ts_timeout;

    /**
     * 为1时，即using jump switch,
     * 为0时，即不using jump switch
     */
    public int use_jump_switch;

    /**
     * Arc采样间隔(ms)
     * default 500ms
     */
    public long arc_sample_interval;

    /**
     * 允许卡顿最大次数
     */
    public int carton_max_count;

    /**
     * 允许卡顿最大时间(ms)
     * default 2500ms
     */
    public long carton_max_time;

    /**
     * ts下载统计间隔
     */
    public int stats_interval;

    /**
     * 坏解码帧数
     */
    public int bad_decode_count;

    /**
     * 坏buffer相对当前档位解码率时长占比阈值
     */
    public float bad_decode_buffer_ratio;
    /**
     * 坏帧率倍数
     */
    public float bad_decode_fps_ratio;

    /**
     * Arc升档阈值
     */
    public int up_threshold;
    /**
     * 动态升档阈值调整
     */
    public double up_penalty_factor;
    /**
     * 水位抖动惩罚
     */
    public double bw_ratio;
    /**
     * 带宽抖动惩罚
     */
    public double up_bw_penalty_factor;

    /**
     * 最小带宽预热比
     */
    public double min_bw_ratio;
    /**
     * ARC升档阈值上限
     */
    public int max_up_threshold;
    /**
     * ARC升档阈值恢复排序时间(ms)
     */
    public long up_threshold_restore_time;
    /**
     * ARC升档阈值动态调整缺水下限(ms)
     */
    public double min_up_starvation;
    /**
     * ARC降档阈值
     */
    public int down_threshold;
    /**
     * m3u8 live stream start index(default -10 from latest)
     */
    public int live_start_index;

    /**
     * m3u8 & ts referer
     */
    public String referer;

    /**
     * 半开半关预判定后master最大重试次数
     */
    public int master_max_retry;

    /**
     * ARC基于SRTT预测测速因子A
     * 0.7
     */
    public double abr_fast;

    /**
     * ARC基于SRTT预测测速因子
     * 8
     */
    public double abr_slow;

    /**
     * 各种码率挡位的默认带宽
     */
    public HashMap<String, Long> default_cmode_bandwidth = new HashMap<>();

    /**
     * Every scalar field is overwritten. The map entries are put rather than replaced as a whole,
     * so existing keys get the default values and any other keys stay. Returning this allows new
     * HlsPlayerConfig().applyDefault().
     */
    public HlsPlayerConfig applyDefault() {
        this.hls_version = 0;
        this.play_carton_min_duration = 0.5f;//0.5s
        this.video_buffer_reserved_duration = 3.0f;
        this.same_stream_ts_offset_ratio = 0.99f;
        this.find_switch_ts_timeout = 10.0f;
        this.use_jump_switch = 0;//off
        this.arc_sample_interval = 500;
        this.carton_max_count = 2;
        this.carton_max_time = 2500;
        this.stats_interval = 10;
        this.bad_decode_count = 10;
        // An int literal stored into a float field, giving 10.0.
        this.bad_decode_buffer_ratio = 10;
        this.bad_decode_fps_ratio = 3;

        this.up_threshold = 10;
        this.up_penalty_factor = 1.5;
        this.bw_ratio = 0.88;
        this.up_bw_penalty_factor = 0.9;
        this.min_bw_ratio = 0.70;

        this.max_up_threshold = 30;
        // 2 * 60 * 1000 = 120000 ms; the L suffix makes the product a long.
        this.up_threshold_restore_time = 2 * 60 * 1000L;
        this.min_up_starvation = 3300.0;

        this.down_threshold = 3;
        // Matches the field's description of starting 10 entries back from the latest.
        this.live_start_index = -10;
        this.referer = "https://fromapp.live.example/";
        this.master_max_retry = 6;

        this.abr_fast = 0.7;
        this.abr_slow = 8;

        // For example, a lookup of "720p" afterwards returns 2000000.
        this.default_cmode_bandwidth.put("240p", 400_000L);
        this.default_cmode_bandwidth.put("360p", 800_000L);
        this.default_cmode_bandwidth.put("540p", 1_200_000L);
        this.default_cmode_bandwidth.put("720p", 2_000_000L);
        this.default_cmode_bandwidth.put("1080p", 8_000_000L);
        this.default_cmode_bandwidth.put("raw", 12_000_000L);
        return this;
    }

    @Override
    public String toString() {
        // hls_version is printed under the label use_hls_player, and fields appear in a different
        // order from their declarations.
        StringBuilder sb = new StringBuilder("HlsPlayerConfig{use_hls_player=");
        sb.append(hls_version).append(", play_carton_min_duration=")
                .append(play_carton_min_duration).append(", video_buffer_reserved_duration=")
                .append(video_buffer_reserved_duration).append(", same_stream_ts_offset_ratio=")
                .append(same_stream_ts_offset_ratio).append(", find_switch_ts_timeout=")
                .append(find_switch_ts_timeout).append(", use_jump_switch=")
                .append(use_jump_switch).append(", arc_sample_interval=")
                .append(arc_sample_interval).append(", stats_interval=")
                .append(stats_interval).append(", carton_max_time=")
                .append(carton_max_time).append(", carton_max_count=")
                .append(carton_max_count).append(", bad_decode_fps_ratio=")
                .append(bad_decode_fps_ratio).append(", bad_decode_buffer_ratio=")
                .append(bad_decode_buffer_ratio).append(", bad_decode_count=")
                .append(bad_decode_count).append(", up_threshold=")
                .append(up_threshold).append(", up_penalty_factor=")
                .append(up_penalty_factor).append(", max_up_threshold=")
                .append(max_up_threshold).append(", bw_ratio=")
                .append(bw_ratio).append(", up_bw_penalty_factor=")
                .append(up_bw_penalty_factor).append(", min_bw_ratio=")
                .append(min_bw_ratio).append(", up_threshold_restore_time=")
                .append(up_threshold_restore_time).append(", min_up_starvation=")
                .append(min_up_starvation).append(", down_threshold=")
                .append(down_threshold).append(", live_start_index=")
                .append(live_start_index).append(", referer=")
                .append(referer).append(", master_max_retry=")
                .append(master_max_retry).append(", abr_fast=")
                .append(abr_fast).append(", abr_slow=")
                .append(abr_slow).append(", default_cmode_bandwidth=")
                .append(default_cmode_bandwidth.toString())
                .append('}');
        return sb.toString();
    }

    /**
     * Only 1 gives true; the default 0, or any other value such as 2, gives false.
     */
    public boolean useJumpSwitch() {
        return use_jump_switch == 1;
    }
}
