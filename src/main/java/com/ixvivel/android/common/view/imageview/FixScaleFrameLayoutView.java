/*
 * Frame layout whose height follows its width, or whose width follows its height, by a fixed ratio
 * taken from XML or from setAspectRatio. The frame is measured normally first and only its own
 * measured size is replaced afterwards; the children keep the sizes from that first pass.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class FixScaleFrameLayoutView extends FrameLayout {
    /**
     * The ratio is height divided by width; 0 or less leaves normal measurement in place.
     */
    private float aspectRatio = 0f;
    /**
     * true derives the height from the width; false derives the width from the height.
     */
    private boolean widthBased = true;

    public FixScaleFrameLayoutView(Context context) {
        this(context, null);
    }

    public FixScaleFrameLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixScaleFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same styleable attribute set that FixScaleHolderView uses.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FixScaleHolderView, 0, 0);
        aspectRatio = attrArray.getFloat(R.styleable.FixScaleHolderView_fsh_aspectRatio, 0f);
        widthBased = attrArray.getBoolean(R.styleable.FixScaleHolderView_fsh_widthBased, true);
        attrArray.recycle();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

        // Relayout is requested only for a positive ratio; setting 0 takes effect at the next
        // layout triggered by something else.
        if (this.aspectRatio > 0) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int finalWidth;
        int finalHeight;
        if (aspectRatio > 0) {
            if (widthBased) {
                finalWidth = getMeasuredWidth();
                // Adding 0.5 before the cast rounds to the nearest pixel: ratio 0.5625 and width
                // 1080 give 607.5 + 0.5, so 608.
                finalHeight = (int)((aspectRatio * finalWidth) + .5f);
            }
            else {
                finalHeight = getMeasuredHeight();
                // Dividing by the ratio turns a height back into a width, e.g. ratio 0.5 and
                // height 200 give 400.
                finalWidth = (int)((finalHeight / aspectRatio) + .5f);
            }

            setMeasuredDimension(finalWidth, finalHeight);
        }
    }
}
