/*
 * Turns fragment downloads into a bits-per-second estimate through a fast and a slow EWMA, each
 * weighted by download seconds. It reports the lower of the two once enough weight has been seen,
 * and the configured default before that.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

public class EwmaBandWidthEstimator {

    private EWMA slow_, fast_;
    private double defaultEstimate_, minWeight_;

    private int minDelayMs_;

    public EwmaBandWidthEstimator(double slowHalfLifeSeconds, double fastHalfLifeSeconds, double defaultEstimate) {
        defaultEstimate_ = defaultEstimate;
        // About one millisecond of sampled download time is needed before the averages are used.
        minWeight_ = 1e-3;
        minDelayMs_ = 50;
        slow_ = new EWMA(slowHalfLifeSeconds);
        fast_ = new EWMA(fastHalfLifeSeconds);
    }

    public boolean canEstimate() {
        EWMA fast = fast_;
        return fast != null && fast.getTotalWeight() >= minWeight_;
    }

    public double getEstimate() {
        if (canEstimate()) {
            return Math.min(fast_.getEstimate(), slow_.getEstimate());
        } else {
            return defaultEstimate_;
        }
    }

    public void sample(long durationMs, long numBytes) {
        // Durations below 50 ms are raised to 50, so 100000 bytes in 10 ms counts as 16,000,000
        // bits/s rather than 80,000,000.
        durationMs = Math.max(durationMs, minDelayMs_);
        double durationSec = 1d * durationMs / 1000;
// Estimate the bandwidth as the speed of the fragment (in bits/s)
        double bandwidth = 8 * numBytes / durationSec;
// Refine our bandwidth estimates by weighing the last fragment by duration
        fast_.sample(durationSec, bandwidth);
        slow_.sample(durationSec, bandwidth);
    }

    public void destroy() {

    }

}
