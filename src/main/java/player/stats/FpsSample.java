/*
 * Holds one FPS reading. The four-argument constructor also grades it by the ratio of network to
 * output frame rate. The two-argument form, used through SampleWindow, leaves quality at its
 * default of FPS_UNKNOWN.
 */
package player.stats;

public class FpsSample {
    public static final int FPS_GOOD     = 1;
    public static final int FPS_UNKNOWN  = 0;
    public static final int FPS_BAD      = 2;

    public float networkFps;
    public float outputFps;
    public int   quality;
    public float lastTsFps;

    public FpsSample(float networkFps, float outputFps, float goodRatio, float badRatio) {
        this.quality = FPS_UNKNOWN;
        this.networkFps = networkFps;
        this.outputFps = outputFps;
        if (outputFps > 0.0f) {
            // Example with ratios 0.75 and 0.5: 24/30 = 0.8 is good, 15/30 = 0.5 is bad, and 18/30
            // = 0.6 stays unknown.
            float ratio = networkFps / outputFps;
            if (ratio > goodRatio) {
                this.quality = FPS_GOOD;
            } else if (ratio <= badRatio) {
                this.quality = FPS_BAD;
            }
        } else {
            // No output frames at all counts as bad.
            this.quality = FPS_BAD;
        }
    }

    public FpsSample(float lastTsFps, float outputFps) {
        this.lastTsFps = lastTsFps;
        this.outputFps = outputFps;
    }

}
