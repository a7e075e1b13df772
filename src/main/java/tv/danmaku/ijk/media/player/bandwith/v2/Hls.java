/*
 * Holds the level list, the current level index, the auto-level bounds and the ABR config that
 * AbrController reads. It also holds nextLoadLevel, which the controller writes when it picks
 * another level during a download.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

import java.util.ArrayList;
import java.util.List;

public final class Hls {

    public int nextLoadLevel = 0;
    public int minAutoLevel = 0;
    public int maxAutoLevel = 0;

    public int currLevelIndex = 0;

    public Config config = new Config();


    /**
     * Starts with one empty slot, for which AbrController's check returns -3.
     */
    public Level[] levels = new Level[1];

    public void updateConfig(Config config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void updateCurrLevelIndex(int currLevelIndex) {
        // Negative indexes are ignored and the previous index is kept.
        if (currLevelIndex >= 0) {
            this.currLevelIndex = currLevelIndex;
        }
    }

    public void updateLevels(Level[] levels) {
        this.levels = levels;
        // maxAutoLevel is updated only for more than one level, so a null or single-level list
        // keeps the old value.
        if (levels != null && levels.length > 1) {
            maxAutoLevel = levels.length - 1;
        }
    }


    public static class Level {
        public long bitrate; // 最大码率
        /**
         * Measured bits per second over all fragments loaded at this level, set by AbrController;
         * 0 means not measured.
         */
        public long realBitrate;
        public LevelDetails details;

        /**
         * Running totals of bytes and milliseconds loaded at this level, created by the first
         * resetLoaded.
         */
        public Loaded loaded;//用于矫正

        public void resetLoaded(long bytes, long duration) {
            if (loaded == null) {
                loaded = new Loaded();
            }
            loaded.reset(bytes, duration);
        }

    }

    public static class LevelDetails {

        public long totalduration; // 视频总体长度
        public List<Integer> fragments = new ArrayList<>();
        public boolean live = true;//默认考虑成live直播

        public LevelDetails() {
            totalduration = 0;
            live = true;
        }

    }

    public static class Loaded {
        public long duration;

        public long bytes;

        public void reset(long bytes, long duration) {
            this.bytes = bytes;
            this.duration = duration;
        }
    }

    /**
     * ABR settings. The estimator half-lives are in seconds and the default estimate in bits per
     * second, as in hls.js.
     */
    public static class Config {
        public double abrEwmaFastLive = 3.0;
        public double abrEwmaSlowLive = 9.0;
        public double abrEwmaDefaultEstimate = 5e5;
        /**
         * When true, onFragLoaded updates realBitrate, which the abandon check then uses when it
         * exceeds the nominal bitrate.
         */
        public boolean abrMaxWithRealBitrate = false;
    }
}
