/*
 * RelativeLayout whose size can be capped. setFixedSize stores a width and height and requests
 * layout. While both are positive, onMeasure swaps the parent's specs for AT_MOST specs of those
 * values, so measuring happens within the cap. Zero or a negative for either value restores the
 * parent's specs.
 */
package com.ixvivel.android.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FixSizeRelativeLayout extends RelativeLayout {
    private int fixedWidth = 0;
    private int fixedHeight = 0;

    public FixSizeRelativeLayout(Context context) {
        super(context);
    }

    public FixSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixSizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFixedSize(int width, int height) {
        // Unchanged values skip requestLayout, avoiding a needless layout pass.
        if (fixedWidth != width || fixedHeight != height) {
            fixedWidth = width;
            fixedHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            // AT_MOST caps each dimension instead of fixing it, so how much of the cap is used is
            // left to RelativeLayout's own measuring and the layout params.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
