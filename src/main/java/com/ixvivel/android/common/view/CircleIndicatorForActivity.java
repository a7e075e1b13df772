/*
 * Builds a horizontal, centered row, and the constructor resolves its fields in a fixed order.
 * Styled attributes are read first, then any value left negative or zero gets a fallback, and only
 * then are the animators inflated, because the animator factories read animatorResId and
 * reverseAnimatorResId from the fields. The result is four separate animator instances: an out and
 * an in animation, each with a zero-duration twin that reaches the same end state without visible
 * motion.
 */
package com.ixvivel.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.pribevel.android.R;
import app.res.attrs.StyleableAttrs;

/**
 * Horizontal, centered indicator row whose sizes, animators and drawables come from styled attributes.
 */
public class CircleIndicatorForActivity extends LinearLayout {

  /**
   * A value of -1 marks a dimension as unset; the constructor replaces any negative value with
   * 5dp.
   */
  private int indicatorMargin = -1;
  private int indicatorWidth = -1;
  private int indicatorHeight = -1;

  private int animatorResId = R.animator.nn_scale_with_alpha;
  /**
   * Zero means no reverse animator was given, so the in animation plays the forward animator
   * through ReverseInterpolator.
   */
  private int reverseAnimatorResId = 0;
  private int normalDrawableResId = R.drawable.nn_circleindicator_white_radius;
  private int selectedDrawableResId = R.drawable.nn_circleindicator_white_radius;

  private Animator animatorIn;
  private Animator animatorOut;
  private Animator animatorInInstant;
  private Animator animatorOutInstant;


  private int lastPosition = -1;



  public CircleIndicatorForActivity(Context context, AttributeSet attrs) {

    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);

    if(attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_INDICATOR);
      indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
      indicatorHeight =
          typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
      indicatorMargin =
          typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);

      animatorResId =
          typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator,
              R.animator.nn_scale_with_alpha);
      reverseAnimatorResId =
          typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
      normalDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable,
          R.drawable.nn_circleindicator_white_radius);
      selectedDrawableResId =
          typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected,
              normalDrawableResId);
      typedArray.recycle();
    }

    // getDimensionPixelSize returns the -1 default when an attribute is absent, so a missing or
    // negative value falls back to 5dp, for example 10px at density 2.0.
    indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
    indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
    indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;
    animatorResId =
        (animatorResId == 0) ? R.animator.nn_scale_with_alpha : animatorResId;

    // Each create call inflates a fresh Animator, so the zero durations set on the instant copies
    // leave animatorOut and animatorIn unchanged.
    animatorOut = createAnimatorOut(context);
    animatorOutInstant = createAnimatorOut(context);
    animatorOutInstant.setDuration(0);
    animatorIn = createAnimatorIn(context);
    animatorInInstant = createAnimatorIn(context);
    animatorInInstant.setDuration(0);
    normalDrawableResId =
        (normalDrawableResId == 0) ? R.drawable.nn_circleindicator_white_radius
            : normalDrawableResId;
    selectedDrawableResId =
        (selectedDrawableResId == 0) ? normalDrawableResId : selectedDrawableResId;
  }

  private Animator createAnimatorOut(Context context) {

    return AnimatorInflater.loadAnimator(context, animatorResId);
  }

  private Animator createAnimatorIn(Context context) {

    Animator animatorIn;

    // Without a dedicated reverse animator, the forward animator is played backwards.
    if(reverseAnimatorResId == 0) {
      animatorIn = AnimatorInflater.loadAnimator(context, animatorResId);
      animatorIn.setInterpolator(new ReverseInterpolator());
    } else {
      animatorIn = AnimatorInflater.loadAnimator(context, reverseAnimatorResId);
    }

    return animatorIn;
  }


  /**
   * Adding 0.5 before the int cast rounds positive input to the nearest pixel: 5dp at density 1.5
   * gives 7.5 + 0.5 = 8px.
   */
  public int dpToPx(float dp) {

    return (int)(dp * getResources().getDisplayMetrics().density + 0.5F);
  }

  private class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float value) {

      // Maps input t to 1 - t, so the animation runs from its end state back to its start; abs
      // keeps the result non-negative for input past 1, e.g. 1.2 yields 0.2.
      return Math.abs(1.0f - value);
    }
  }



}
