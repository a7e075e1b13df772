// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// an effect that lasts a given time.
package com.plattysoft.leonids.e;

public class b extends c_2 {
    public final long duration;

    public b(long duration, boolean updateLayout) {
        super(updateLayout);
        this.duration = duration;
    }
}
