/*
 * Texture view that sizes itself to a width/height ratio and centers itself in its parent.
 * setAspectRatio stores the mode and ratio and requests a new layout. onMeasure then rewrites both
 * specs to EXACTLY only when the ratio is positive, the mode is nonzero and the ratio differs from
 * the offered area's by more than 1%. For example, with 1000x1000 offered and ratio 2, mode 1 fits
 * at 1000x500 and mode 2 fills at 2000x1000. layout then centers the result in the parent's
 * measured size.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AspectTextureView extends TextureView {
  /**
   * Fixed aspect ratio (width / height); ignored when not positive.
   */
  private double aspectRatio = -1F;

  /**
   * Aspect mode:<br>
   * 0:Keep the measured size<br>
   * 1:Fit inside the measured area according to the aspect ratio<br>
   * 2:Fill the measured area according to the aspect ratio, overflowing in one direction<br>
   */
  private int aspectMode = 2;

  public AspectTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AspectTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setAspectRatio(int mode, double aspectRatio) {
    aspectMode = mode;
    this.aspectRatio = aspectRatio;
    requestLayout();
  }

  @Override
  public void layout(int l, int t, int r, int b) {
    View parent = (View) getParent();
    if (parent != null) {
      int parentWidth = parent.getMeasuredWidth();
      int parentHeight = parent.getMeasuredHeight();
      int width = getMeasuredWidth();
      int height = getMeasuredHeight();
      // When the view is larger than its parent, as in mode 2, these offsets go negative and the
      // view overhangs both edges equally.
      t = (parentHeight - height) / 2;
      l = (parentWidth - width) / 2;
      // The passed right and bottom are shifted by the new left and top offsets.
      r += l;
      b += t;
    }
    super.layout(l, t, r, b);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (aspectRatio > 0) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      double viewRatio = (double) width / height;
      // Positive when the target ratio is wider than the offered area, negative when it is
      // narrower.
      double deltaRratio = aspectRatio / viewRatio - 1D;
      int newWidth = width;
      int newHeight = height;

      if (Math.abs(deltaRratio) > 0.01) {
        if (aspectMode != 0) {
          if (aspectMode == 1) {
            if (deltaRratio > 0) {
              newHeight = (int) (width / aspectRatio);
            } else {
              newWidth = (int) (height * aspectRatio);
            }
          } else if (aspectMode == 2) {
            if (deltaRratio > 0) {
              newWidth = (int) (height * aspectRatio);
            } else {
              newHeight = (int) (width / aspectRatio);
            }
          }

          widthMeasureSpec =
              MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
          heightMeasureSpec =
              MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
