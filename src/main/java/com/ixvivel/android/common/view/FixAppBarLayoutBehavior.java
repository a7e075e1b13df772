/*
 * AppBarLayout behavior that acts on each ACTION_DOWN reaching its intercept check. It reads a
 * private field named scroller, declared three superclasses above the runtime class, by
 * reflection. If that value is an OverScroller it aborts it, then falls through to the normal
 * intercept logic.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Stop a fling that is still running when a new touch starts.
            Object o = null;
            try {
                // The lookup is relative to getClass(), so it depends on the depth of the class
                // hierarchy. Any lookup or access failure is printed and leaves o null, which
                // skips the abort.
                Field f = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
                f.setAccessible(true);
                o = f.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (o != null && o instanceof OverScroller) {
                ((OverScroller) o).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
