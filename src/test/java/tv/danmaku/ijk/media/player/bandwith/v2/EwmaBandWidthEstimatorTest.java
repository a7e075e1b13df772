package tv.danmaku.ijk.media.player.bandwith.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The estimate follows a drop at once (the fast average) and a rise slowly (the slow one). */
public class EwmaBandWidthEstimatorTest {

    @Test
    public void dropsShowAtOnceAndRisesSlowly() {
        EwmaBandWidthEstimator estimator = new EwmaBandWidthEstimator(9, 3, 500_000);
        assertEquals(500_000, estimator.getEstimate(), 0.0);

        estimator.sample(1000, 125_000);            // 1 Mbit/s
        assertEquals(1_000_000, estimator.getEstimate(), 1.0);

        estimator.sample(1000, 12_500);             // 100 kbit/s
        double afterDrop = estimator.getEstimate();
        estimator.sample(1000, 1_250_000);          // 10 Mbit/s
        double afterRise = estimator.getEstimate();

        // the lower (fast) average reports the drop, the slow one holds back the rise
        assertTrue(afterDrop < 800_000);
        assertTrue(afterRise < 5_000_000);
        assertTrue(afterRise > afterDrop);
    }
}
