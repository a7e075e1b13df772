/*
 * Overlay with a centered 32dp image that spins while shown. show() makes it visible and starts an
 * endless one-second rotation, and hide() sets it GONE and cancels the rotation. The loading flag
 * makes repeated calls in the same state return early. onTouchEvent consumes every touch that
 * reaches the overlay.
 */
package com.ixvivel.android.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

public class GameLiveLoadingView extends FrameLayout {
  private Context context;
  private ImageView imageView;
  private ObjectAnimator rotateAnimator;
  /**
   * True from show() until hide(); it guards both methods against repeated calls.
   */
  private boolean loading = false;

  public GameLiveLoadingView(Context context) {
    this(context, null);
  }

  public GameLiveLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    setBackgroundResource(R.color.transparent);
    imageView = new ImageView(getContext());
    imageView.setImageResource(R.drawable.nn_game_live_loading);
    int width = ScreenUtils.dpToPx(this.context, 32.0F);
    int height = ScreenUtils.dpToPx(this.context, 32.0F);
    LayoutParams layodutParams = new LayoutParams(width, height);
    layodutParams.gravity = Gravity.CENTER;
    addView(imageView, layodutParams);
  }

  /**
   * Returning true claims each touch that reaches this view, so the touch does not go on to the
   * views beneath it while it is visible.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  private void cancelAnimator() {
    if (null != rotateAnimator && rotateAnimator.isRunning()) {
      rotateAnimator.cancel();
      rotateAnimator = null;
    }
  }

  public void hide() {
    if (!loading) {
      return;
    }
    setVisibility(View.GONE);
    if (null != rotateAnimator && rotateAnimator.isRunning()) {
      rotateAnimator.cancel();
      rotateAnimator = null;
    }
    loading = false;
  }

  public void show() {
    if (loading) {
      return;
    }
    setVisibility(View.VISIBLE);
    // Cancels an earlier running animator before building a new one, so a new rotation does not
    // overlap it on the image.
    cancelAnimator();

    rotateAnimator =
        ObjectAnimator.ofFloat(imageView, View.ROTATION, new float[] {0.0F, 359.0F});
    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotateAnimator.setDuration(1000L);
    rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    rotateAnimator.start();
    loading = true;
  }
}
