/*
 * Plain holder of tuning values for the FPS-based stream switching; FpsStatsMonitor overwrites
 * every field from remote config when that config exists, and otherwise the initializers below
 * apply. Times are in milliseconds; statsInterval counts samples, one per 500 ms tick.
 */
package player.stats;

public class AutoModeSettings {
    public int statsInterval = 10;          // 统计间隔
    public long cartonMaxTime = 2500;       // 卡顿时长
    public int cartonMaxCount = 2;          // 卡顿次数
    public float goodNetRatio = 0.75f;      // 单个网络采样好的比例
    public float badNetRatio = 0.50f;       // 单个网络采样坏的比例
    public float goodBandwidthRatio = 0.8f; // 带宽好的比例
    public float badBandwidthRatio = 0.3f;  // 带宽坏的比例

    public float smoothUpFpsRatio = 0.9f;        // 平滑升档fps下载与输出比例
    public float smoothDownFpsRatio = 0.7f;      // 平滑降档下载与输出比例
    public int smoothUpgradeCount = 20;          // 平滑升档次数
    public float smoothUpgradeMultiplier = 2.0f; // 平滑升档倍率
    public int smoothUpgradeMaxCount = 160;      // 平滑升挡最大次数
    public long smoothWaterRestoreTime = 2*60*1000; // 平滑升挡恢复时间
    public int smoothDowngradeCount = 1;         // 平滑降档次数

    /**
     * These three default to zero, and FpsStatsMonitor skips each bad-decoder check whose value is
     * not above zero.
     */
    public float badDecodeFpsRatio;             // 疑似硬件解码器出问题fps下载与输出比例
    public float badDecodeBufferRatio;          // 疑似硬件解码器出问题buffer缓存比例
    public int badDecodeCount;                  // 疑似硬件解码器出问题累计次数
}
