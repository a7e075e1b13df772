// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the emitter placements its callers pass to ParticleSystem.setParticleImage(Bitmap, boolean, int).
package com.plattysoft.leonids;

public final class EmitterMode {
    /** The placement the portrait tier-1 gift asks for; 1 to 3 are the other placements. */
    public static final int PORTRAIT_TIER_ONE = 4;

    private EmitterMode() {
    }
}
