// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// an effect that lasts a given time.
package com.plattysoft.leonids.effects;

public class TimedEffect extends Effect {
    public final long duration;

    public TimedEffect(long duration, boolean updateLayout) {
        super(updateLayout);
        this.duration = duration;
    }
}
