/*
 * Turns raw touches on a landscape overlay into tap, double-tap and vertical slide callbacks for a
 * TouchListener. onTouchEvent hands a touch to the base View when the listener blocks or claims
 * it, or when it lands on a registered overlay view. Otherwise it records the down point and
 * counts taps. Callbacks are posted to a main-looper Handler rather than called directly, so they
 * run after the event returns and read downX, downY, tapCount and scrolling as they are at that
 * moment.
 */
package com.ixvivel.android.modules.liveroom.landscape.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;

import app.util.common.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LandscapeTouchView extends View {
    /**
     * The three boolean methods are queried synchronously inside onTouchEvent; the others are only
     * invoked from the handler, on the main thread, after the event that caused them.
     */
    public interface TouchListener {

        void onSlideLeft(float percent);

        void onSlideRight(float percent);

        void onSingleTap(float downX, float downY);

        void onDoubleTap(float downX, float downY);

        void onTouchDown();

        void onTouchUp();

        boolean canSlide();

        boolean isBlocked();

        boolean shouldConsumeTouch(float downX, float downY);
    }

    /**
     * Touches inside the on-screen bounds of any shown view in this list are passed to the base
     * View untouched.
     */
    private ArrayList<View> overlayViews = new ArrayList<>();

    private final static int MSG_DOUBLE_TAP = 10000;
    private final static int MSG_SLIDE_LEFT = 10001;
    private final static int MSG_SLIDE_RIGHT = 10002;
    private final static int MSG_ACTION_DOWN = 10003;
    private final static int MSG_ACTION_UP = 10004;

    /**
     * Vertical movement in pixels, computed once when the class loads, that a move must exceed
     * before it counts as a slide.
     */
    private final static int touchSlop = ScreenUtils.dpToPx(10);

    private float downX = 0.0f, downY = 0.0f;
    private boolean touching = false;
    /**
     * Downs seen since the last tap decision; reset to zero when MSG_DOUBLE_TAP is handled or a
     * slide starts.
     */
    private int tapCount = 0;
    private boolean scrolling = false;

    private Handler handler = null;

    private TouchListener listener;

    public LandscapeTouchView(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ACTION_DOWN:
                        if (listener != null) {
                            listener.onTouchDown();
                        }
                        break;
                    case MSG_ACTION_UP:
                        if (listener != null) {
                            listener.onTouchUp();
                        }
                        break;
                    // Handled 300 ms after the first down: two or more downs in that window give a
                    // double tap and exactly one gives a single tap. Nothing is reported while a
                    // slide is in progress.
                    case MSG_DOUBLE_TAP:
                        if (tapCount >= 2 && !scrolling) {
                            if (listener != null) {
                                listener.onDoubleTap(downX, downY);
                            }
                        } else if (tapCount == 1 && !scrolling) {
                            if (listener != null) {
                                listener.onSingleTap(downX, downY);
                            }
                        }
                        tapCount = 0;
                        break;
                    case MSG_SLIDE_LEFT:
                        if (listener != null) {
                            listener.onSlideLeft((float) msg.obj);
                        }
                        break;
                    case MSG_SLIDE_RIGHT:
                        if (listener != null) {
                            listener.onSlideRight((float) msg.obj);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isBlocked = listener != null && listener.isBlocked();

        final float rawX = event.getRawX();
        final float rawY = event.getRawY();

        // check whether the touch falls on one of the overlay views
        boolean hitOverlays = false;
        // Bounds are inclusive screen rectangles from getLocationOnScreen plus measured size; the
        // loop stops at the first hit, so a later miss cannot clear it.
        if (overlayViews.size() > 0) {
            for (View v : overlayViews) {
                if (v != null && v.isShown()) {
                    final int[] loc = new int[2];
                    v.getLocationOnScreen(loc);
                    int x1 = loc[0];
                    int y1 = loc[1];
                    int x2 = x1 + v.getMeasuredWidth();
                    int y2 = y1 + v.getMeasuredHeight();
                    hitOverlays = (rawY >= y1 && rawY <= y2 && rawX >= x1 && rawX <= x2);
                    if (hitOverlays) {
                        break;
                    }
                }
            }
        }

        boolean shouldConsumeTouch = listener != null ? listener.shouldConsumeTouch(rawX, rawY) : false;
        // Posted for every up event before the early return below, so it fires even when the
        // gesture is blocked or claimed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AppUtils.postEvent(8323, EventBus.getDefault());
        }

        if (isBlocked || shouldConsumeTouch || hitOverlays || touching) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here when sliding is off tells Android this view does not want
                // the rest of the gesture, so it receives no moves or up for it.
                boolean consumed = listener != null && listener.canSlide();
                downX = rawX;
                downY = rawY;
                touching = true;
                tapCount++;
                // Only the first down schedules the decision; a second down within 300 ms just
                // raises tapCount to 2 and is judged by the message already queued.
                if (tapCount == 1) {
                    // wait a moment to tell a single tap from a double tap
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(MSG_DOUBLE_TAP, 300);
                }
                handler.sendEmptyMessage(MSG_ACTION_DOWN);
                touching = false;
                return consumed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                scrolling = false;
                handler.sendEmptyMessage(MSG_ACTION_UP);
                break;
            case MotionEvent.ACTION_MOVE:
                final boolean canSlide = listener != null && listener.canSlide();
                if (canSlide) {
                    final int width = getWidth();
                    final int height = getHeight();
                    // if the scroll didn't started, we need to do a simple check that if the scroll enough long
                    if (Math.abs(rawY - downY) > touchSlop && width > 0 && height > 0) {
                        tapCount = 0;
                        handler.removeMessages(MSG_DOUBLE_TAP);   // remove double tap message
                        // Measured from the down point, not the last move, and positive when the
                        // finger moves up: height 500, down at y 400 and now at y 300 gives 0.2.
                        float percent = (downY - rawY) / height;
                        // Split line at two fifths of the view width, compared with raw screen x;
                        // both points must lie on one side, so with width 1000 a drag from 600 to
                        // 650 slides right and one from 300 to 500 sends nothing.
                        double dx = 2.0 * width / 5.0;
                        if (downX > dx && rawX > dx) {
                            // slide right
                            scrolling = true;
                            // Dropping any undelivered slide message keeps at most one queued, so
                            // a burst of moves delivers only the newest percent.
                            handler.removeMessages(MSG_SLIDE_RIGHT);
                            Message msg = handler.obtainMessage(MSG_SLIDE_RIGHT);
                            msg.obj = percent;
                            handler.sendMessage(msg);
                        } else if (downX < dx && rawX < dx) {
                            // slide left
                            scrolling = true;
                            handler.removeMessages(MSG_SLIDE_LEFT);
                            Message msg = handler.obtainMessage(MSG_SLIDE_LEFT);
                            msg.obj = percent;
                            handler.sendMessage(msg);
                        }
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public LandscapeTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public LandscapeTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void addOverlayView(View view) {
        // Each view is kept once; a null entry is allowed and skipped by the hit test.
        if (!overlayViews.contains(view)) {
            overlayViews.add(view);
        }
    }
}
