/*
 * Image view that, in MATRIX scale type, scales its drawable uniformly to cover the whole view,
 * anchored at the top-left corner, so any overflow is cut off at the right or the bottom. The
 * matrix is rebuilt each time layout assigns a frame.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class FitTopImageView extends AppCompatImageView {
    public FitTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Other scale types ignore the image matrix, so it is only changed in MATRIX mode.
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            float imageWidth = getWidth();
            float imageDrawableWidth = getDrawable().getIntrinsicWidth();
            float imageHeight = getHeight();
            float imageDrawableHeight = getDrawable().getIntrinsicHeight();
            // A drawable without an intrinsic size, such as a plain color, reports -1, and scaling
            // is skipped.
            if (imageDrawableWidth > 0 && imageDrawableHeight > 0) {
                float xScale = imageWidth / imageDrawableWidth;
                float yScale = imageHeight / imageDrawableHeight;
                // Taking the larger factor covers the view. A 1080×600 view and a 540×540 drawable
                // give 2.0 versus about 1.11, so the image becomes 1080×1080 and 480 px are cut
                // off below.
                float scale = (xScale > yScale) ? xScale : yScale;

                matrix.setScale(scale, scale, 0, 0);
                setImageMatrix(matrix);
            }
        }
        return changed;
    }
}
