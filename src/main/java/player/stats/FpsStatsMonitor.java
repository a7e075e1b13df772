/*
 * Watches an ijk player on its own handler thread and asks a listener to switch streams or
 * decoders. A tick every 500 ms reads network and output FPS and cached packet counts. While a
 * stall is open or recorded, the tick counts toward a stall verdict in doCartonStats; otherwise it
 * feeds a sliding window of FpsSample that doBandwidthMeter grades into upgrade, downgrade or
 * bad-decoder streaks. All state is guarded by lock, and ticks only run while a player and
 * listener are set and both setEnabled(true) and setStarted(true) have been called.
 */
package player.stats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixvivel.android.global.entity.AutoCmodeConfig;

import app.log.Logger;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FpsStatsMonitor {

    public interface FpsStatsListener {
        /**
         * 切换流和码率等
         * @param fromCarton 是否因卡顿触发
         * @param upgrade 此前是否已升档
         * @param hintMsg 提示文案
         * @return 返回true时清空fps采样
         */
        boolean onStreamSwitchWithFlag(boolean fromCarton, boolean upgrade, String hintMsg);

        /**
         * 平滑升档使用
         * @param upgrade 此前是否已升档
         * @param hintMsg 提示文案
         * @return 返回true时标记为已升档
         */
        boolean onStreamSwitch(boolean upgrade, String hintMsg);
        /**
         * Receives the player's video decoder type once bad-decoder verdicts exceed badDecodeCount
         * in a row; returning true clears the sample window and all streaks.
         */
        boolean onBadDecoder(int decoderType);
    }

    // 带宽判定结果
    private static final int BANDWIDTH_NORMAL = 1;
    private static final int BANDWIDTH_BAD_DOWN = 2;
    private static final int BANDWIDTH_GOOD_UP = 3;
    private static final int BANDWIDTH_BAD_DECODER = 4;

    // 比较指标
    private float networkFps;
    /**
     * Readings from the most recent tick; doBandwidthMeter compares the cached packet counts as
     * single current values, not averages.
     */
    private float outputFps;
    private long videoCachedPackets;
    private long audioCachedPackets;

    /**
     * Sliding window of at most statsInterval samples, oldest at index 0; cleared on every stall
     * tick and after most listener calls.
     */
    private ArrayList<FpsSample> fpsSamples = new ArrayList<>();
    private AutoModeSettings settings = null;
    /**
     * Open stall, if any; it counts toward the totals before it ends.
     */
    private CartonInterval currentCarton = null;
    private ArrayList<CartonInterval> cartons = new ArrayList<>();
    private IMediaPlayer mediaPlayer = null;
    private boolean started = false;
    /**
     * Must be non-null for ticks to run; a null listener ends the loop at the next tick.
     */
    public FpsStatsListener listener;
    /**
     * Guards all fields below; the handler thread and the public setters both take it.
     */
    private final Object lock = new Object();
    /**
     * Ticks spent with a stall on record; a tick without stalls and clearCartons reset it to zero.
     */
    private int cartonStatsCount = 0;

    private int upgradeStreak = 0;          // 升级累计次数, 其他情况重置
    private int downgradeStreak = 0;        // 降级累计次数, 仅在采样计算时有效
    private int badDecoderStreak = 0;       // 硬件疑似解码问题时累计次数

    /**
     * upgradeStreak must exceed this to upgrade. It starts at smoothUpgradeCount, grows in
     * switchStream after an upgrade, and falls back to the base after the restore time.
     */
    private int smoothUpgradeWater = 0;     // 平滑升级水位线
    /**
     * Set when onStreamSwitch accepts an upgrade; only reset clears it.
     */
    private boolean upgraded = false;
    /**
     * Set when onStreamSwitchWithFlag accepts a switch; zero means none yet, which keeps the water
     * restore from running.
     */
    private long lastUpgradeTime = 0;

    /**
     * Set to null by release, which each tick and setter checks before scheduling.
     */
    private Handler handler = null;
    private boolean enabled = false;

    public FpsStatsMonitor() {
        // A dedicated thread keeps the polling off the caller's thread; release quits its looper.
        HandlerThread handlerThread = new HandlerThread("FpsSampleThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    synchronized (lock) {
                        // Returning here without rescheduling ends the loop; only setEnabled or
                        // setStarted start it again.
                        if ( mediaPlayer == null || !started || handler == null || !enabled || listener == null) return true;
                        IjkMediaPlayer player = null;
                        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
                            player = (IjkMediaPlayer) mediaPlayer;
                        }
                        if (player != null) {
                            networkFps = FpsStatsMonitor.this.round2(player.getVideoNetworkFramesPerSecond());
                            outputFps = FpsStatsMonitor.this.round2(player.getVideoOutputFramesPerSecond());
                            videoCachedPackets = player.getVideoCachedPackets();
                            audioCachedPackets = player.getAudioCachedPackets();
                            // Any stall, finished or still open, makes the FPS readings
                            // unreliable, so this tick counts toward the stall verdict instead of
                            // sampling.
                            if (cartons.size() + (currentCarton==null?0:1) > 0) {
                                cartonStatsCount++;
                                // With statsInterval 10 and a 500 ms tick, the stall verdict comes
                                // after about five seconds of ticks with stalls on record.
                                if (cartonStatsCount >= settings.statsInterval) {
                                    // 计算卡顿
                                    doCartonStats();
                                    // 清空
                                    clearCartons();
                                }
                                // 清空fps记录
                                clearFpsSamples();
                            } else {
                                FpsSample fpsSample = new FpsSample(networkFps, outputFps, settings.goodNetRatio, settings.badNetRatio);
                                // 加入
                                if (settings.statsInterval > 0) {
                                    // Drops the oldest sample so the window holds at most
                                    // statsInterval entries; with statsInterval of zero or below
                                    // nothing is dropped.
                                    if (fpsSamples.size() == settings.statsInterval) {
                                        fpsSamples.remove(0);
                                    }
                                }
                                fpsSamples.add(fpsSample);
                                // 计算
                                if (fpsSamples.size() == settings.statsInterval) {
                                    doBandwidthMeter();
                                }
                                // A clean tick breaks the run of stall ticks.
                                cartonStatsCount = 0;
                            }
                        }
                        // Reschedules itself every 500 ms as long as the guard above passes.
                        handler.sendEmptyMessageDelayed(100, 500);
                    }
                }
                return true;
            }
        });

        // Every field is overwritten when the stream config exists, zero values included;
        // otherwise the AutoModeSettings defaults stay.
        AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
        AutoModeSettings autoModeSettings = new AutoModeSettings();
        if (autoCmodeConfig != null && autoCmodeConfig.stream_config != null) {
            AutoCmodeConfig.StreamConfig streamConfig = autoCmodeConfig.stream_config;
            autoModeSettings.statsInterval = streamConfig.stats_interval;
            autoModeSettings.cartonMaxTime = streamConfig.carton_max_time;
            autoModeSettings.cartonMaxCount = streamConfig.carton_max_count;
            autoModeSettings.goodNetRatio = streamConfig.sample_good_net_ratio;
            autoModeSettings.badNetRatio = streamConfig.sample_bad_net_ratio;
            autoModeSettings.goodBandwidthRatio = streamConfig.bandwidth_good_ratio;
            autoModeSettings.badBandwidthRatio = streamConfig.bandwidth_bad_ratio;
            autoModeSettings.smoothUpFpsRatio = streamConfig.smooth_up_total_fps_ratio;
            autoModeSettings.smoothDownFpsRatio = streamConfig.smooth_down_total_fps_ratio;
            autoModeSettings.smoothUpgradeCount = streamConfig.smooth_upgrade_count;
            autoModeSettings.smoothUpgradeMultiplier = streamConfig.smooth_upgrade_multiplier;
            autoModeSettings.smoothUpgradeMaxCount = streamConfig.smooth_upgrade_max_count;
            autoModeSettings.smoothWaterRestoreTime = streamConfig.smooth_water_restore_time;
            autoModeSettings.smoothDowngradeCount = streamConfig.smooth_downgrade_count;
            autoModeSettings.badDecodeFpsRatio = streamConfig.bad_decode_fps_ratio;
            autoModeSettings.badDecodeBufferRatio = streamConfig.bad_decode_buffer_ratio;
            autoModeSettings.badDecodeCount = streamConfig.bad_decode_count;
        }
        this.settings = autoModeSettings;
        if (this.settings == null) {
            this.settings = new AutoModeSettings();
        }
        // The upgrade threshold starts at the base count, 20 by default.
        this.smoothUpgradeWater = this.settings.smoothUpgradeCount;
    }

    /**
     * Stops pending ticks and clears stall, sample, streak and upgrade state; started and enabled
     * keep their values. Callers already hold lock.
     */
    private void reset() {
        //清除消息
        if (handler != null) {
            handler.removeMessages(100);
        }
        //重置信号
        upgraded = false;
        lastUpgradeTime = 0;
        //清空列表
        clearCartons();
        clearFpsSamples();
        //重置水位
        if (settings != null) {
            smoothUpgradeWater = settings.smoothUpgradeCount;
        }
    }

    /**
     * A null player resets all state; setting a player does not schedule ticks by itself.
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        synchronized (lock) {
            this.mediaPlayer = mediaPlayer;
            if (this.mediaPlayer == null) {
                reset();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        synchronized (lock) {
            this.enabled = enabled;
            if (!this.enabled) {
                reset();
            } else if (this.started && this.handler != null) {
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }

    /**
     * A start while a stall is open replaces it without recording it; an end without an open stall
     * does nothing.
     */
    public void setCartonActive(boolean active) {
        synchronized (lock) {
            if (active) {
                currentCarton = new CartonInterval();
                currentCarton.startTime = System.currentTimeMillis();
            } else if (currentCarton != null) {
                currentCarton.endTime = System.currentTimeMillis();
                cartons.add(currentCarton);
                currentCarton = null;
            }
        }
    }

    /**
     * Only schedules ticks; setting false leaves the next tick to see started false and end the
     * loop.
     */
    public void setStarted(boolean started) {
        synchronized (lock) {
            this.started = started;
            if (this.started && this.handler != null && this.enabled) {
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }

    /**
     * Keeps an open stall but moves its start to now, so the next verdict counts only stall time
     * from here on.
     */
    public void clearCartons() {
        synchronized (lock) {
            cartons.clear();
            cartonStatsCount = 0;
            if (currentCarton != null) {
                currentCarton.startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Also resets all three streaks, so a new switch needs a full new window and a new streak.
     */
    public void clearFpsSamples() {
        synchronized (lock) {
            fpsSamples.clear();
            upgradeStreak = 0;
            downgradeStreak = 0;
            badDecoderStreak = 0;
        }
    }

    /**
     * 基于卡顿次数统计
     */
    private void doCartonStats() {
        // Sums finished stalls plus the open one up to now. With the defaults of 2500 ms and 2,
        // three short stalls give count 3 > 2, and one stall of 3000 ms exceeds the time limit;
        // either triggers a downgrade.
        long cartonDuration = 0;
        int cartonCount = cartons.size();
        for (CartonInterval carton: cartons) {
            cartonDuration += carton.endTime - carton.startTime;
        }
        if (currentCarton != null) {
            cartonDuration += System.currentTimeMillis() - currentCarton.startTime;
            cartonCount++;
        }

        boolean downgrade = false;
        if (cartonDuration > settings.cartonMaxTime || cartonCount > settings.cartonMaxCount) {
            Logger.error("doCartonStats cartonDuration=" + cartonDuration + ",cartonCount=" + cartonCount);
            downgrade = true;
        }

        // 要降级
        if (downgrade) {
            Logger.error("carton onDowngradeStream");
            // fromCarton is true here, unlike the smooth downgrade.
            switchStream(true, "carton_duration["+cartonDuration+"],carton_count["+cartonCount+"]");
        }
    }

    // 平滑升降档
    private void doBandwidthMeter() {
        // Stays BANDWIDTH_NORMAL unless a rule below matches.
        int last = BANDWIDTH_NORMAL;
        // These hold sums, not averages; the ratio tests below compare sums over the same sample
        // count, so the result is the same.
        float currentAverage = 0;
        float outputAverage = 0;
        int goodCount = 0;
        int badCount = 0;

        int fpsSampleCount = fpsSamples.size();
        if (fpsSampleCount >= 1) {
            for (FpsSample sample : fpsSamples) {
                if (sample.quality == FpsSample.FPS_GOOD) {
                    goodCount++;
                } else if (sample.quality == FpsSample.FPS_BAD) {
                    badCount++;
                }
                currentAverage += sample.networkFps;
                outputAverage += sample.outputFps;
            }

            // Example with defaults: 10 samples of 28 network and 30 output FPS give 280 > 0.9 ×
            // 300 = 270, so isUp; isDown needs the network sum below 210.
            boolean isUp = currentAverage > settings.smoothUpFpsRatio * outputAverage;
            boolean isDown = currentAverage < settings.smoothDownFpsRatio * outputAverage;

            // With the defaults and 10 samples, good needs a share above 0.8, so at least 9 good
            // samples, and bad needs a share above 0.3, so at least 4 bad samples.
            float badRatio = 1.0f * badCount / fpsSampleCount;
            float goodRatio = 1.0f * goodCount / fpsSampleCount;

            // Rules are tried in this order, so a bad-decoder signal wins over both bandwidth
            // verdicts. This one needs network FPS well above output FPS with more video than
            // audio packets cached, and it is off while its ratio is not above zero.
            if (settings.badDecodeFpsRatio > 0
                    && currentAverage > settings.badDecodeFpsRatio * outputAverage
                    && videoCachedPackets > audioCachedPackets) {
                Logger.info("doBandwidthMeter bad decoder=====>>>>");
                last = BANDWIDTH_BAD_DECODER;
            } else if (settings.badDecodeBufferRatio > 0 && videoCachedPackets > settings.badDecodeBufferRatio * audioCachedPackets) {
                Logger.info("doBandwidthMeter bad decoder=====>>>>");
                last = BANDWIDTH_BAD_DECODER;
            } else if (badRatio > settings.badBandwidthRatio && isDown) {
                last = BANDWIDTH_BAD_DOWN;
            } else if (goodRatio > settings.goodBandwidthRatio && isUp) {
                last = BANDWIDTH_GOOD_UP;
            }
        }

        // 处理结果
        if (BANDWIDTH_GOOD_UP == last) {
            // 平滑升级
            upgradeStreak ++;
            // 总是重置downgradeStreak
            downgradeStreak = 0;
            // 总是重置badDecoderStreak
            badDecoderStreak = 0;

            // 水位达到上限且超过恢复时间后,重置水位
            if(lastUpgradeTime > 0 && settings!=null && smoothUpgradeWater >= settings.smoothUpgradeMaxCount) {
                long currentTime = System.currentTimeMillis();
                long pastTime = currentTime - lastUpgradeTime;
                if(pastTime > settings.smoothWaterRestoreTime) {
                    smoothUpgradeWater = settings.smoothUpgradeCount;
                }
            }
            // Needs more than smoothUpgradeWater consecutive good verdicts; with the default of 20
            // that is 21 full-window ticks, about 10.5 s.
            if (upgradeStreak > smoothUpgradeWater) {
                Logger.error("FpsSampleStatsMonitor smooth onUpgradeStream");
                if (listener != null) {
                    // upgraded becomes true only if the listener accepts; the samples are cleared
                    // either way.
                    if (listener.onStreamSwitch(upgraded, "")) {
                        upgraded = true;
                    }
                    // 清空记录
                    clearFpsSamples();
                }
            }
        } else if (BANDWIDTH_BAD_DOWN == last) {
            // 总是重置upgradeStreak
            upgradeStreak = 0;
            // 总是重置badDecoderStreak
            badDecoderStreak = 0;

            // 平滑降档
            downgradeStreak ++;
            // With the default of 1, two consecutive bad verdicts trigger the downgrade;
            // switchStream clears the streak only when the listener accepts.
            if (downgradeStreak > settings.smoothDowngradeCount) {
                Logger.error("FpsSampleStatsMonitor smooth onDowngradeStream");
                switchStream(false, "smoothDowngrade");
            }
        } else if (BANDWIDTH_BAD_DECODER == last) {
            // 总是重置upgradeStreak
            upgradeStreak = 0;
            // 总是重置downgradeStreak
            downgradeStreak = 0;
            // 检查
            badDecoderStreak ++;
            // A badDecodeCount of zero or below keeps this path from calling the listener while
            // the streak still counts.
            if (settings.badDecodeCount > 0 && badDecoderStreak > settings.badDecodeCount) {
                Logger.error("FpsSampleStatsMonitor smooth bad decoder");
                if (listener != null) {
                    // If the listener declines, samples and streak are kept, so a repeated verdict
                    // on the next tick calls it again.
                    if (listener.onBadDecoder(((IjkMediaPlayer)mediaPlayer).getVideoDecoder())) {
                        // 总是清除缓存的fps数据
                        clearFpsSamples();
                    }
                }
            }
        } else {
            // 总是重置upgradeStreak
            upgradeStreak = 0;
            // 总是重置downgradeStreak
            downgradeStreak = 0;
            // 总是重置badDecoderStreak
            badDecoderStreak = 0;
        }
    }

    /**
     * 发送切换信号
     * @param carton 是否因为卡顿
     * @param hintMsg 提示文案
     */
    private void switchStream(boolean carton, String hintMsg) {
        // 更新水位线
        if (upgraded && settings != null) {
            // After an upgrade, each switch raises the threshold for the next upgrade: with
            // defaults 20 becomes 40, then 80, then 160, the cap. A threshold of zero starts again
            // from the base count.
            int currentSmoothUpgradeWater = smoothUpgradeWater;
            if (currentSmoothUpgradeWater == 0) {
                currentSmoothUpgradeWater = settings.smoothUpgradeCount;
            }
            smoothUpgradeWater = (int)(currentSmoothUpgradeWater * settings.smoothUpgradeMultiplier);
            if (smoothUpgradeWater > settings.smoothUpgradeMaxCount) {
                smoothUpgradeWater = settings.smoothUpgradeMaxCount;
            }
            Logger.error(AppUtils.newBuilderString("update currentSmoothUpgradeWater=").append(smoothUpgradeWater).toString());
        }
        // 发通知
        if (listener != null) {
            // Only an accepted switch records the time used by the water restore and clears the
            // window.
            if (listener.onStreamSwitchWithFlag(carton, upgraded, hintMsg)) {
                // set lastUpgradeTime
                lastUpgradeTime = System.currentTimeMillis();
                // 总是清除缓存的fps数据
                clearFpsSamples();
            }
        }
    }

    /**
     * Drops pending ticks, lets the looper finish and quit, and nulls handler so the tick guard
     * and setters stop scheduling; nothing recreates the handler afterwards.
     */
    public void release() {
        if(handler!=null)
        {
            synchronized (lock) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
                handler = null;
            }
        }
    }

    /**
     * Takes the float's exact binary value to two decimals, rounding half up; for example, 29.996
     * becomes 30.0 and 23.974 becomes 23.97.
     */
    private static float round2(final float value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
