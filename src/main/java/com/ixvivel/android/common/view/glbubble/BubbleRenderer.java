package com.ixvivel.android.common.view.glbubble;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps the bubbles of a GLBubbleView: the atlas their images come from and the particles on
 * screen, advanced once a frame by BubbleRenderThread. Plain stand-in for the GL drawing: the
 * particles move and fade as they would, but nothing is drawn to the surface.
 */
public class BubbleRenderer {
    private final BubbleAtlas atlas;
    private final List<BubbleParticle> particles = new ArrayList<>();
    private final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    public BubbleRenderer(Context context) {
        atlas = new BubbleAtlas(context);
    }

    public void loadBubbleImages() {
        atlas.loadBubbleImages();
    }

    /** Builds the atlas strip from the images loaded so far. */
    public void createAtlas() {
        loadBubbleImages();
    }

    public void releaseAtlas() {
        atlas.requestRecycle();
        atlas.recycle();
        atlas.release();
    }

    public boolean hasTexture() {
        return atlas.getCombinedBitmap() != null && !atlas.getCombinedBitmap().isRecycled();
    }

    public void setViewSize(int width, int height) {
        atlas.setSize(width, height);
    }

    /** Adds a bubble of the emoticon at once; unknown emoticons add nothing. */
    public void addSprite(String emoticon) {
        BubbleParticle particle = atlas.createBubble(emoticon);
        if (particle != null) {
            particle.start();
            synchronized (particles) {
                particles.add(particle);
            }
            paused = false;
        }
    }

    /** Adds a bubble on the next frame. */
    public void queueSprite(String emoticon) {
        pending.add(emoticon);
    }

    public void clearSprites() {
        pending.clear();
        synchronized (particles) {
            particles.clear();
        }
    }

    public void pauseRendering() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** One frame: queued bubbles join, each bubble moves on, finished ones leave. */
    void drawFrame() {
        String next;
        while ((next = pending.poll()) != null) {
            addSprite(next);
        }
        synchronized (particles) {
            Iterator<BubbleParticle> it = particles.iterator();
            while (it.hasNext()) {
                BubbleParticle particle = it.next();
                particle.start();
                if (!particle.visible) {
                    it.remove();
                }
            }
        }
    }
}
