/*
 * Records stall intervals and judges them against a total-duration limit and a count limit, the
 * same rule FpsStatsMonitor applies in doCartonStats. updateCarton opens and closes intervals,
 * hasCarton tells whether any exist, evaluate returns a verdict without clearing, and clearCartons
 * starts a new window. It has no locking of its own; HlsStatsMonitor calls it under its lock.
 */
package player.stats.hls;

import app.log.Logger;
import app.util.common.AppUtils;

import java.util.ArrayList;

import player.stats.CartonInterval;

/**
 * 跟踪并统计卡顿（stall）事件。
 */
public class CartonTracker {
    private CartonInterval currentCarton = null;              // 当前卡顿的区间
    private ArrayList<CartonInterval> cartons = new ArrayList<>();  // 记录已完成的卡顿区间
    /**
     * Compared with strict greater-than, so exactly maxCount stalls or exactly maxDuration ms does
     * not ask for a downgrade.
     */
    int maxCount;
    long maxDuration;

    /**
     * 创建卡顿跟踪器。
     * @param maxDuration 允许的最大累计卡顿时长（毫秒）
     * @param maxCount 允许的最大卡顿次数
     */
    public CartonTracker(long maxDuration, int maxCount) {
        this.maxCount = maxCount;
        this.maxDuration = maxDuration;
    }

    /**
     * 更新当前卡顿状态。
     * @param inCarton true 表示进入卡顿；false 表示结束卡顿
     */
    public void updateCarton(boolean inCarton) {
        if (inCarton) {
            // 开始新的卡顿区间
            currentCarton = new CartonInterval();
            currentCarton.startTime = System.currentTimeMillis();
        } else if (currentCarton != null) {
            // 结束当前卡顿区间
            currentCarton.endTime = System.currentTimeMillis();
            cartons.add(currentCarton);
            currentCarton = null;
        }
    }

    /**
     * 是否存在卡顿（包含已完成与正在进行中）。
     * @return true 表示当前存在卡顿记录
     */
    public boolean hasCarton() {
        // 是否有卡顿（含进行中）
        return cartons.size() + (currentCarton==null?0:1) > 0;
    }

    /**
     * 清空已完成的卡顿记录，并将当前卡顿起点重置为当前时间。
     */
    public void clearCartons() {
        // 清空已完成卡顿记录，并将当前卡顿起点重置为当前时间
        cartons.clear();
        if (currentCarton != null) {
            // Keeps an open stall counting, but only from now on.
            currentCarton.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 评估当前卡顿是否需要降档（超出阈值）。
     * @return 评估结果，包括是否建议降档、总卡顿时长与卡顿次数
     */
    public CartonResult evaluate() {
        // 评估卡顿是否需要降档（超出阈值），并返回统计
        // 是否需要降档
        boolean downgrade = false;
        // 总计卡顿时长（毫秒）
        long cartonDuration = 0;
        // 卡顿次数（含进行中的一次）
        int cartonCount = cartons.size();
        // 累加所有已完成卡顿的时长
        for (CartonInterval carton: cartons) {
            cartonDuration += carton.endTime - carton.startTime;
        }
        // Example with limits of 2500 ms and 2: finished stalls of 800 and 900 ms plus one open
        // for 1000 ms give 2700 ms and a count of 3, both over the limits.
        if (currentCarton != null) {
            // 加上当前仍在进行的卡顿时长
            cartonDuration += System.currentTimeMillis() - currentCarton.startTime;
            cartonCount++;
        }

        Logger.error("doPerSampleTask, doCartonStats cartonDuration=" + cartonDuration + ",cartonCount=" + cartonCount);
        if (cartonDuration > maxDuration || cartonCount > maxCount) {
            // 任一阈值超出，建议降档
            Logger.error("doPerSampleTask, gank cartonDuration=" + cartonDuration + ",cartonCount=" + cartonCount);
            downgrade = true;
        }
        // Records are left in place; the caller clears them.
        return new CartonResult(downgrade, cartonDuration, cartonCount);
    }

    /**
     * 卡顿评估结果。
     */
    public static class CartonResult {
        /** 是否需要降档 */
        public boolean shouldDowngrade = false;
        /** 总计卡顿时长（毫秒） */
        public long duration;
        /** 卡顿次数（含进行中的一次） */
        public int count;

        /**
         * 创建卡顿评估结果。
         * @param shouldDowngrade 是否需要降档
         * @param duration 总计卡顿时长（毫秒）
         * @param count 卡顿次数
         */
        public CartonResult(boolean shouldDowngrade, long duration, int count) {
            this.shouldDowngrade = shouldDowngrade;
            this.duration = duration;
            this.count = count;
        }

        public String describe() {
            return AppUtils.appendIntString(AppUtils.newBuilderString("carton_duration[").append(duration).append("],carton_count["), count, "]");
        }
    }
}
