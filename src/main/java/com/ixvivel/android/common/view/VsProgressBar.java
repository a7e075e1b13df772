/*
 * Horizontal bar split into a left and a right colored segment sized in proportion to two values,
 * with an optional tiled glow image over either segment. setValues and setColors store their input
 * and call updateSegments, which turns the values into whole percentages of the measured width; it
 * does nothing before measurement, so onMeasure calls it again once the size is known. onDraw
 * paints both rectangles and, when a glow flag is set, tiles the glow bitmap across that segment
 * under a clip. A window that is no longer visible clears both glow flags and interrupts
 * animThread.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;

/**
 * vs progress bar
 */
public class VsProgressBar extends View {
    /**
     * Raw scores; only their ratio and signs decide the segment widths.
     */
    private long leftValue;
    private long rightValue;

    private int viewWidth;
    private int viewHeight;

    /**
     * Segment widths in pixels, recomputed by updateSegments.
     */
    private int leftWidth;
    private int rightWidth;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int leftColor = Color.parseColor("#e15158");
    private int rightColor = Color.parseColor("#464ae0");

    private boolean showLeftGlow = false;
    private boolean showRightGlow = false;
    private Thread animThread = null;

    /**
     * Horizontal start positions for the glow tiles on each side, passed to drawGlow as the tiling
     * origin.
     */
    private int leftOffset = 0;
    private int rightOffset = 0;
    /**
     * glowWidth is the bitmap's width scaled to the view height, and zero disables the glow.
     */
    private Bitmap glowBitmap = null;
    private int glowWidth = 0;

    public VsProgressBar(Context context) {
        super(context);
        initBitmap(context);
    }

    public VsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap(context);
    }

    public VsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap(context);
    }

    private void initBitmap(Context context) {
        glowBitmap = CommonUtil.loadBitmapResource(context, R.drawable.nn_room_icon_buff_fill);
        ScreenUtils.setSoftwareLayer(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onMeasure has stored a size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        if (leftWidth > 0) {
            paint.setColor(leftColor);
            canvas.drawRect(0, 0, leftWidth, viewHeight, paint);
        }

        if (rightWidth > 0) {
            paint.setColor(rightColor);
            // The right rectangle runs from leftWidth to the full width rather than using
            // rightWidth, so any rounding remainder goes to the right side: at 101 px with equal
            // values it covers 51 px.
            canvas.drawRect(leftWidth, 0, viewWidth, viewHeight, paint);
        }

        if (leftWidth > 0 && showLeftGlow && glowWidth > 0 && glowBitmap != null) {
            canvas.save();
            int top = 0;
            int bottom = viewHeight;
            // The clip keeps the tiles inside the left segment, because drawGlow deliberately
            // draws past the segment's ends.
            canvas.clipRect(0, top, leftWidth, bottom);
            drawGlow(canvas, leftOffset, top, leftOffset + leftWidth, bottom, false);
            canvas.restore();
        }

        if (rightWidth > 0 && showRightGlow && glowWidth > 0 && glowBitmap != null) {
            canvas.save();
            int top = 0;
            int bottom = viewHeight;
            canvas.clipRect(leftWidth, top, viewWidth, bottom);
            drawGlow(canvas, rightOffset, top, rightOffset + rightWidth, bottom, true);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        updateSegments();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            showLeftGlow = false;
            showRightGlow = false;

            if (!showLeftGlow && !showRightGlow) {
                // The thread is interrupted and the reference dropped, so any later animation
                // needs a new thread.
                if (animThread != null) {
                    animThread.interrupt();
                    animThread = null;
                }
            }
        }
    }

    /**
     * Tiles glowBitmap across the span from iStart to iEnd, each tile glowWidth wide and stretched
     * to iBottom in height.
     */
    private void drawGlow(Canvas canvas,
                          int iStart,
                          int iTop,
                          int iEnd,
                          int iBottom,
                          boolean rightDirection) {

        Rect bmpRect = new Rect(0, 0, glowWidth, iBottom);
        int nRemSize = iEnd - iStart;
        // Two extra tiles cover partial tiles at the ends: a 100 px span with 30 px tiles draws
        // 100 / 30 + 2 = 5 tiles, 150 px in total.
        int drawCount = nRemSize / glowWidth + 2;

        // Rightward tiling runs from iStart toward the right; the other branch runs from iEnd
        // toward the left, so the left glow is anchored at its inner edge.
        if (rightDirection) {
            for (int iX = 0; iX < drawCount; iX++) {
                int left = iStart + iX * glowWidth;
                int right = left + glowWidth;
                Rect destRect = new Rect(left, iTop, right, iBottom);
                canvas.drawBitmap(glowBitmap, bmpRect, destRect, paint);
            }
        } else {
            for (int iX = 0; iX < drawCount; iX++) {
                int right = iEnd - glowWidth * iX;
                int left = right - glowWidth;
                Rect destRect = new Rect(left, iTop, right, iBottom);
                canvas.drawBitmap(glowBitmap, bmpRect, destRect, paint);
            }
        }
    }

    /**
     * The redraw takes the new widths at once when the view is measured; before that, onMeasure
     * computes them.
     */
    public void setValues(long left, long right) {
        leftValue = left;
        rightValue = right;

        updateSegments();
        invalidate();
    }

    public void setColors(String leftColorString, String rightColorString) {
        // Each string is parsed with opaque white, 0xFFFFFFFF, passed as the fallback color.
        leftColor = CommonUtils.parseColorOr(leftColorString, 0xFFFFFFFF);
        rightColor = CommonUtils.parseColorOr(rightColorString, 0xFFFFFFFF);
        updateSegments();
        invalidate();
    }

    /**
     * Converts the two values into pixel widths and also rescales glowWidth to the current view
     * height, keeping the bitmap's aspect ratio: a 20 by 10 bitmap in a 30 px tall view gives 60.
     */
    private void updateSegments() {
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Equal values, including both zero, split the width in half: 101 px gives 50 and 50.
        if (leftValue == rightValue) {
            leftWidth = rightWidth = viewWidth / 2;
        } else {
            int leftPercent = 0, rightPercent = 0;
            // Both positive: the smaller share is floored and the larger ceiled, so 1 against 2
            // gives 33 and 67, adding up to 100.
            if (leftValue > 0 && rightValue > 0) {
                long sumValue = rightValue + leftValue;
                if (leftValue < rightValue) {
                    leftPercent = (int) Math.floor(leftValue * 100.0 / sumValue);
                    rightPercent = (int) Math.ceil(rightValue * 100.0 / sumValue);
                } else {
                    leftPercent = (int) Math.ceil(leftValue * 100.0 / sumValue);
                    rightPercent = (int) Math.floor(rightValue * 100.0 / sumValue);
                }
            } else if (leftValue < 0 && rightValue < 0) {
                long leftValueAbs = -rightValue;
                long rightValueAbs = -leftValue;
                long sum = leftValueAbs + rightValueAbs;
                if (leftValueAbs < rightValueAbs) {
                    leftPercent = (int) Math.floor(leftValueAbs * 100.0 / sum);
                    rightPercent = (int) Math.ceil(rightValueAbs * 100.0 / sum);
                } else {
                    leftPercent = (int) Math.ceil(leftValueAbs * 100.0 / sum);
                    rightPercent = (int) Math.floor(rightValueAbs * 100.0 / sum);
                }
            } else {
                // Mixed signs or a single zero give the whole bar to the larger value: left 0
                // against right 5 gives 0 and 100.
                leftPercent = (leftValue < rightValue ? 0 : 100);
                rightPercent = (leftValue < rightValue ? 100 : 0);
            }

            // Integer math truncates: at 300 px, 33 and 67 percent become 99 and 201.
            leftWidth = viewWidth * leftPercent / 100;
            rightWidth = viewWidth * rightPercent / 100;
        }

        // update glow properties
        glowWidth = glowBitmap.getWidth() * viewHeight / glowBitmap.getHeight();

    }
}
