/*
 * Image view that detects a 7-second press by itself. Every touch-down schedules a
 * DebugLongPressTask, and the touch flags it shares with that task decide whether a long click
 * fires. dispatchTouchEvent returns true for every event and never calls the superclass, so
 * ordinary click handling does not run.
 */
package com.ixvivel.android.modules.setting.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.SkinCompatImageView;

public class LongPressImageView extends SkinCompatImageView {

  /**
   * Number of scheduled tasks not yet run. Example: two downs 2 s apart give 2; the first task
   * leaves 1 and does nothing, and the second reaches 0 and checks the flags of the latest press.
   */
  int pressCount;
  boolean released;
  boolean moved;

  private Runnable longPressTask;

  public LongPressImageView(Context context) {
    super(context);
    init();
  }

  public LongPressImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LongPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    longPressTask = new DebugLongPressTask(this);
  }

  private int downX, downY;

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        pressCount++;
        released = false;
        moved = false;
        // The delay is 7000 ms after this touch-down.
        postDelayed(longPressTask, 7000);
        break;
      case MotionEvent.ACTION_UP:
        released = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // Moving more than 20 pixels from the down point on either axis cancels the pending long
        // press for this touch.
        if (!moved && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
          moved = true;
        }
        break;
    }
    return true;
  }

}
