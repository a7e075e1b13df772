// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the speed range of the particles and the count range they are spread over.
package com.plattysoft.leonids.e;

public class a {
    public final float minSpeed;
    public final float maxSpeed;
    public final int minCount;
    public final int maxCount;

    public a(float minSpeed, float maxSpeed, int minCount, int maxCount) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }
}
