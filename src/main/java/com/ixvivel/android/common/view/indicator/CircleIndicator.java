/*
 * Draws a horizontal row of equal circles, one per entry in an int array. Entries equal to 1 get
 * the opaque green paint and all others the half-transparent one. The constructor sets the default
 * radius, spacing and android:gravity. onMeasure then replaces the radius with half the height
 * left after vertical padding, so the dot size follows the measured height. onDraw uses gravity to
 * place the row and steps across it by one diameter plus spacing per dot.
 */
package com.ixvivel.android.common.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

/**
 * A Circle indicator
 */
public class CircleIndicator extends View {

  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private float radius;
  private int spacing;

  private int gravity;

  private int[] states;

  public CircleIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

    selectedPaint.setColor(0xFF50B100);
    unselectedPaint.setColor(0x8050B100);

    TypedArray gravityArray = context.obtainStyledAttributes(attrs, GRAVITY_ATTRS);
    // Defaults to CENTER, which holds both CENTER_HORIZONTAL and CENTER_VERTICAL, so an unset
    // gravity centres the row both ways.
    gravity = gravityArray.getInt(0, Gravity.CENTER);
    gravityArray.recycle();

    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleIndicator);
    // Replaces the 10dp spacing computed above; without ci_spacing the fallback 10 is taken as raw
    // pixels.
    spacing = (int) typedArray.getDimension(R.styleable.CircleIndicator_ci_spacing, 10);
    typedArray.recycle();
  }

  public void setStates(int[] states) {
    // Keeps the caller's array reference; width comes from the measure spec, so only a redraw is
    // requested.
    this.states = states;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int[] states = this.states;
    if (states == null || states.length == 0) {
      return;
    }
    int length = states.length;
    // Row width: three dots of radius 7 with spacing 26 give 3*14 + 2*26 = 94.
    int totalWidth = (int) (length * radius * 2 + (length - 1) * spacing);
    int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
    // START and END mask down to LEFT and RIGHT here, so layout direction is not taken into
    // account.
    int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
    int startX;
    switch (h) {
      case Gravity.CENTER_HORIZONTAL:
        startX = (int) (getWidth() / 2 - (totalWidth / 2) + radius);
        break;
      case Gravity.RIGHT:
        startX = getWidth() - totalWidth - getPaddingRight() + (int) radius;
        break;
      default:
        startX = getPaddingLeft() + (int) radius;
        break;
    }

    int centerY;
    float padding;
    switch (v) {
      case Gravity.CENTER_VERTICAL:
        centerY = getHeight() / 2;
        break;
      case Gravity.BOTTOM:
        // Bottom and top placement offset by the radius only and ignore vertical padding.
        padding = getHeight() - radius;
        centerY = (int) padding;
        break;
      default:
        padding = radius;
        centerY = (int) padding;
        break;
    }

    int cX = startX;
    for (int i = 0; i < length; i++) {
      Paint paint = states[i] == 1 ? selectedPaint : unselectedPaint;
      canvas.drawCircle(cX, centerY, radius, paint);
      cX += radius * 2 + spacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height;
    if (heightMode == MeasureSpec.EXACTLY) {
      height = MeasureSpec.getSize(heightMeasureSpec);
    } else {
      height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
    }
    // Integer division truncates: with radius 3dp at density 2.625 (7.875) the wrap height is 15
    // and the radius becomes 7.
    radius = (height - getPaddingTop() - getPaddingBottom()) / 2;
    setMeasuredDimension(width, height);
  }

  private static final int[] GRAVITY_ATTRS = { android.R.attr.gravity };
}
