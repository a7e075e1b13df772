/*
 * A LinearLayout that scrolls overflowing content once. After each layout in which sizes change,
 * onLayout sums the children's measured widths and posts message 0 to a main-thread handler. The
 * handler slides every child left by the overflow and passes each child with its starting x to
 * PositionRestoreListener. Detaching removes pending messages.
 */
package com.ixvivel.android.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class MarqueeLayout extends LinearLayout {
    /**
     * Sum of the children's measured widths from the last layout; containerWidth holds this view's
     * own width.
     */
    int contentWidth = 0;

    private int containerWidth = 0;

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Bound to the main looper, so animators start on the UI thread even when posted from layout.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Content that fits needs no scroll. Example: content 500 px in a 300 px
                    // container animates translationX from 0 to -200.
                    if (contentWidth <= containerWidth) {
                        break;

                    }
                    int childCount = getChildCount ();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        // Captured before the animation starts so the listener receives the
                        // child's original position.
                        float switchValue = child.getX();
                        child.clearAnimation();
                        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(child, View.TRANSLATION_X,
                                new float[]{0.0F, -(contentWidth - containerWidth)});
                        translateAnim.setDuration(2000L);
                        translateAnim.setInterpolator(new DecelerateInterpolator());
                        translateAnim.addListener(new PositionRestoreListener(MarqueeLayout.this, child, switchValue));
                        translateAnim.start();
                    }
                    break;
            }

        }
    };


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int newContainerWidth = getWidth();
        int newContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            newContentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Sends only when something changed. Removing first keeps at most one message queued
        // across repeated layouts.
        if (changed || newContainerWidth != containerWidth || newContentWidth != contentWidth) {
            containerWidth = newContainerWidth;
            contentWidth = newContentWidth;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears queued messages so no new animation starts after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
