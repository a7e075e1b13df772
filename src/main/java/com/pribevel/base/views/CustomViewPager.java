/*
 * A ViewPager whose swiping can be switched off with setSwipeEnabled. While it is off, the pager
 * neither intercepts touches from its children nor handles touches itself, so children still get
 * every event. Both constructors pass the view to ScreenUtils.adjustView.
 */
package com.pribevel.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.common.utils.ScreenUtils;

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
        ScreenUtils.adjustView(this);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenUtils.adjustView(this);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so when swiping is off the pager's own intercept logic never
        // runs.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the pager's own touch handling are printed and the event is reported
        // unhandled with false, the same result as when swiping is off.
        try {
            if(swipeEnabled) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
