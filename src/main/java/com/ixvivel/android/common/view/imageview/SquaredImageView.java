/*
 * Image view that is always exactly as tall as it is wide, using the width chosen by the normal
 * measure pass.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquaredImageView extends AppCompatImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored once the width is known: a measured width of 300 forces a
        // height of 300, even if the parent offered less.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set a square layout.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
