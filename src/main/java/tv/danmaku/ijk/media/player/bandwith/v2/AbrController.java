/*
 * Decides, while an HLS fragment is still downloading, whether to switch to another level, and
 * keeps a bandwidth estimate from finished fragments. onFragLoading opens a per-fragment Stats
 * record and builds the EWMA estimator on first use. _abandonRulesCheck, run from a timer or an
 * outside poller, compares the remaining download time with the buffered playback time and may
 * write Hls.nextLoadLevel. onFragLoaded feeds the completed fragment to the estimator and drops
 * the record. An ABRCallback must be set before onFragLoading, and stateLock guards only the
 * creation and replacement of the shared record.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public final class AbrController {

    /**
     * Shared with the caller: levels, the current level index and the config are read from it, and
     * the chosen level is written back to nextLoadLevel.
     */
    private Hls hls = null;
    /**
     * Stays null until the first onFragLoading, and getEstimate returns 0 while it is null.
     */
    private EwmaBandWidthEstimator _bwEstimator = null;

    private Timer timer = null;

    /**
     * Whole seconds of the last fragment's request-to-completion time, written by onFragBuffered.
     */
    private long bitrateTestDelay = 0;

    private final Object stateLock = new Object();

    private Stats mStats = null;

    private ABRCallback abrCallback = null;

    private int lastLoadedFragLevel = 0;

    private static boolean TIMER_TOGGLE;

    private int _nextAutoLevel = -1;


    public interface ABRCallback {
        void onBandwidthSample(String url, long elapsed, long bytes, double bandwidth);

        long getBufferStarvationDelay();

        long getTSLoadedBytes();

        long getTSTotalBytes();
    }

    public AbrController(Hls hls) {
        this.hls = hls;
        // created lazily in onFragLoading
        _bwEstimator = null;
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Converts the callback's buffered time from milliseconds to seconds, e.g. 2500 becomes 2.5,
     * and gives 0 when no callback is set.
     */
    private double getBufferStarvationDelay() {
        long delay = 0;
        if (abrCallback != null) {
            delay = abrCallback.getBufferStarvationDelay();
        }
        return delay / 1000d;
    }

    private int getCurrLevelIndex() {
        return hls.currLevelIndex;
    }

    private long getFragDuration() {
        return getStats().duration;
    }

    /**
     * Creates a record stamped with the current time if none exists, so a check that runs after
     * onFragLoaded cleared the record measures from that moment with zero duration and zero bytes.
     */
    private Stats getStats() {
        synchronized (stateLock) {
            if (mStats == null) {
                mStats = new Stats();
                mStats.trequest = SystemClock.elapsedRealtime();
            }
            return mStats;
        }
    }

    /**
     * duration is in milliseconds and bw in bits per second, with 0 making the check derive
     * bandwidth from loaded bytes. The record is replaced before the callback check, so a throw
     * still leaves a fresh record.
     */
    public void onFragLoading(int bw, long duration, String url) {
        synchronized (stateLock) {
            mStats = new Stats();
            mStats.trequest = SystemClock.elapsedRealtime();
            mStats.bw = bw;
            mStats.duration = duration;
            mStats.url = url;
        }
        if (abrCallback == null) {
            throw new RuntimeException("onFragLoading() ABRCallback can not be null");
        }
        // The repeating check starts 50 ms after the first loading call and runs every 100 ms
        // until a level is chosen or the fragment finishes; it is only created while TIMER_TOGGLE
        // is true.
        if (timer == null && TIMER_TOGGLE) {
            //执行检查任务
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    _abandonRulesCheck();
                }
            }, 50, 100);
        }
        if (_bwEstimator == null) {
            _bwEstimator = new EwmaBandWidthEstimator(
                    hls.config.abrEwmaSlowLive,
                    hls.config.abrEwmaFastLive,
                    hls.config.abrEwmaDefaultEstimate);
        }
    }

    /**
     * Returns -2 when the current level index is out of range, -3 when its slot is null, and -1
     * otherwise; any decision is seen only through hls.nextLoadLevel.
     */
    public int _abandonRulesCheck() {
        Stats stats = getStats();//not null
        if (abrCallback != null) {
            stats.loaded = abrCallback.getTSLoadedBytes();
            stats.total = abrCallback.getTSTotalBytes();
        }
        long trequest = stats.trequest;
        long fragDuration = getFragDuration();
        int minAutoLevel = hls.minAutoLevel;
        long now = SystemClock.elapsedRealtime();
        // Nothing is checked until 60% of the fragment's duration has passed since the request,
        // e.g. 2400 ms into a 4000 ms fragment.
        long fragmentDelay = now - trequest;
        Hls.Level[] levels = hls.levels;

        // Check with timer thread
        if (fragmentDelay > fragDuration * 0.6 / 1.0 &&
                levels != null) {
            double fragLoadedDelay;
            long playbackRate = 1;
            // Gives bytes per second: the given bit rate divided by 8, or else bytes loaded over
            // elapsed ms, e.g. 300000 bytes in 3000 ms gives 100000. The floor of 1 below keeps
            // the later divisions finite.
            long bw = stats.bw > 0 ? stats.bw / 8 : stats.loaded * 1000 / fragmentDelay;
            bw = Math.max(1, bw);
            long ttloadByte;
            int level = getCurrLevelIndex();
            if (level < 0 || level >= levels.length) {
                return -2;
            }
            Hls.Level hlsLevel = levels[level];
            if (hlsLevel == null) {
                return -3;
            }
            // A measured realBitrate can only raise the nominal bitrate, never lower it.
            long levelBitrate = hlsLevel.realBitrate > 0 ? Math.max(hlsLevel.realBitrate, hlsLevel.bitrate) : hlsLevel.bitrate;
            if (stats.total > 0) {
                ttloadByte = stats.total;
            } else {
                // Without a known total, the size is guessed from duration and bitrate;
                // fragDuration / 1000 is long division, so 4500 ms counts as 4 s.
                ttloadByte = Math.max(stats.loaded, Math.round(fragDuration / 1000 * levelBitrate / 8.0f));
            }
            // Seconds still needed at the current rate, e.g. 900000 total minus 300000 loaded,
            // over 100000 bytes/s, gives 6.
            fragLoadedDelay = (ttloadByte - stats.loaded) / (double) bw;
            double bufferStarvationDelay = getBufferStarvationDelay();
            double v = (2 * fragDuration / 1000) / playbackRate;
            // Acts only when less than two fragment durations are buffered and the rest of this
            // fragment would outlast the buffer, e.g. 2 s buffered against an 8 s limit for 4 s
            // fragments, with 6 s still to load.
            if ((bufferStarvationDelay < v) && (fragLoadedDelay > bufferStarvationDelay)) {
                _bwEstimator.sample(fragmentDelay, stats.loaded);
                if (abrCallback != null) {
                    abrCallback.onBandwidthSample(stats.url + "(arc)", fragmentDelay, stats.loaded, getEstimate());
                }
                int nextLoadLevel = level + 1;// Start checking from current level + 1
                // Find a better level
                double fragLevelLoadedDelay = 0;
                // Scans the levels above the current one in index order; the first whose
                // whole-fragment load time, with bandwidth scaled by 6.4, fits inside the buffer
                // ends the scan.
                while (nextLoadLevel < levels.length) {
                    long nextLevelBitrate = levels[nextLoadLevel].realBitrate > 0 ? Math.max(levels[nextLoadLevel].realBitrate, levels[nextLoadLevel].bitrate) : levels[nextLoadLevel].bitrate;

                    //6.4 aggressive factor
                    fragLevelLoadedDelay = fragDuration / 1000 * nextLevelBitrate / (bw * 6.4);
                    if (fragLevelLoadedDelay < bufferStarvationDelay) {
                        break;
                    }
                    nextLoadLevel++;
                }
                // Nothing is published when the scan runs past the last level. Stopping the timer
                // keeps later checks for this fragment from overwriting the choice.
                if (fragLevelLoadedDelay < fragLoadedDelay && nextLoadLevel < levels.length) {
                    hls.nextLoadLevel = nextLoadLevel;
                    clearTimer();
                }
            }
        }
        // the chosen level is published through hls.nextLoadLevel
        return -1;
    }

    public void destroy() {
        clearTimer();
    }

    public double getEstimate() {
        return _bwEstimator != null ? _bwEstimator.getEstimate() : 0;
    }

    public void onFragBuffered(Stats stats) {
        // Both times come from elapsedRealtime, so the sample spans request to completion in
        // milliseconds.
        long ms = stats.tparsed - stats.trequest;
        if (_bwEstimator != null) {
            _bwEstimator.sample(ms, stats.loaded);
        }
        if (abrCallback != null) {
            abrCallback.onBandwidthSample(stats.url, ms, stats.loaded, getEstimate());
        }

        // Because bitrateTest returns true, this stores whole seconds, e.g. 2600 ms becomes 2.
        if (bitrateTest()) {
            bitrateTestDelay = ms / 1000;
        } else {
            bitrateTestDelay = 0;
        }
    }

    private boolean bitrateTest() {
        return true;
    }

    public void onFragLoaded(long loaded) {
        // Stops the timer first so that no check runs against a finished fragment.
        clearTimer();

        int currLevelIndex = getCurrLevelIndex();

        Stats stats = getStats();
        stats.loaded = loaded;
        // reset forced auto level value so that next level will be selected
        lastLoadedFragLevel = currLevelIndex;
        _nextAutoLevel = -1;

        // Adds this fragment to all bytes and time ever loaded at this level, so realBitrate is a
        // running average rather than the rate of the last fragment.
        if (hls.config.abrMaxWithRealBitrate) {
            Hls.Level level = hls.levels[currLevelIndex];
            long bytes = (level.loaded != null ? level.loaded.bytes : 0) + (stats.loaded);
            long duration = (level.loaded != null ? level.loaded.duration : 0) + getFragDuration();
            level.resetLoaded(bytes, duration);
            // Bits per second from a duration in ms, e.g. 1000000 bytes over 8000 ms -> 1000000. A
            // zero total duration makes the float division infinite, which Math.round turns into
            // Long.MAX_VALUE.
            level.realBitrate = Math.round(bytes * 8000.0f / duration);
        }
        if (bitrateTest()) {
            // Load, parse and buffer times share one clock reading, so the estimator sample covers
            // request to this call.
            stats.tload = SystemClock.elapsedRealtime();
            stats.tparsed = stats.tbuffered = stats.tload;
            onFragBuffered(stats);
        }
        // Cleared so that the next fragment, or a late timer check, starts from a fresh record.
        synchronized (stateLock) {
            mStats = null;
        }
    }


    public void setABRCallback(ABRCallback ABRCallback) {
        abrCallback = ABRCallback;
    }

    /**
     * Per-fragment record: the t-fields are elapsedRealtime milliseconds, bw is bits per second,
     * loaded and total are bytes, and duration is milliseconds.
     */
    class Stats {
        public int bw;
        public long duration;
        public long loaded;
        public long tbuffered;
        public long tload;
        public long total;
        public long tparsed;
        public long trequest;
        public String url;
    }

}
