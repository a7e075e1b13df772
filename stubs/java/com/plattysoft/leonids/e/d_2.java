// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the plain effect.
package com.plattysoft.leonids.e;

public class d_2 extends c_2 {
    public d_2(boolean updateLayout) {
        super(updateLayout);
    }
}
