/*
 * ViewGroup that flows children into rows left to right with 10 px spacing, wrapping when a row
 * would exceed maxWidth. Each row is centered horizontally, and each child is centered vertically
 * in its row. onMeasure sets maxWidth, so onLayout and layoutRow rely on a measure pass having run
 * first. The offset fields serve as a shared cursor: onLayout places children provisionally, and
 * when a child overflows, layoutRow re-places the finished row centered and advances the cursor.
 * The last row is centered after the loop.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.common.utils.ScreenUtils;

/**
 * 根据container宽，自动摆放child view
 */
public class AutoDisplayChildViewContainer extends ViewGroup {

  private int xOffset = 0;
  private int yOffset = 0;
  private int spacing = 10;
  private int maxRowHeight = 0;
  private int maxWidth;
  private int rightEdge = 0;

  public AutoDisplayChildViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoDisplayChildViewContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 240dp is used when the mode is UNSPECIFIED. AT_MOST takes the smaller of the limit and 240dp,
    // so the result stays within the limit.
    int measureWidth = ScreenUtils.dpToPx(getContext(), 240.0F);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    // EXACTLY takes the given width; with any other mode the 240dp default stands.
    if (widthMode == MeasureSpec.EXACTLY) {
      measureWidth = widthSize;
    } else if (widthMode == MeasureSpec.AT_MOST) {
      measureWidth = Math.min(widthSize, measureWidth);
    }
    maxWidth = measureWidth;
    int rowHeight = 0;
    int rowWidth = 0;
    int rowSumHeight = 0;
    int cCount = getChildCount();
    for (int i = 0; i < cCount; i++) {
      View cView = getChildAt(i);
      if (cView.getVisibility() == View.GONE) continue;

      // Children wider than maxWidth are re-measured against maxWidth, while the rest are
      // re-measured with their current size.
      if (cView.getMeasuredWidth() > maxWidth) {
        cView.measure(maxWidth, cView.getMeasuredHeight());
      } else {
        cView.measure(cView.getMeasuredWidth(), cView.getMeasuredHeight());
      }

      int childHeight = cView.getMeasuredHeight();

      rowHeight = Math.max(rowHeight, childHeight);
      rowWidth = rowWidth + cView.getMeasuredWidth() + spacing;
      // The trailing spacing is excluded from the fit test. With a 240 limit and 100-wide
      // children, two give 220 - 10 = 210 and fit, while a third gives 330 - 10 = 320 and starts a
      // new row.
      if (rowWidth - spacing > maxWidth) {
        rowSumHeight += rowHeight;
        rowWidth = cView.getMeasuredWidth() + spacing;
        rowHeight = cView.getMeasuredHeight();
      }
    }
    // Adds the height of the last, unfinished row, then one spacing below it.
    rowSumHeight += rowHeight;
    rowSumHeight += spacing;

    setMeasuredDimension(maxWidth, rowSumHeight);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int cCount = getChildCount();
    int viewsInRow = 0;

    for (int i = 0; i < cCount; i++) {
      View cView = getChildAt(i);
      if (cView.getVisibility() == View.GONE) continue;

      if (i != 0) {
        // Advances the cursor past the previous child and one gap.
        xOffset = xOffset + spacing + getChildAt(i - 1).getMeasuredWidth();
      } else {
        xOffset = 0;
        yOffset = 0;
        maxRowHeight = cView.getMeasuredHeight();
      }

      rightEdge = xOffset + cView.getMeasuredWidth();
      // The child overflows, so the row ending before index i is centered and the cursor moves
      // down by that row's tallest height.
      if (rightEdge > maxWidth) {
        layoutRow(viewsInRow, i);
        viewsInRow = 0;
        xOffset = 0;
        yOffset = yOffset + maxRowHeight;
        maxRowHeight = cView.getMeasuredHeight();
        rightEdge = cView.getMeasuredWidth();
      } else {
        maxRowHeight = Math.max(maxRowHeight, cView.getMeasuredHeight());
      }

      int cl = xOffset;
      int ct = yOffset;
      cView.layout(cl, ct, rightEdge, ct + cView.getMeasuredHeight());
      viewsInRow++;
    }
    // Records the last row's used width plus one gap, which is what layoutRow centers against.
    xOffset = rightEdge + spacing;
    layoutRow(viewsInRow, cCount);
  }

  private void layoutRow(int viewsInRow, int startViewNumber) {
    // On entry xOffset holds the used row width including one trailing gap. For three 100-wide
    // children and a 240 limit, the first row ends at 220, so the start is (240 - 220) / 2 = 10.
    xOffset = (maxWidth - xOffset) / 2;
    while (viewsInRow > 0) {
      // Indices count back from startViewNumber, so the first child of the row comes first.
      View neededView = getChildAt(startViewNumber - viewsInRow);
      rightEdge = xOffset + neededView.getMeasuredWidth();
      // Shorter children are offset by half the difference to center them within the tallest
      // child's height.
      int top = (maxRowHeight == neededView.getMeasuredHeight()) ?
          0
          : (maxRowHeight - neededView.getMeasuredHeight()) / 2;
      neededView.layout(xOffset, yOffset + top, rightEdge,
          yOffset + top + neededView.getMeasuredHeight());

      xOffset = xOffset + neededView.getMeasuredWidth() + spacing;
      viewsInRow--;
    }
  }
}
