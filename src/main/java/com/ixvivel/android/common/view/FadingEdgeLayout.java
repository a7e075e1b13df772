/*
 * Fades chosen edges of the children to transparent. The children are drawn into an offscreen
 * layer, which is then masked with gradient rectangles along the top, bottom, left or right. Edge
 * choices and fade lengths are read from XML attributes once, at construction. Each edge has one
 * bit (top 0x1, bottom 0x2, left 0x4, right 0x8), used both in the edge attribute and in
 * dirtyFlags. Size and padding changes set dirty bits, and the next dispatchDraw rebuilds only the
 * rects and shaders whose bits are set before compositing.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

@Deprecated
public class FadingEdgeLayout extends FrameLayout {

    /**
     * Gradient stops as ARGB ints. Alpha rises from zero to full, so under DST_IN the content is
     * hidden at the gradient start and fully shown at its end. fadeOutColors is the reverse and
     * serves the bottom and right edges.
     */
    private static final int[] fadeInColors = new int[] {0x00000000, 0xff000000};
    private static final int[] fadeOutColors = new int[] {0xff000000, 0x00000000};

    private boolean topEdge;
    private boolean bottomEdge;
    private boolean leftEdge;
    private boolean rightEdge;

    private int topLength;
    private int bottomLength;
    private int leftLength;
    private int rightLength;

    private Paint topPaint;
    private Paint bottomPaint;
    private Paint leftPaint;
    private Paint rightPaint;

    private Rect topRect;
    private Rect bottomRect;
    private Rect leftRect;
    private Rect rightRect;

    /**
     * Bit set of the edges whose rect and shader must be rebuilt on the next draw. A bit is
     * cleared as soon as that edge is rebuilt.
     */
    private int dirtyFlags;

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, 0);
    }

    /**
     * Each length defaults to 20dp converted to pixels. Without attrs every length is the default
     * but no edge is enabled, so dispatchDraw draws the children plainly. An edge is marked dirty
     * only when it is enabled with a positive length, the same test dispatchDraw uses before
     * drawing it.
     */
    private void initAttributes(AttributeSet attrs, int def) {
        int defaultLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.FADING_EDGE_LAYOUT, def, 0);
            // Example: a value of 5 (0x1 | 0x4) enables the top and left edges only.
            int edgeFlags = typedArray.getInt(R.styleable.FadingEdgeLayout_fel_edge, 0);
            topEdge = (edgeFlags & 0x1) == 0x1;
            bottomEdge = (edgeFlags & 0x2) == 0x2;
            leftEdge = (edgeFlags & 0x4) == 0x4;
            rightEdge = (edgeFlags & 0x8) == 0x8;
            topLength = typedArray.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_top, defaultLength);
            bottomLength = typedArray.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_bottom, defaultLength);
            leftLength = typedArray.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_left, defaultLength);
            rightLength = typedArray.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_right, defaultLength);
            if (topEdge && topLength > 0) {
                dirtyFlags |= 0x1;
            }
            if (leftEdge && leftLength > 0) {
                dirtyFlags |= 0x4;
            }
            if (bottomEdge && bottomLength > 0) {
                dirtyFlags |= 0x2;
            }
            if (rightEdge && rightLength > 0) {
                dirtyFlags |= 0x8;
            }
            typedArray.recycle();
        } else {
            topLength = bottomLength = leftLength = rightLength = defaultLength;
        }

        // DST_IN keeps the already drawn children only where the gradient has alpha, scaled by
        // that alpha. One xfermode instance is shared by all four paints.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(xfermode);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(xfermode);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(xfermode);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(xfermode);
        topRect = new Rect();
        leftRect = new Rect();
        bottomRect = new Rect();
        rightRect = new Rect();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean isEnabled = topEdge || bottomEdge || leftEdge || rightEdge;
        // A view that is gone, has no size or has no enabled edge skips the offscreen layer and
        // draws normally.
        if (getVisibility() == FrameLayout.GONE || width == 0
                || height == 0 || !isEnabled) {
            super.dispatchDraw(canvas);
            return;
        }
        if ((dirtyFlags & 0x1) == 0x1) {
            dirtyFlags &= ~0x1;
            // The fade sits inside the padding box, and its depth is capped at the content height
            // so the rect stays inside it. Example: content height 15 with topLength 20 gives a 15
            // pixel fade.
            int topLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int topLayoutLength = getHeight() - getPaddingTop() - getPaddingBottom();
            int realLength = Math.min(topLength, topLayoutLength);
            int topLeft = getPaddingLeft();
            int topTop = getPaddingTop();
            int topRight = topLeft + topLayoutWidth;
            int topBottom = topTop + realLength;
            topRect.set(topLeft, topTop, topRight, topBottom);
            // Vertical gradient from the rect's top to its bottom, transparent at the top edge of
            // the content.
            LinearGradient topShader = new LinearGradient(topLeft, topTop, topLeft, topBottom, fadeInColors, null, Shader.TileMode.CLAMP);
            topPaint.setShader(topShader);
        }

        if ((dirtyFlags & 0x4) == 0x4) {
            dirtyFlags &= ~0x4;
            int leftLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int realWidth = Math.min(leftLength, leftLayoutWidth);
            int leftLeft = getPaddingLeft();
            int leftTop = getPaddingTop();
            int leftRight = leftLeft + realWidth;
            int leftBottom = getHeight() - getPaddingBottom();
            leftRect.set(leftLeft, leftTop, leftRight, leftBottom);
            LinearGradient leftShader = new LinearGradient(leftLeft, leftTop, leftRight, leftTop, fadeInColors, null, Shader.TileMode.CLAMP);
            leftPaint.setShader(leftShader);
        }

        if ((dirtyFlags & 0x2) == 0x2) {
            dirtyFlags &= ~0x2;
            int bottomLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int bottomLayoutLength = getHeight() - getPaddingTop() - getPaddingBottom();
            int realLength = Math.min(bottomLength, bottomLayoutLength);
            int bottomLeft = getPaddingLeft();
            // Anchored to the bottom of the content box. Example: paddingTop 0, content height 100
            // and length 20 give a rect from 80 to 100, opaque at 80 and transparent at 100.
            int bottomTop = getPaddingTop() + bottomLayoutLength - realLength;
            int bottomRight = bottomLeft + bottomLayoutWidth;
            int bottomBottom = bottomTop + realLength;
            bottomRect.set(bottomLeft, bottomTop, bottomRight, bottomBottom);
            LinearGradient topShader = new LinearGradient(bottomLeft, bottomTop, bottomLeft, bottomBottom, fadeOutColors, null, Shader.TileMode.CLAMP);
            bottomPaint.setShader(topShader);
        }

        if ((dirtyFlags & 0x8) == 0x8) {
            dirtyFlags &= ~0x8;
            int rightLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int realWidth = Math.min(rightLength, rightLayoutWidth);
            // Example: paddingLeft 10, content width 280 and rightLength 40 give rightLeft = 10 +
            // 280 - 40 = 250 and rightRight 290.
            int rightLeft = getPaddingLeft() + rightLayoutWidth - realWidth;
            int rightTop = getPaddingTop();
            int rightRight = rightLeft + realWidth;
            int rightBottom = getHeight() - getPaddingBottom();
            rightRect.set(rightLeft, rightTop, rightRight, rightBottom);
            LinearGradient rightShader = new LinearGradient(rightLeft, rightTop, rightRight, rightTop, fadeOutColors, null, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightShader);
        }
        // Children are drawn into a fresh layer so the DST_IN rects mask only this view's content,
        // not what lies behind it. restoreToCount then composites the masked layer.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Uses the same enabled-and-positive-length test as the dirty marking in initAttributes.
        // Each drawn rect therefore has had its shader built earlier in this same call.
        if (topEdge && topLength > 0) {
            canvas.drawRect(topRect, topPaint);
        }
        if (bottomEdge && bottomLength > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }
        if (leftEdge && leftLength > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }
        if (rightEdge && rightLength > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            dirtyFlags |= 0x4 | 0x1;
            dirtyFlags |= 0x8 | 0x2;
        }
        if (h != oldh) {
            dirtyFlags |= 0x1 | 0x4;
            dirtyFlags |= 0x2 | 0x8;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (getPaddingLeft() != left) {
            dirtyFlags |= 0x4;
        }
        if (getPaddingTop() != top) {
            dirtyFlags |= 0x1;
        }
        if (getPaddingRight() != right) {
            dirtyFlags |= 0x8;
        }
        if (getPaddingBottom() != bottom) {
            dirtyFlags |= 0x2;
        }
        super.setPadding(left, top, right, bottom);
    }
}
