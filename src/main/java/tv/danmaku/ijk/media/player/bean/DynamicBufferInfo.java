/*
 * Holds public mutable fields with no methods or validation, so callers set and read each value
 * directly.
 */
package tv.danmaku.ijk.media.player.bean;

//动态缓冲
public class DynamicBufferInfo {
    public int type;
    public int version;
    public long drop_duration_sum;
    public int buffering_count;
    public int all_buffering_count;
    public int execute_count;
    public long speed_max_time;
    public long speed_min_time;
    public float current_speed;
    public long video_duration;
}
