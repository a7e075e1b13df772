// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// a background effect of an emission; updateLayout says whether it follows the gift image's place.
package com.plattysoft.leonids.e;

public abstract class c_2 {
    protected final boolean updateLayout;

    protected c_2(boolean updateLayout) {
        this.updateLayout = updateLayout;
    }
}
