// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// an alpha change from one value to another between two times of a particle's life.
package com.plattysoft.leonids.modifiers;

public class AlphaModifier {
    private final float from;
    private final float to;
    private final long start;
    private final long end;

    public AlphaModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }
}
