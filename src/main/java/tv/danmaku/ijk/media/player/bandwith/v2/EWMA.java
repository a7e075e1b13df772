/*
 * Keeps an exponentially weighted moving average in which the weight of each sample decays older
 * data by a given half-life, and corrects the start-up bias toward zero when read.
 */
package tv.danmaku.ijk.media.player.bandwith.v2;

public class EWMA {
    private double alpha_;
    private double estimate_;
    private double totalWeight_;

    public EWMA(double halfLife) {
        // Larger values of alpha expire historical data more slowly.
        alpha_ = halfLife > 0 ? Math.exp(Math.log(0.5) / halfLife) : 0;
        estimate_ = 0;
        totalWeight_ = 0;
    }

    public double getEstimate() {
        if (alpha_ > 0) {
            // Divides out the weight still held by the initial zero: half-life 3 and one sample of
            // weight 3 give estimate V/2 and factor 1/2, so V. With no weight yet the factor is 0,
            // which is why the estimator checks the total weight first.
            double zeroFactor = 1 - Math.pow(alpha_, totalWeight_);
            return estimate_ / zeroFactor;
        } else {
            return estimate_;
        }
    }

    public double getTotalWeight() {
        return totalWeight_;
    }

    public void sample(double weight, double value) {
        double adjAlpha = Math.pow(alpha_, weight);
        estimate_ = value * (1 - adjAlpha) + adjAlpha * estimate_;
        totalWeight_ += weight;
    }

}
