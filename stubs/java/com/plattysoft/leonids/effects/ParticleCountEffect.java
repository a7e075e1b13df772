// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// an effect spread over a given number of particles.
package com.plattysoft.leonids.effects;

public class ParticleCountEffect extends Effect {
    public final int particleCount;

    public ParticleCountEffect(int particleCount, boolean updateLayout) {
        super(updateLayout);
        this.particleCount = particleCount;
    }
}
