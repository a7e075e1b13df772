package com.ixvivel.android.common.view.glbubble;

import android.graphics.SurfaceTexture;

/**
 * The frame loop of a GLBubbleView's surface: it runs BubbleRenderer.drawFrame at the set frame
 * rate until requestStop, and sleeps while the renderer is paused until wakeUp.
 */
public class BubbleRenderThread extends Thread {
    /** Hears about the surface's render loop. */
    public interface BubbleViewCallback {
    }

    private final SurfaceTexture surface;
    private final BubbleRenderer renderer;
    private final Object lock = new Object();
    private BubbleViewCallback callback;
    private volatile boolean running;
    private volatile boolean stopRequested;
    private volatile int frameRate = 30;

    public BubbleRenderThread(SurfaceTexture surface, BubbleRenderer renderer) {
        super("Thread-BubbleRender");
        this.surface = surface;
        this.renderer = renderer;
    }

    public void setCallback(BubbleViewCallback callback) {
        this.callback = callback;
    }

    /** Frames a second; 0 or less keeps the current rate. */
    public void setFrameRate(int frameRate) {
        if (frameRate > 0) {
            this.frameRate = frameRate;
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    public void requestStop() {
        stopRequested = true;
        wakeUp();
    }

    public void wakeUp() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!stopRequested) {
                synchronized (lock) {
                    if (renderer == null || renderer.isPaused()) {
                        lock.wait(1000L);
                        continue;
                    }
                }
                renderer.drawFrame();
                Thread.sleep(1000L / frameRate);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
        }
    }
}
