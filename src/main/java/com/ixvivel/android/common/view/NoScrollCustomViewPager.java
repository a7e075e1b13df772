/*
 * A ViewPager whose swiping is gated by two flags, with defaults touchEnabled true and
 * interceptEnabled false. With those defaults it never intercepts touches, so children still get
 * them. Its own onTouchEvent consumes events without paging. Both constructors pass the pager to
 * ScreenUtils.setupViewPager.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.common.utils.ScreenUtils;

public class NoScrollCustomViewPager extends ViewPager {
    private boolean touchEnabled = true;

    private boolean interceptEnabled = false;

    public NoScrollCustomViewPager(Context context) {
        super(context);
        ScreenUtils.setupViewPager(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation calls super only when both flags are true, so the pager can
        // only steal a gesture then.
        return interceptEnabled && touchEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When interceptEnabled is false, every event is consumed without paging. Exceptions
            // from the superclass are printed and reported as unhandled.
            return interceptEnabled? (touchEnabled && super.onTouchEvent(ev)): true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public NoScrollCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenUtils.setupViewPager(this);
    }


}
