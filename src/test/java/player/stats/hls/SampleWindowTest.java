package player.stats.hls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import player.stats.FpsSample;

/** The stutter window judges only when full: demuxed frames outrunning output, or video piling up. */
public class SampleWindowTest {

    @Test
    public void judgesOnlyAFullWindowAndSlidesOutOldSamples() {
        SampleWindow window = new SampleWindow(2, 1.5f, 0f);
        window.add(new FpsSample(40f, 20f));
        assertFalse(window.exceedsThreshold(300f, 100f));

        window.add(new FpsSample(40f, 20f));
        assertTrue(window.exceedsThreshold(300f, 100f));
        // More video than audio is needed as well.
        assertFalse(window.exceedsThreshold(100f, 100f));

        window.add(new FpsSample(20f, 20f));
        window.add(new FpsSample(20f, 20f));
        assertFalse(window.exceedsThreshold(300f, 100f));
    }

    @Test
    public void videoBufferFarAheadOfAudioExceedsOnItsOwn() {
        SampleWindow window = new SampleWindow(1, 0f, 2f);
        window.add(new FpsSample(20f, 20f));
        assertTrue(window.exceedsThreshold(300f, 100f));
        assertFalse(window.exceedsThreshold(200f, 100f));
    }
}
