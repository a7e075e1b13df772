/*
 * A CoordinatorLayout behaviour that never moves or resizes its child. It accepts vertical nested
 * scrolls and reacts by posting events through AppUtils.postEvent on the default EventBus. It
 * posts code 45311 on every pre-scroll and pre-fling, and 36865 when a nested scroll stops.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import org.greenrobot.eventbus.EventBus;

import app.util.common.AppUtils;

public class MyRankTabBehavior extends CoordinatorLayout.Behavior<View> {

    public MyRankTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Only vertical nested scrolls are accepted, so the remaining callbacks never fire for
        // horizontal ones.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // This runs for every scroll step, so one gesture posts many events. consumed is left
        // untouched, so the scrolling view keeps all of dy.
        AppUtils.postEvent(45311, EventBus.getDefault());
    }

    /**
     * Leftover scroll after the target has consumed its share is ignored.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Returning false leaves the fling to the scrolling view.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        AppUtils.postEvent(45311, EventBus.getDefault());
        // Posts the same event as a pre-scroll step; returning false lets the target fling
        // normally.
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Posted after super so the stop event follows the default handling.
        AppUtils.postEvent(36865, EventBus.getDefault());
    }
}
