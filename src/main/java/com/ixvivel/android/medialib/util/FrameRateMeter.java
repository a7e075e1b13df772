/*
 * Counts calls in windows of at least one second and turns each closed window into a rate: 31
 * calls closing at 1033 ms give 31 × 1000 / 1033 ≈ 30.0.
 */
package com.ixvivel.android.medialib.util;

/**
 * Counts events and answers their rate over the last full second.
 */
public class FrameRateMeter {

    private long windowStart = System.currentTimeMillis();
    private int count;
    private float fps;

    public synchronized void count() {
        long now = System.currentTimeMillis();
        count++;
        long elapsed = now - windowStart;
        if (elapsed >= 1000) {
            fps = count * 1000f / elapsed;
            count = 0;
            windowStart = now;
        }
    }

    public synchronized float getFps() {
        // Reports 0 once no window has closed for over two seconds.
        if (System.currentTimeMillis() - windowStart > 2000) {
            return 0;
        }
        return fps;
    }
}
