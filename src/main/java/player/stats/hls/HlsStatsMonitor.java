/*
 * Monitors an HLS session on its own handler thread with two self-rescheduling messages. Message
 * 100, every 500 ms, either counts stall ticks in CartonTracker and asks for a downgrade when a
 * stall window exceeds its limits, or adds an FPS sample to SampleWindow and tracks a bad-decoder
 * streak. Message 101, every arc_sample_interval ms, runs the bandwidth meter's abandon-rules
 * check and forwards non-negative results. Bandwidth samples from V2BandwidthMeter are passed on
 * with the current stall count, decoder streak and audio cached duration. Both loops start only
 * through setEnabled or setStarted, and they stop whenever the player, listener, started flag or
 * enabled flag is missing.
 */
package player.stats.hls;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.HlsPlayerConfig;

import app.log.Logger;
import app.util.common.AppUtils;

import java.math.BigDecimal;

import player.stats.FpsSample;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.BandwidthMeter;
import tv.danmaku.ijk.media.player.bandwith.v2.Hls;
import tv.danmaku.ijk.media.player.bandwith.v2.V2BandwidthMeter;

/**
 * HLS 播放统计监控。
 * <p>
 * 定时拉取播放器指标，并通过带宽监听器获取样本；
 * 根据统计规则触发降档/坏解码器等回调。
 */
public class HlsStatsMonitor {
    public interface HlsStatsListener {
        /**
         * 处理降档请求。
         * @param result 卡顿评估结果
         */
        void onDowngradeStream(CartonTracker.CartonResult result);
        /**
         * 规则命中回调。
         * @param result 规则命中编码
         */
        void onRuleResult(int result);
        /**
         * 疑似解码器问题回调，返回 true 表示已处理。
         * @param decoder 解码器信息
         * @return 是否已处理该坏解码器事件
         */
        boolean onBadDecoder(int decoder);
        /**
         * 带宽采样回调（含附加统计）。
         * @param sampleId 采样ID
         * @param bytes 本次传输字节数
         * @param durationMs 本次传输耗时（毫秒）
         * @param bandwidth 采样带宽
         * @param cartonCount 累计卡顿统计次数
         * @param decoderStreak 连续坏解码次数
         * @param audioCachedDuration 音频缓存时长
         */
        void onBandwidthSampleWithStats(String sampleId,
                                long   bytes,
                                long   durationMs,
                                double bandwidth,
                                int cartonCount,
                                int decoderStreak,
                                long audioCachedDuration);
    }
    /**
     * 外部事件监听器。
     */
    public HlsStatsListener listener;

    /**
     * Guards the tracker, the window, the counters and the flags for both message loops and the
     * public setters.
     */
    private final Object lock = new Object ();

    // 当前媒体播放器引用（读取播放指标）
    private IMediaPlayer mediaPlayer = null;
    // 外部配置（统计窗口、阈值、采样间隔等）
    private HlsPlayerConfig settings = null;
    // 是否已调用 setStarted(true)
    private boolean started = false;

    // 已累计的卡顿检测次数
    private int cartonStatsCount = 0;
    // 连续疑似坏解码次数
    private int badDecoderStreak = 0;

    /**
     * Nulled by release; each tick and setter checks it before scheduling.
     */
    private Handler handler = null;        // 进行评估
    // 是否启用统计逻辑
    private boolean enabled = false;
    // 卡顿记录与降档统计
    CartonTracker       cartonTracker;
    // 滑动窗口指标统计
    SampleWindow        sampleWindow;
    // V2带宽计量器
    private V2BandwidthMeter bandwidthMeter;
    /**
     * Readings from the latest sampling tick; the cached packet counts go to SampleWindow as
     * single current values.
     */
    private float       videoOutputFps;
    private float       videoLastTsFps;
    private long        videoCachedPackets;
    private long        audioCachedPackets;

    /**
     * 创建监控器并接入带宽度量器，维护主循环 Handler。
     *
     * @param hls 传给带宽计量器的 Hls 实例
     */
    public HlsStatsMonitor(Hls hls) {
        Logger.info(TAG, "new HlsStatsMonitor");
        // 读取设置（无则回退默认）
        settings = DeviceConfigManager.getInstance().getHlsPlayerConfig();
        if (settings == null) {
            settings = new HlsPlayerConfig().applyDefault();
        }
        // 初始化卡顿跟踪与滑动窗口
        cartonTracker = new CartonTracker(settings.carton_max_time, settings.carton_max_count);
        sampleWindow = new SampleWindow(settings.stats_interval, settings.bad_decode_fps_ratio, settings.bad_decode_buffer_ratio);
        // 主循环线程与消息处理
        HandlerThread handlerThread = new HandlerThread("HlsStatsMonitorThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    synchronized (lock) {
                        // 条件：播放器存在、已开始、Handler可用、统计已启用、监听器可用
                        if ( mediaPlayer == null || !started || handler == null || !enabled || listener == null) return true;
                        // 读取底层播放器指标
                        IjkMediaPlayer player = null;
                        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
                            player = (IjkMediaPlayer) mediaPlayer;
                        }
                        // A player that is not an IjkMediaPlayer passes the guard but is not
                        // sampled, and the loop still reschedules.
                        if (player != null) {
                            Logger.error("doPerSampleTask, start");
                            // While any stall exists, no FPS samples are taken and the window is
                            // emptied on each such tick.
                            if (cartonTracker.hasCarton()) {
                                // 累计卡顿次数
                                cartonStatsCount++;
                                Logger.error(AppUtils.newBuilderString("doPerSampleTask, cartonStatsCount=").append(cartonStatsCount)
                                        .append(",config.stats_interval=").append(settings.stats_interval).toString());
                                // With a stats_interval of 10 ticks of 500 ms, a stall verdict
                                // comes about every five seconds while stalls stay on record.
                                if (cartonStatsCount >= settings.stats_interval) {
                                    CartonTracker.CartonResult result = cartonTracker.evaluate();
                                    if (result.shouldDowngrade) {
                                        // 触发降档
                                        Logger.error("carton onDowngradeStream");
                                        if (listener != null) {
                                            // In this class only stall verdicts cause downgrades;
                                            // the FPS samples feed the bad-decoder check alone.
                                            listener.onDowngradeStream(result);
                                        }
                                    }
                                    // 清空卡顿记录（新周期重新累计）
                                    clearCartons();
                                }
                                // 清空窗口样本，避免受不稳定窗口影响判定
                                resetSamples();
                            } else {
                                // 采集最新指标（保留两位小数的帧率）
                                round2(player.getVideoNetworkFramesPerSecond());
                                // Output FPS and last-TS FPS are the two rates SampleWindow
                                // compares.
                                videoOutputFps = round2(player.getVideoOutputFramesPerSecond());
                                videoLastTsFps = round2(player.getVideoLastTSFramesPerSecond());
                                videoCachedPackets = player.getVideoCachedPackets();
                                audioCachedPackets = player.getAudioCachedPackets();
                                // 加入滑动窗口，并检查是否触发规则
                                sampleWindow.add(new FpsSample(videoLastTsFps, videoOutputFps));
                                // The window reports only once it is full, so the streak can start
                                // no earlier than stats_interval ticks after the last reset.
                                if (sampleWindow.exceedsThreshold(videoCachedPackets, audioCachedPackets)) {
                                    badDecoderStreak++;
                                    // Example with bad_decode_count 3: the fourth consecutive hit
                                    // calls onBadDecoder, and each further hit calls it again
                                    // until the listener returns true; zero or below means the
                                    // listener is never called.
                                    if (settings.bad_decode_count > 0 && badDecoderStreak > settings.bad_decode_count) {
                                        // 可能的坏解码器检测
                                        Logger.error("FpsSampleStatsMonitor smooth bad decoder");
                                        if (listener != null && listener.onBadDecoder(player.getVideoDecoder())) {
                                            // 切换解码器后重置窗口
                                            resetSamples();
                                        }
                                    }
                                } else {
                                    // Any tick without a hit ends the streak.
                                    badDecoderStreak = 0;
                                }
                                // 清空卡顿计数（每次周期）
                                cartonStatsCount = 0;
                            }
                        }
                        // 统计主循环固定 500ms 轮询
                        handler.sendEmptyMessageDelayed(100, 500);
                    }
                }

                if (msg.what == 101) {
                    synchronized (lock) {
                        // 条件：播放器存在、已开始、Handler可用、统计已启用、监听器可用
                        if ( mediaPlayer == null || !started || handler == null || !enabled || listener == null) return true;
                        // A negative result, or no meter, means no rule fired.
                        int doResult = -1;
                        if (bandwidthMeter != null) {
                            doResult = bandwidthMeter.do_abandonRulesCheck();
                        }
                        if(doResult >= 0) {
                            if (listener != null) {
                                listener.onRuleResult(doResult);
                            }
                        }
                        // Uses the configured interval, or 500 ms without settings.
                        handler.sendEmptyMessageDelayed(101, getSampleInterval());
                    }
                }
                return true;
            }
        });
        // 绑定带宽监听器（采样到来时转发给上层）
        bandwidthMeter = new V2BandwidthMeter(hls, handler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(String sampleId, long bytes, long durationMs, double bandwidth) {
                // 采样回调，通知外部监听
                IjkMediaPlayer player = null;
                if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
                    player = (IjkMediaPlayer) mediaPlayer;
                }
                // Reports zero cached audio when there is no IjkMediaPlayer.
                long audioCachedDuration = player!=null? player.getAudioCachedDuration() : 0;
                if (listener != null) {
                    // cartonStatsCount and badDecoderStreak are the tick loop's current values,
                    // passed along for reporting.
                    listener.onBandwidthSampleWithStats(sampleId, bytes, durationMs, bandwidth, cartonStatsCount, badDecoderStreak, audioCachedDuration);
                }
            }
        });
    }

    /**
     * 获取采样检查间隔。
     * @return 间隔毫秒
     */
    private long getSampleInterval() {
        if(settings!=null) {
            return settings.arc_sample_interval;
        }
        return 500L;
    }

    /**
     * 将浮点数四舍五入到 2 位小数（HALF_UP）。
     */
    private static float round2(final float value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 重置内部状态，清空消息与累积数据。
     */
    private void reset() {
        //清除消息
        if (handler != null) {
            // Stops both loops; started and enabled keep their values, and callers already hold
            // lock.
            handler.removeMessages(100);
            handler.removeMessages(101);
        }
        //清空列表
        clearCartons();
        resetSamples();
        Logger.info(TAG, "clear");
    }

    /**
     * 启停统计。
     * @param enable 是否启用
     */
    public void setEnabled(boolean enable) {
        synchronized (lock) {
            this.enabled = enable;
            if (!this.enabled) {
                reset();        // 未启用：清理状态与队列
            } else if (this.started && this.handler != null) {
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000); // 已启动：1s后开始主循环
                handler.removeMessages(101);
                // The rule loop first runs 500 ms after its normal interval.
                handler.sendEmptyMessageDelayed(101, getSampleInterval()+500);
            }
        }
    }

    /**
     * 标记/结束卡顿区间。
     * @param active true 表示卡顿开始，false 表示卡顿结束
     */
    public void updateCarton(boolean active) {
        synchronized (lock) {
            // true opens a new stall and false closes the open one; see CartonTracker.
            cartonTracker.updateCarton(active);
        }
    }

    /**
     * 清空滑动窗口与累积条件。
     */
    public void resetSamples() {
        synchronized (lock) {
            // Also ends the bad-decoder streak, so a new streak must build from a full window.
            sampleWindow.clear();
            badDecoderStreak = 0;
        }
    }

    /**
     * 绑定播放器，并设置带宽监听的 mediaPlayer 引用。
     * @param mediaPlayer 当前活动的播放器实例
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        synchronized (lock) {
            this.mediaPlayer = mediaPlayer;
            Logger.info(TAG, "setMediaPlayer");
            // The meter gets the same player, including null.
            if(bandwidthMeter!=null) { bandwidthMeter.setmMediaPlayer(this.mediaPlayer); }
            if (this.mediaPlayer == null) {
                // A null player stops pending ticks and clears all counters and records.
                reset();
            }
        }
    }

    /**
     * 清空卡顿记录并重置累计卡顿次数。
     */
    public void clearCartons() {
        synchronized (lock) {
            cartonTracker.clearCartons();
            // Also ends the run of stall ticks toward the next verdict.
            cartonStatsCount = 0;
        }
    }

    /**
     * 设置开始状态；开始后若已启用则启动主循环。
     * @param start true 表示开始播放/会话
     */
    public void setStarted(boolean start) {
        synchronized (lock) {
            this.started = start;
            // Setting false schedules nothing; the next tick of each loop sees started false and
            // ends that loop.
            if (this.started && this.handler != null && this.enabled) {
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000); // 已启动：1s后开始主循环
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, getSampleInterval()+500);
            }
        }
    }

    /**
     * 释放资源，退出主循环线程。
     */
    public void release() {
        Logger.info(TAG, "release");
        if(handler!=null)
        {
            synchronized (lock) {
                // 退出线程并置空 Handler，阻止新消息
                handler.getLooper().quit();
                handler = null;
            }
        }
    }

    /**
     * 获取带宽度量器作为传输监听器。
     * @return 带宽计量器
     */
    public IMediaPlayer.OnTransferListener getBandwidthListener() {
        // V2BandwidthMeter is returned typed as the player's transfer listener.
        return bandwidthMeter;
    }

    private final static String TAG = "HlsStatsMonitor";
}
