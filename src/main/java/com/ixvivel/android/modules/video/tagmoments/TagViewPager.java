/*
 * ViewPager whose finger paging can be turned off: while it is disabled it never intercepts
 * touches, so its children still receive them, and it consumes its own touch events without
 * paging. Page changes made in code still work.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TagViewPager extends ViewPager {

  private boolean swipeEnabled = true;

  public TagViewPager(Context context) {
    super(context);
  }

  public void setSwipeEnabled(boolean swipeEnabled) {
    this.swipeEnabled = swipeEnabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!swipeEnabled) return false;
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!swipeEnabled) return true;
    return super.onTouchEvent(event);
  }

  public TagViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
