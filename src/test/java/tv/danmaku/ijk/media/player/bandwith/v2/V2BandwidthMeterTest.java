package tv.danmaku.ijk.media.player.bandwith.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The player's HLS bandwidth meter as VideoPlayer's stats monitor drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V2BandwidthMeterTest {

    @Test
    public void loadedFragmentBecomesABandwidthSampleOnTheListenersHandler() {
        List<Object[]> samples = new ArrayList<>();
        V2BandwidthMeter meter = new V2BandwidthMeter(new Hls(), new Handler(Looper.getMainLooper()),
                (sampleId, bytes, durationMs, bandwidth) -> samples.add(new Object[]{sampleId, bytes, durationMs, bandwidth}));
        meter.setmMediaPlayer(null);

        meter.onFragmentLoading("{\"duration\":6000000,\"url\":\"http://127.0.0.1/seg1.ts\"}");
        // before any fragment has loaded the estimate is the configured default
        assertEquals(new Hls.Config().abrEwmaDefaultEstimate, meter.getBitrateEstimate(), 0.0);
        meter.onFragmentLoaded(0L, "{\"total\":100000}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, samples.size());
        assertEquals("http://127.0.0.1/seg1.ts", samples.get(0)[0]);
        assertEquals(100000L, samples.get(0)[1]);
        // no time passed on the test clock: the transfer counts as the 50 ms minimum
        assertEquals(8 * 100000 / 0.05, (double) samples.get(0)[3], 1.0);
        assertEquals(8 * 100000 / 0.05, meter.getBitrateEstimate(), 1.0);
    }

    @Test
    public void estimateFollowsADropFasterThanARise() {
        EwmaBandWidthEstimator estimator = new EwmaBandWidthEstimator(9, 3, 5e5);
        estimator.sample(1000, 1_000_000);   // 8 Mbit/s for a second
        estimator.sample(1000, 125_000);     // then 1 Mbit/s
        double afterDrop = estimator.getEstimate();
        estimator.sample(1000, 1_000_000);   // back to 8 Mbit/s
        double afterRise = estimator.getEstimate();

        // the lower of the fast and slow averages is reported: the drop shows at once
        assertEquals(true, afterDrop < 8_000_000 * 0.7);
        // and the recovery stays below the fast average of the last samples
        assertEquals(true, afterRise < 8_000_000 * 0.9);
        assertEquals(true, afterRise > afterDrop);
    }
}
