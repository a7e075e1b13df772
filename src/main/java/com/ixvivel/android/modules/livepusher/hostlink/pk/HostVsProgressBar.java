/*
 * Draws a two-colour bar that splits its width between a left and a right score, with an optional
 * tiled bitmap over either side. onMeasure turns leftValue and rightValue into pixel widths, plus
 * a tile width scaled to the view height. onDraw paints both colour blocks and, for a side whose
 * animating flag is set, tiles the fill bitmap shifted by that side's offset. Widths come only
 * from measuring, so new scores show after the next measure pass. Hiding the window clears both
 * flags and interrupts the animation thread, if one is held.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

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

public class HostVsProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Measured size and left block width in pixels, all set by onMeasure; a zero size makes onDraw
     * skip everything.
     */
    private int viewWidth, viewHeight, leftWidth;

    /**
     * Scores deciding the split; they may be negative, and equal scores, including both zero, give
     * an even split.
     */
    private int rightWidth, rightValue, leftValue;

    private int leftColor = Color.parseColor("#e15158");

    private int rightColor = Color.parseColor("#464ae0");

    private boolean leftAnimating = false;
    private boolean rightAnimating = false;
    private Thread animThread = null;
    /**
     * Pixel shifts of each side's tile run; for example, leftOffset 10 moves the whole left
     * pattern 10 px to the right inside its clip.
     */
    private int leftOffset = 0, rightOffset = 0;

    private Bitmap fillBitmap = null;
    /**
     * Width each tile is drawn at, so the bitmap keeps its aspect ratio at the view's height;
     * while it is zero no tiles are drawn.
     */
    private int tileWidth = 0;

    public HostVsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillBitmap = CommonUtil.loadBitmapResource(context, R.drawable.nn_room_icon_buff_fill);
    }

    public HostVsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillBitmap = CommonUtil.loadBitmapResource(context, R.drawable.nn_room_icon_buff_fill);
    }

    private void drawTiles(Canvas canvas, int left, int top, int right, int bottom, boolean fromLeft) {

        Rect rSrc = new Rect(0, 0, fillBitmap.getWidth(), fillBitmap.getHeight());
        // Two extra tiles cover the last partial tile and the gap an offset exposes; for example,
        // a 100 px span with 30 px tiles draws 100/30 + 2 = 5 tiles. Callers check tileWidth > 0
        // before this division.
        int count = (right - left) / tileWidth + 2;

        // fromLeft anchors the first tile at left and moves rightwards; otherwise tiles start at
        // right and move leftwards.
        if (fromLeft) {
            for (int i = 0; i < count; ++i) {
                Rect rDst = new Rect(tileWidth * i + left, top, tileWidth * (i + 1) + left, bottom);
                canvas.drawBitmap(fillBitmap, rSrc, rDst, paint);
            }
        } else {
            for (int i = 0; i < count; ++i) {
                Rect rDst = new Rect(right - tileWidth * (i + 1), top, right - tileWidth * i, bottom);
                canvas.drawBitmap(fillBitmap, rSrc, rDst, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a measure pass has produced a non-empty size.
        if (viewWidth == 0 || viewHeight == 0)
            return;

        // left background
        if (leftWidth > 0) {
            paint.setColor(leftColor);
            canvas.drawRect(0f, 0f, leftWidth, viewHeight, paint);
        }

        // right background
        if (rightWidth > 0) {
            paint.setColor(rightColor);
            // The right block spans from leftWidth to the full width rather than using rightWidth,
            // so pixels lost to rounding in the split land on the right.
            canvas.drawRect(leftWidth, 0f, viewWidth, viewHeight, paint);
        }

        // left animation
        if (leftWidth > 0 && leftAnimating) {
            if (tileWidth > 0 && fillBitmap != null) {
                canvas.save();
                // The clip keeps tiles that spill past the shifted span inside the left block.
                canvas.clipRect(0, 0, leftWidth, viewHeight);
                drawTiles(canvas, leftOffset, 0, leftOffset + leftWidth, viewHeight, false);
                canvas.restore();
            }
        }

        // right animation
        if (rightWidth > 0 && rightAnimating) {
            if (tileWidth > 0 && fillBitmap != null) {
                canvas.save();
                canvas.clipRect(leftWidth, 0, viewWidth, viewHeight);
                // Right tiles start at the divider plus rightOffset and run rightwards, clipped to
                // the right block.
                drawTiles(canvas, leftWidth + rightOffset, 0, leftWidth + rightOffset + rightWidth, viewHeight, true);
                canvas.restore();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        int leftPct = 0;
        int rightPct = 0;
        if (viewWidth == 0 || viewHeight == 0)
            return;

        // Equal scores split evenly; for example, 300 px gives 150 and 150.
        if (leftValue == rightValue) {
            leftWidth = viewWidth / 2;
            rightWidth = leftWidth;
        } else {
            // When both scores are positive, each side gets its share of the total, rounded in
            // favour of the larger score so the two add to 100. For example, 1 vs 2 gives
            // floor(33.3) = 33 and ceil(66.7) = 67.
            if (leftValue > 0 && rightValue > 0) {
                int max = leftValue + rightValue;
                if (leftValue < rightValue) {
                    leftPct = (int)Math.floor(leftValue*100d/max);
                    rightPct = (int)Math.ceil(rightValue*100d/max);
                } else {
                    leftPct = (int)Math.ceil(leftValue*100d/max);
                    rightPct = (int)Math.floor(rightValue*100d/max);
                }
            } else if (leftValue < 0 && rightValue < 0) {
                // both negative: the smaller loss gets the larger share
                int max = -rightValue + -leftValue;
                // Each side takes the other's loss as its share. For example, left -1 and right -3
                // give max 4, leftPct ceil(300/4) = 75 and rightPct floor(100/4) = 25.
                if (-rightValue < -leftValue) {
                    leftPct = (int)Math.floor((-rightValue)*100d/max);
                    rightPct = (int)Math.ceil((-leftValue)*100d/max);
                } else {
                    leftPct = (int)Math.ceil((-rightValue)*100d/max);
                    rightPct = (int)Math.floor((-leftValue)*100d/max);
                }
            } else {
                // With mixed signs or a zero score, the larger score takes the whole bar; for
                // example, 5 vs 0 or 0 vs -1 gives the left side 100.
                leftPct = (leftValue < rightValue) ? 0 : 100;
                rightPct = (leftValue < rightValue) ? 100 : 0;
            }

            // Integer division truncates. For example, 301 px at 33/67 gives 99 and 201, and
            // onDraw hands the leftover pixel to the right block.
            leftWidth = viewWidth * leftPct / 100;
            rightWidth = viewWidth * rightPct / 100;
        }
        // Scales the bitmap width by viewHeight over bitmap height, so a 20x40 bitmap in a 60 px
        // tall view gives 30 px tiles. This dereferences fillBitmap on every non-empty measure.
        tileWidth = fillBitmap.getWidth() * viewHeight / fillBitmap.getHeight();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Any state other than VISIBLE stops both sides' tiles and drops the thread reference
        // after interrupting it; the thread stops only if it responds to the interrupt.
        if (visibility != View.VISIBLE) {
            leftAnimating = false;
            rightAnimating = false;
            if (!leftAnimating && !rightAnimating) {
                if (animThread != null) {
                    animThread.interrupt();
                    animThread = null;
                }
            }

        }
    }
}
