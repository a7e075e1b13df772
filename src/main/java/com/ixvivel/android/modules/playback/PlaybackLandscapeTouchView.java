/*
 * Turns raw touches on a landscape playback surface into tap, double-tap and vertical-slide
 * gestures, and reports them to a GestureListener through a handler on the main looper.
 * onTouchEvent passes a touch to the default View handling in three cases: it lands on a shown
 * exempt view, the listener says the point is consumed, or isGestureEnabled returns true.
 * Otherwise ACTION_DOWN counts taps and arms a 300 ms timer, ACTION_MOVE sends brightness or
 * volume deltas, and up or cancel sends touch-up. The handler reads tapCount, sliding and the down
 * point when the timer fires, so both sides share that state on the UI thread.
 */
package com.ixvivel.android.modules.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.common.AppUtils;
import com.pribevel.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class PlaybackLandscapeTouchView extends View {
    /**
     * Message codes for the handler; each gesture result is queued as one of these rather than
     * passed to the listener directly.
     */
    private static final int BRIGHTNESS_CHANGE = 10001;
    private static final int SINGLE_TAP_DETECTED = 10000;
    private static final int TOUCH_DOWN = 10003;
    private static final int TOUCH_UP = 10004;
    private static final int VOLUME_CHANGE = 10002;
    /**
     * Every use is null-checked; with no listener set, ACTION_DOWN returns false and queued
     * messages report nothing.
     */
    private GestureListener listener;
    /**
     * Screen coordinates of the latest ACTION_DOWN; taps are reported at this point and slide
     * deltas are measured from it.
     */
    private float downX;
    private float downY;
    private Handler handler;
    /**
     * True from the first slide delta until up, cancel or pointer-up; while set, an expiring tap
     * window reports nothing.
     */
    private boolean sliding;
    /**
     * Downs counted in the current 300 ms window: 1 gives a single tap, 2 or more a double tap; it
     * is reset to 0 when the window ends or a slide starts.
     */
    private int tapCount;
    /**
     * Minimum vertical travel before a move counts as a slide, 10 dp converted to pixels once at
     * class load.
     */
    private static final int touchSlop = ScreenUtils.dp2px(10);
    private ArrayList<View> exemptViews = new ArrayList<>();
    private boolean touching = false;

    public interface GestureListener {
        void adjustBrightness(float delta);

        void adjustVolume(float delta);

        boolean isGestureEnabled();

        boolean isSlideAllowed();

        boolean isTouchConsumed(float x, float y);

        void onDoubleTap(float x, float y);

        void onSingleTap(float x, float y);

        void onTouchDown();

        void onTouchUp();
    }

    /**
     * Each constructor resets tap and slide state and builds the handler, so all three leave the
     * view in the same starting state.
     */
    public PlaybackLandscapeTouchView(Context context) {
        super(context);
        this.tapCount = 0;
        this.sliding = false;
        this.handler = null;
        initHandler();
    }

    /**
     * Binding to the main looper makes every listener callback run on the UI thread, after the
     * touch event that queued it has returned.
     */
    private void initHandler() {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case SINGLE_TAP_DETECTED:
                        // Tap window elapsed: report a double or single tap unless a slide happened
                        if (PlaybackLandscapeTouchView.this.tapCount >= 2 && !PlaybackLandscapeTouchView.this.sliding) {
                            if (PlaybackLandscapeTouchView.this.listener != null) {
                                PlaybackLandscapeTouchView.this.listener.onDoubleTap(PlaybackLandscapeTouchView.this.downX, PlaybackLandscapeTouchView.this.downY);
                            }
                        } else if (PlaybackLandscapeTouchView.this.tapCount == 1 && !PlaybackLandscapeTouchView.this.sliding && PlaybackLandscapeTouchView.this.listener != null) {
                            PlaybackLandscapeTouchView.this.listener.onSingleTap(PlaybackLandscapeTouchView.this.downX, PlaybackLandscapeTouchView.this.downY);
                        }
                        // Clearing the count lets the next down, seen as count 1, arm a fresh
                        // timer.
                        PlaybackLandscapeTouchView.this.tapCount = 0;
                        return;
                    case BRIGHTNESS_CHANGE:
                        if (PlaybackLandscapeTouchView.this.listener != null) {
                            // obj is the Float delta set by the ACTION_MOVE branch.
                            PlaybackLandscapeTouchView.this.listener.adjustBrightness(((Float) message.obj).floatValue());
                            return;
                        }
                        return;
                    case VOLUME_CHANGE:
                        if (PlaybackLandscapeTouchView.this.listener != null) {
                            PlaybackLandscapeTouchView.this.listener.adjustVolume(((Float) message.obj).floatValue());
                            return;
                        }
                        return;
                    case TOUCH_DOWN:
                        if (PlaybackLandscapeTouchView.this.listener != null) {
                            PlaybackLandscapeTouchView.this.listener.onTouchDown();
                            return;
                        }
                        return;
                    case TOUCH_UP:
                        if (PlaybackLandscapeTouchView.this.listener != null) {
                            PlaybackLandscapeTouchView.this.listener.onTouchUp();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Raw screen coordinates are used so they can be compared with the exempt views'
     * getLocationOnScreen bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        GestureListener gestureListener = this.listener;
        boolean gestureEnabled = gestureListener != null && gestureListener.isGestureEnabled();
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        boolean slideAllowed = false;
        boolean inExemptView = false;
        // Touches landing on a visible exempt view are left to the default handling
        if (this.exemptViews.size() > 0) {
            Iterator<View> it = this.exemptViews.iterator();
            while (true) {
                if (it.hasNext()) {
                    View next = it.next();
                    // Null or hidden views never count as hits.
                    boolean inside = next != null && next.isShown();
                    if (inside) {
                        int[] location = new int[2];
                        next.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];
                        int right = next.getMeasuredWidth() + left;
                        int bottom = next.getMeasuredHeight() + top;
                        // Bounds are inclusive; a view at (100, 50) measuring 200x80 covers x
                        // 100..300 and y 50..130, edges included.
                        inside = rawY >= ((float) top) && rawY <= ((float) bottom) && rawX >= ((float) left) && rawX <= ((float) right);
                    }
                    if (inside) {
                        inExemptView = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        GestureListener gestureListener2 = this.listener;
        boolean isTouchConsumed = gestureListener2 != null ? gestureListener2.isTouchConsumed(rawX, rawY) : false;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Posted for every ACTION_UP before the pass-through check, so exempt and consumed
            // touches also send event code 57365.
            AppUtils.postEvent(57365, EventBus.getDefault());
        }
        // When any of these holds, this event produces no tap count, slide or touch-up message.
        if (gestureEnabled || isTouchConsumed || inExemptView || this.touching) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            GestureListener gestureListener3 = this.listener;
            // The ACTION_DOWN return value is whether slides are allowed now; returning false
            // means Android delivers no further MOVE or UP of this gesture to the view.
            if (gestureListener3 != null && gestureListener3.isSlideAllowed()) {
                slideAllowed = true;
            }
            this.downX = rawX;
            this.downY = rawY;
            this.touching = true;
            this.tapCount++;
            // Only the first down in a window clears all pending messages and arms the 300 ms
            // timer; a second down inside the window just raises the count, so the timer reports a
            // double tap at the latest down point.
            if (this.tapCount == 1) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler.sendEmptyMessageDelayed(SINGLE_TAP_DETECTED, 300L);
            }
            this.handler.sendEmptyMessage(TOUCH_DOWN);
            this.touching = false;
            return slideAllowed;
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                GestureListener gestureListener4 = this.listener;
                if (gestureListener4 != null && gestureListener4.isSlideAllowed()) {
                    int width = getWidth();
                    int height = getHeight();
                    // A slide needs more than touchSlop of vertical travel from the down point and
                    // a laid-out view; horizontal travel alone never starts one.
                    if (Math.abs(rawY - this.downY) > touchSlop && width > 0 && height > 0) {
                        this.tapCount = 0;
                        this.handler.removeMessages(SINGLE_TAP_DETECTED);
                        // Fraction of the view height travelled since the down, positive for
                        // upward drags; height 1000, downY 800 and rawY 600 give 0.2. Each move
                        // sends the total since the down, not a step.
                        float delta = (this.downY - rawY) / height;
                        // Right part of the view changes the volume, left part the brightness
                        double splitX = width * 2.0 / 5.0;
                        // The down x and the current x must both lie on the same side of the 2/5
                        // line; width 1000 puts it at 400, so a drag from x 600 to x 350 sends
                        // nothing.
                        if (this.downX > splitX && rawX > splitX) {
                            this.sliding = true;
                            // Removing the queued message first leaves only the newest delta
                            // pending.
                            this.handler.removeMessages(VOLUME_CHANGE);
                            Message obtainMessage = this.handler.obtainMessage(VOLUME_CHANGE);
                            obtainMessage.obj = Float.valueOf(delta);
                            this.handler.sendMessage(obtainMessage);
                        } else if (this.downX < splitX && rawX < splitX) {
                            this.sliding = true;
                            this.handler.removeMessages(BRIGHTNESS_CHANGE);
                            Message obtainMessage2 = this.handler.obtainMessage(BRIGHTNESS_CHANGE);
                            obtainMessage2.obj = Float.valueOf(delta);
                            this.handler.sendMessage(obtainMessage2);
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
                // Cancel and pointer-up end the slide and report touch-up as ACTION_UP does, then
                // fall through to the default handling.
                this.sliding = false;
                this.handler.sendEmptyMessage(TOUCH_UP);
            }
            return super.onTouchEvent(motionEvent);
        } else {
            this.sliding = false;
            this.handler.sendEmptyMessage(TOUCH_UP);
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Repeats are ignored; a null entry is stored at most once and is skipped by the hit test.
     */
    public void addExemptView(View view) {
        if (this.exemptViews.contains(view)) {
            return;
        }
        this.exemptViews.add(view);
    }

    /**
     * The handler reads this field when each message runs, so a replaced listener receives
     * messages queued before the swap.
     */
    public void setGestureListener(GestureListener gestureListener) {
        this.listener = gestureListener;
    }

    public PlaybackLandscapeTouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tapCount = 0;
        this.sliding = false;
        this.handler = null;
        initHandler();
    }

    public PlaybackLandscapeTouchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tapCount = 0;
        this.sliding = false;
        this.handler = null;
        initHandler();
    }
}
