/*
 * Two-sided bar that splits its width between a left and a right value, writes each side's
 * percentage over it, and can tile a scrolling icon over either side. onMeasure stores the size,
 * and the setters store values or colors; all of them call updateLayout to recompute bar widths,
 * labels and tile width. onDraw then paints only from those computed fields. Overlays are drawn
 * only while the matching scrolling flag is set. Hiding the window clears both flags and
 * interrupts animThread.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;

public class VsProgressBarWithText extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * Pixel widths of the two bars, set in updateLayout from the percentage split.
     */
    private int leftBarWidth;
    private int rightBarWidth;
    private long leftValue;
    private long rightValue;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These defaults are also the fallback colors passed in setBarColors.
     */
    private int leftColor = Color.parseColor("#e15158");
    private int rightColor = Color.parseColor("#464ae0");
    private int textColor = Color.parseColor("#ffffff");

    /**
     * Each flag controls whether the tiled icon overlay is drawn on its side.
     */
    private boolean leftScrolling = false;
    private boolean rightScrolling = false;
    private Thread animThread = null;
    /**
     * Horizontal shift added to where the tiles start on each side.
     */
    private int leftOffset = 0;
    private int rightOffset = 0;

    private Bitmap icon = null;
    /**
     * Icon width scaled to the view height with the same aspect ratio. It stays 0 until the view
     * has a size, and a value of 0 disables the overlays.
     */
    private int iconTileWidth = 0;
    private String leftText = "";
    private String rightText = "";

    public VsProgressBarWithText(Context context) {
        super(context);

        loadIcon(context);
    }

    public VsProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadIcon(context);
    }

    public VsProgressBarWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadIcon(context);
    }

    private void loadIcon(Context context) {
        // updateLayout reads the icon's size without a null check, so this load must succeed
        // before the view is sized.
        icon = CommonUtil.loadBitmapResource(context, R.drawable.nn_room_icon_buff_fill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onMeasure has given a non-zero size.
        if (0 == viewWidth || 0 == viewHeight) {
            return;
        }

        if (leftBarWidth > 0) {
            paint.setColor(leftColor);
            canvas.drawRect(0, 0, leftBarWidth, viewHeight, paint);
        }

        if (rightBarWidth > 0) {
            paint.setColor(rightColor);
            // The right rect always runs from leftBarWidth to the full width, so pixels lost to
            // rounding take the right color.
            canvas.drawRect(leftBarWidth, 0, viewWidth, viewHeight, paint);
        }

        paint.setColor(textColor);
        // The text size is 9sp, converted to pixels on every draw.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                9,
                getContext().getResources().getDisplayMetrics()));

        Rect bounds = new Rect();
        paint.getTextBounds(leftText, 0, leftText.length(), bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Puts the baseline so the line box from top to bottom is centered vertically. For
        // example, height 40, top -10 and bottom 3 give a total of 13 and fontY = 40 - 13.5 - 3 =
        // 23.5.
        float fontY = canvas.getHeight() - (canvas.getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
        canvas.drawText(leftText, 5, fontY, paint);

        paint.getTextBounds(rightText, 0, rightText.length(), bounds);
        fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        fontY = canvas.getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
        // Right-aligns the right label 5px from the edge, using the width just measured for
        // rightText.
        canvas.drawText(rightText, canvas.getWidth() - bounds.width() - 5, fontY, paint);

        if (leftBarWidth > 0 && leftScrolling && iconTileWidth > 0 && icon != null) {
            canvas.save();
            // The clip keeps the tiles inside the left bar, because the tiled span starts at
            // leftOffset.
            canvas.clipRect(0, 0, leftBarWidth, viewHeight);
            // flip is false here, so the left overlay is tiled from its right edge toward the
            // left.
            drawTiledIcon(canvas, leftOffset, 0, leftOffset + leftBarWidth, viewHeight, false);
            canvas.restore();
        }

        if (rightBarWidth > 0 && rightScrolling && iconTileWidth > 0 && icon != null) {
            canvas.save();
            canvas.clipRect(leftBarWidth, 0, viewWidth, viewHeight);
            drawTiledIcon(canvas, rightOffset, 0, rightOffset + rightBarWidth, viewHeight, true);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        updateLayout();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Once the window is no longer visible, both overlays stop and the animation thread is
        // interrupted and dropped.
        if (visibility != VISIBLE) {
            leftScrolling = false;
            rightScrolling = false;

            if (!leftScrolling && !rightScrolling) {
                if (animThread != null) {
                    animThread.interrupt();
                    animThread = null;
                }
            }
        }
    }

    // flip tiles from the left edge rightwards, otherwise from the right edge leftwards
    private void drawTiledIcon(Canvas canvas, int left, int top, int right, int bottom, boolean flip) {
        // The same source rect, iconTileWidth wide and bottom tall, is used for every tile.
        Rect iconRect = new Rect(0, 0, iconTileWidth, bottom);
        // Two extra tiles cover partial tiles at the ends. For example, a 100px span with 30px
        // tiles gives 100/30 + 2 = 5 tiles, covering 150px.
        int copies = (right - left) / iconTileWidth + 2;

        if (flip) {
            for (int i = 0; i < copies; ++i) {
                int l = i * iconTileWidth + left;

                Rect targetRect = new Rect(l, top, l + iconTileWidth, bottom);
                canvas.drawBitmap(icon, iconRect, targetRect, paint);
            }
        } else {
            for (int i = 0; i < copies; ++i) {
                // Tiles are placed leftward from right, each ending where the previous one began.
                int r = right - i * iconTileWidth;

                Rect targetRect = new Rect(r - iconTileWidth, top, r, bottom);
                canvas.drawBitmap(icon, iconRect, targetRect, paint);
            }
        }

    }


    /**
     * Before the view is measured, updateLayout returns early and onMeasure does the computation
     * later.
     */
    public void setProgressValues(long leftValue, long rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        updateLayout();
        invalidate();
    }

    public void setBarColors(String leftColor, String rightColor) {
        // The defaults are given as the fallback argument of parseColorOr.
        this.leftColor = CommonUtils.parseColorOr(leftColor, Color.parseColor("#e15158"));
        this.rightColor = CommonUtils.parseColorOr(rightColor, Color.parseColor("#464ae0"));
        updateLayout();
        invalidate();
    }

    private void updateLayout() {
        // Without a measured size the widths cannot be computed, so the fields keep their old
        // values.
        if (0 == viewWidth || 0 == viewHeight) {
            return;
        }

        int leftScale = 0;
        int rightScale = 0;

        // Equal values, including both zero, always split 50/50.
        if (this.leftValue == this.rightValue) {
            this.leftBarWidth = viewWidth / 2;
            this.rightBarWidth = viewWidth / 2;

            leftText = "50%";
            rightText = "50%";
        } else {
            // The smaller side is rounded down and the larger side up, so the two always total
            // 100. For example, 1 and 2 give floor(33.3) = 33 and ceil(66.7) = 67.
            if (this.leftValue > 0 && this.rightValue > 0) {
                long sum = this.leftValue + this.rightValue;

                if (this.leftValue < this.rightValue) {
                    leftScale = (int) Math.floor(this.leftValue * 100.0 / sum);
                    rightScale = (int) Math.ceil(this.rightValue * 100.0 / sum);
                } else {
                    leftScale = (int) Math.ceil(this.leftValue * 100.0 / sum);
                    rightScale = (int) Math.floor(this.rightValue * 100.0 / sum);
                }
            } else if (this.leftValue < 0 && this.rightValue < 0) {
                // with negative values the side of smaller magnitude gets the larger share
                long negLeft = -this.leftValue;
                // For example, left -1 and right -3 make negLeft 1 and negRight 3, so leftScale =
                // ceil(300/4) = 75 and rightScale = 25.
                long negRight = -this.rightValue;
                long sum = negRight + negLeft;

                if (negRight < negLeft) {
                    leftScale = (int) Math.floor(negRight * 100.0 / sum);
                    rightScale = (int) Math.ceil(negLeft * 100.0 / sum);
                } else {
                    leftScale = (int) Math.ceil(negRight * 100.0 / sum);
                    rightScale = (int) Math.floor(negLeft * 100.0 / sum);
                }
            } else {
                // With mixed signs, or one value zero, the larger value takes the whole bar. For
                // example, 0 and 5 give 0% and 100%.
                leftScale = (this.leftValue < this.rightValue) ? 0 : 100;
                rightScale = (this.leftValue < this.rightValue) ? 100 : 0;
            }

            // Integer division can drop a pixel. For example, width 301 with 33 and 67 gives 99
            // and 201, and onDraw's right rect fills the gap.
            leftBarWidth = viewWidth * leftScale / 100;
            rightBarWidth = viewWidth * rightScale / 100;

            leftText = leftScale + "%";
            rightText = rightScale + "%";
        }

        // For example, a 20x40 icon in a 60px-high view gives tiles 30px wide.
        iconTileWidth = (icon.getWidth() * viewHeight) / icon.getHeight();
    }
}
