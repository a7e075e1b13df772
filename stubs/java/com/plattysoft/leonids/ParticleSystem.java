// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// a plain particle system that draws nothing. It keeps the settings it is given and runs one emission
// on the emitter's message queue: the listener hears onStart when it begins and onEnd() when its
// duration has passed; a stop through cancel() ends it without a word.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem {
    /** Told when an emission starts and when it ends. */
    public interface EmissionListener {
        void onEnd();

        void onStart();
    }

    private final ViewGroup parentView;
    private final int maxParticles;
    private final List<Object> parts = new ArrayList<>();
    private Bitmap image;
    private boolean updateLayout;
    private int emitterMode;
    private long timeToLive;
    private long fadeIn;
    private long duration;
    private EmissionListener listener;
    private ViewGroup emitting;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public ParticleSystem(ViewGroup parentView, int maxParticles) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
    }

    /** How long each particle lives. */
    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /** Fade-in time of each particle. */
    public void setFadeIn(long fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** The image each particle shows, whether it follows the layout, and the emitter placement. */
    public void setParticleImage(Bitmap image, boolean updateLayout, int emitterMode) {
        this.image = image;
        this.updateLayout = updateLayout;
        this.emitterMode = emitterMode;
    }

    /** How long the emission runs. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addModifier(com.plattysoft.leonids.modifiers.AlphaModifier modifier) {
        parts.add(modifier);
    }

    public void addEffect(com.plattysoft.leonids.effects.Effect effect) {
        parts.add(effect);
    }

    public void addInitializer(com.plattysoft.leonids.initializers.SpeedRangeInitializer initializer) {
        parts.add(initializer);
    }

    public void setListener(EmissionListener listener) {
        this.listener = listener;
    }

    /** Emits count particles (at most the capacity) into emitter for the set duration. */
    public void emit(ViewGroup emitter, int count) {
        cancel();
        if (emitter == null || Math.min(count, maxParticles) <= 0) {
            return;
        }
        emitting = emitter;
        if (listener != null) {
            listener.onStart();
        }
        emitter.postDelayed(end, Math.max(duration, 0L));
    }

    /** Stops a running emission without telling its listener; settings are cleared for the next one. */
    public void cancel() {
        if (emitting != null) {
            emitting.removeCallbacks(end);
            emitting = null;
        }
        listener = null;
        parts.clear();
    }

    private void finish() {
        emitting = null;
        EmissionListener l = listener;
        listener = null;
        if (l != null) {
            l.onEnd();
        }
    }
}
