/*
 * Measures itself so its height follows its width. onMeasure uses the ratio from setAspectRatio
 * when it is above 0, else the drawable's intrinsic size, and otherwise falls back to normal image
 * view measuring. Both paths need an exact width, and the height they compute still passes through
 * the parent's height spec.
 */
package com.pribevel.base.views.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that keeps its image's proportions: with an exact width, its height follows the
 * drawable's aspect ratio (a 2:1 picture 300 px wide is 150 px high).
 */
public class FixScaleImageView extends AppCompatImageView {
    /** Height over width; 0 or less keeps the drawable's own proportions. */
    private float aspectRatio;

    public FixScaleImageView(Context context) {
        super(context);
    }

    public FixScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        // requestLayout makes the new ratio apply at the next measure pass.
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Ratio 0.75 at width 400 gives 300. An exact height spec replaces that value, and an
            // AT_MOST spec caps it.
            setMeasuredDimension(width, View.resolveSize((int) (width * aspectRatio), heightMeasureSpec));
            return;
        }
        Drawable drawable = getDrawable();
        // Without an exact width, or a drawable with a known positive size, there is nothing to
        // scale by.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Widening to long keeps the product from overflowing before the division. Width 1080 with
        // a 1600 by 900 image gives 1080 * 900 / 1600 = 607.
        int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
    }
}
