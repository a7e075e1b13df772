/*
 * A single autoPlay flag and one handler drive the paging: schedule clears any pending step and,
 * while the flag is set, posts next after INTERVAL_MS, and next advances one banner and calls
 * schedule again. A touch down removes the pending step, and a touch up or cancel calls schedule,
 * so paging resumes only if the flag is still set. Detaching removes the step but leaves the flag
 * set.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery of banners that, once started, moves on to the next banner every few seconds and
 * pauses while the user touches it. release() stops it for good when the screen goes.
 */
@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery {
    private static final long INTERVAL_MS = 4000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && getAdapter() != null && getAdapter().getCount() > 1) {
                // A right d-pad key moves the selection one banner to the right, as a key press
                // would.
                onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            // Reschedules even when it did not move, so a gallery of one banner keeps checking
            // every interval.
            schedule();
        }
    };

    public BannerGallery(Context context) {
        super(context);
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void schedule() {
        // Removing first keeps at most one step pending.
        handler.removeCallbacks(next);
        if (autoPlay) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    public void startAutoScroll() {
        autoPlay = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoPlay = false;
        handler.removeCallbacks(next);
    }

    public void startAutoPlay() {
        startAutoScroll();
    }

    public void stopAutoPlay() {
        stopAutoScroll();
    }

    public boolean isAutoScrolling() {
        return autoPlay;
    }

    public void release() {
        stopAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag stays set here, so a later touch up or startAutoScroll schedules paging again.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
