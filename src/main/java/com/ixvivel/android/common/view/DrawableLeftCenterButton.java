/*
 * Centers a button's text together with its left compound drawable, or with its right one when no
 * left is set, as one block.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableLeftCenterButton extends AppCompatButton {
    public DrawableLeftCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = null;
        // getCompoundDrawables lists left, top, right and bottom, so indexes 0 and 2 are the side
        // drawables.
        if (drawables != null && (drawables[0] != null || drawables[2] != null)) {
            drawableLeft = drawables[0];
            if (drawableLeft == null) {
                // Fall back to the right compound drawable when no left one is set.
                drawableLeft = drawables[2];
            }
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = (textWidth + ((float) drawableLeft.getIntrinsicWidth())) + ((float) getCompoundDrawablePadding());
            // The right padding narrows the content area to the block's width while keeping top
            // and bottom padding; the canvas shift then moves that block to the middle.
            setPadding(0, getPaddingTop(), (int) (((float) getWidth()) - bodyWidth), getPaddingBottom());
            canvas.translate((((float) getWidth()) - bodyWidth) / 2.0f, 0.0f);
        }
        super.onDraw(canvas);
    }
}
