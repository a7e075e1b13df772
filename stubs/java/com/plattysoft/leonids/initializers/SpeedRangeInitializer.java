// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the speed range of the particles and the count range they are spread over.
package com.plattysoft.leonids.initializers;

public class SpeedRangeInitializer {
    public final float minSpeed;
    public final float maxSpeed;
    public final int minCount;
    public final int maxCount;

    public SpeedRangeInitializer(float minSpeed, float maxSpeed, int minCount, int maxCount) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }
}
