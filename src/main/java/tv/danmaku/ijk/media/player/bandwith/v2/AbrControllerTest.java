/*
 * Runs AbrController against four levels with default fields, current index 0, and a callback that
 * reports zero buffer and zero bytes. test() opens a fragment, starts its own 100 ms repeating
 * abandon check, then at once reports 100000 bytes loaded. If that takes under 50 ms, the sample
 * is clamped to 50 ms and gives 16,000,000 bits per second. Later checks see a fresh record with
 * zero sizes and bitrates, so the buffer test compares 0 with 0 and never picks a level.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

import java.util.Timer;
import java.util.TimerTask;

public final class AbrControllerTest {

    private AbrController abrController;
    private Timer timer = null;

    public AbrControllerTest() {
        abrController = new AbrController(getHls());
        abrController.setABRCallback(new AbrController.ABRCallback() {
            @Override
            public void onBandwidthSample(String url, long elapsed, long bytes, double bandwidth) {

            }

            @Override
            public long getBufferStarvationDelay() {
                return 0;
            }

            @Override
            public long getTSLoadedBytes() {
                return 0;
            }

            @Override
            public long getTSTotalBytes() {
                return 0;
            }
        });
    }

    private Hls getHls() {
        Hls hls = new Hls();
        hls.updateLevels(getHlsLevels());
        hls.updateCurrLevelIndex(0);
        return hls;
    }

    private Hls.Level[] getHlsLevels() {
        return new Hls.Level[]{
                new Hls.Level(),
                new Hls.Level(),
                new Hls.Level(),
                new Hls.Level()
        };
    }

    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A repeated call keeps the running timer but replaces the controller's fragment record.
     */
    public void test(int bw, long duration) {
        abrController.onFragLoading(bw, duration, "http://www.test/1.ts");
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    abrController._abandonRulesCheck();
                }
            }, 100, 100);

        }
        abrController.onFragLoaded(100000);
    }
}
