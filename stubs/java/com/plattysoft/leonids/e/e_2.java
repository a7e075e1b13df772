// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// an effect spread over a given number of particles.
package com.plattysoft.leonids.e;

public class e_2 extends c_2 {
    public final int particleCount;

    public e_2(int particleCount, boolean updateLayout) {
        super(updateLayout);
        this.particleCount = particleCount;
    }
}
