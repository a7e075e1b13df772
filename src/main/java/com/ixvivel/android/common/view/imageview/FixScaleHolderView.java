/*
 * Empty placeholder view that reserves space at a fixed aspect ratio read from XML. It keeps one
 * measured side and derives the other from it. Nothing else writes the ratio, so it cannot change
 * after the constructor.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

/**
 * FixScaleHolderView类似FixScaleFrameLayoutView
 * <p>
 * 只用来占位达到某个aspectRatio用
 */

public class FixScaleHolderView extends View {
    /**
     * The ratio is height over width; a non-positive value leaves the normal measured size in
     * place.
     */
    private float aspectRatio = 0f;
    /**
     * true keeps the width and derives the height; false keeps the height.
     */
    private boolean widthBased = true;

    public FixScaleHolderView(Context context) {
        this(context, null);
    }

    public FixScaleHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixScaleHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FixScaleHolderView, 0, 0);
        aspectRatio = attrArray.getFloat(R.styleable.FixScaleHolderView_fsh_aspectRatio, 0f);
        widthBased = attrArray.getBoolean(R.styleable.FixScaleHolderView_fsh_widthBased, true);
        attrArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure pass supplies the side that is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int finalWidth;
        int finalHeight;
        if (aspectRatio > 0) {
            if (widthBased) {
                finalWidth = getMeasuredWidth();
                finalHeight = (int)((aspectRatio * finalWidth) + .5f);
            }
            else {
                finalHeight = getMeasuredHeight();
                // Dividing by the ratio inverts height-per-width: ratio 2 and height 300 give a
                // width of 150, and adding 0.5 rounds to the nearest pixel.
                finalWidth = (int)((finalHeight / aspectRatio) + .5f);
            }

            setMeasuredDimension(finalWidth, finalHeight);
        }
    }
}
