/*
 * Fades chosen edges of the children to transparent. Each child is drawn into an offscreen layer,
 * where rectangles painted with a DST_OUT gradient erase alpha near the selected edges before the
 * layer is merged back. A bit-mask attribute picks the edges, with 0 meaning all four, and a
 * dimension attribute gives the fade depth, defaulting to 20 dp. onSizeChanged builds the gradient
 * and caches the size that drawChild uses.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class EdgeTransparentView extends FrameLayout {
    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Edge mask bits: top 1, bottom 2, left 4, right 8.
        edgeTop = 1;
        edgeBottom = edgeTop << 1;
        edgeLeft = edgeTop << 2;
        edgeRight = edgeTop << 3;

        gradientColors = new int[]{Color.WHITE, Color.TRANSPARENT};
        gradientPositions = new float[]{0, 1};

        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes the destination where the paint is opaque, so the white end of the
        // gradient clears the child fully and the transparent end leaves it untouched.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.EDGE_TRANSPARENT_VIEW);
        edgeMask = attributes.getInt(R.styleable.EdgeTransparentView_etv_edge, 0);
        fadeLength = attributes.getDimension(R.styleable.EdgeTransparentView_etv_edgeWidth, dpToPx(getContext(), 20f));
        attributes.recycle();
    }

    /**
     * Converts dp to pixels using the display metrics, dropping the fraction.
     */
    int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private int viewWidth;
    private int viewHeight;

    private int edgeTop; //上;
    private int edgeBottom; //下;
    private int edgeLeft;
    private int edgeRight;
    private int edgeMask;
    private Paint fadePaint;
    private float fadeLength;

    private int[] gradientColors;
    private float[] gradientPositions;

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            // An offscreen layer confines the erasing to this child's pixels, leaving whatever
            // lies beneath the view intact.
            int sc = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            boolean drawChild = super.drawChild(canvas, child, drawingTime);
            if (edgeMask == 0 || (edgeMask & edgeTop) != 0) {
                canvas.drawRect(0f, 0f, viewWidth, fadeLength, fadePaint);
            }
            if (edgeMask == 0 || (edgeMask & edgeBottom) != 0) {
                int ll = canvas.save();
                // The top strip, turned half a turn about the center, lands on the bottom edge
                // with its gradient reversed.
                canvas.rotate(180f, (float) viewWidth / 2f, (float) viewHeight / 2f);
                canvas.drawRect(0f, 0f, (float) viewWidth, fadeLength, fadePaint);
                canvas.restoreToCount(ll);
            }
            // After a quarter turn, width and height swap. This offset moves the strip onto the
            // rotated edge and widens it to viewWidth + 2*offs, which equals viewHeight; for a 100
            // by 300 view, offs is 100 and the strip runs from -100 to 200.
            float offs = (float) (viewHeight - viewWidth) / 2f;
            if (edgeMask == 0 || (edgeMask & edgeLeft) != 0) {
                int ll = canvas.save();
                canvas.rotate(270f, (float) viewWidth / 2f, (float) viewHeight / 2f);
                canvas.translate(0f, offs);
                canvas.drawRect(0f - offs, 0f, (float) viewWidth + offs, fadeLength, fadePaint);
                canvas.restoreToCount(ll);
            }
            if (edgeMask == 0 || (edgeMask & edgeRight) != 0) {
                int ll = canvas.save();
                canvas.rotate(90f, (float) viewWidth / 2f, (float) viewHeight / 2f);
                canvas.translate(0f, offs);
                canvas.drawRect(0f - offs, 0f, (float) viewWidth + offs, fadeLength, fadePaint);
                canvas.restoreToCount(ll);
            }
            canvas.restoreToCount(sc);
            return drawChild;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs top-down over fadeLength in local coordinates; the rotations in
        // drawChild reuse it for the other edges.
        fadePaint.setShader(new LinearGradient(0f, 0f, 0f, fadeLength, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
