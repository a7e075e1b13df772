// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// the plain effect.
package com.plattysoft.leonids.effects;

public class PlainEffect extends Effect {
    public PlainEffect(boolean updateLayout) {
        super(updateLayout);
    }
}
