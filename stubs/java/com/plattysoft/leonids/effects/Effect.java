// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// a background effect of an emission; updateLayout says whether it follows the gift image's place.
package com.plattysoft.leonids.effects;

public abstract class Effect {
    protected final boolean updateLayout;

    protected Effect(boolean updateLayout) {
        this.updateLayout = updateLayout;
    }
}
