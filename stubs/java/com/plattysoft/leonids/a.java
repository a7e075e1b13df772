// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the emitter placements its callers pass to b.a(Bitmap, boolean, int).
package com.plattysoft.leonids;

public final class a {
    /** The placement the portrait tier-1 gift asks for; 1 to 3 are the other placements. */
    public static final int B = 4;

    private a() {
    }
}
