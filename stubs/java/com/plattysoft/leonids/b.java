// Stand-in for the particle library the small-gift animation uses (not served by any registry):
// a plain particle system that draws nothing. It keeps the settings it is given and runs one emission
// on the emitter's message queue: the listener hears onStart when it begins and a() when its
// duration has passed; a stop through a() ends it without a word.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class b {
    /** Told when an emission starts and when it ends. */
    public interface d_2 {
        void a();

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
    private d_2 listener;
    private ViewGroup emitting;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public b(ViewGroup parentView, int maxParticles) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
    }

    /** How long each particle lives. */
    public void c(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /** Fade-in time of each particle. */
    public void b(long fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** The image each particle shows, whether it follows the layout, and the emitter placement. */
    public void a(Bitmap image, boolean updateLayout, int emitterMode) {
        this.image = image;
        this.updateLayout = updateLayout;
        this.emitterMode = emitterMode;
    }

    /** How long the emission runs. */
    public void a(long duration) {
        this.duration = duration;
    }

    public void a(com.plattysoft.leonids.f.c_2 modifier) {
        parts.add(modifier);
    }

    public void a(com.plattysoft.leonids.e.c_2 effect) {
        parts.add(effect);
    }

    public void a(com.plattysoft.leonids.e.a initializer) {
        parts.add(initializer);
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** Emits count particles (at most the capacity) into emitter for the set duration. */
    public void a(ViewGroup emitter, int count) {
        a();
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
    public void a() {
        if (emitting != null) {
            emitting.removeCallbacks(end);
            emitting = null;
        }
        listener = null;
        parts.clear();
    }

    private void finish() {
        emitting = null;
        d_2 l = listener;
        listener = null;
        if (l != null) {
            l.a();
        }
    }
}
