/*
 * Draws a text view whose left or right compound drawable is centered together with the text as
 * one block, instead of sitting at the view's edge.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class DrawableCenterTextView extends SkinCompatTextView {
    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = null;
        Drawable drawableRight = drawableLeft;
        if (drawables != null) {
            drawableLeft = drawables[0];
            drawableRight = drawables[2];
        }
        // The block width is text width plus drawable padding plus drawable width; with width 200,
        // text 80, padding 8 and drawable 24 the block is 112, so the canvas shifts right by 44.
        if (drawableLeft != null || drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth;
            if (drawableLeft != null) {
                bodyWidth = (textWidth + ((float) drawablePadding)) + ((float) drawableLeft.getIntrinsicWidth());
            } else {
                bodyWidth = (textWidth + ((float) drawablePadding)) + ((float) drawableRight.getIntrinsicWidth());
                // With only a right drawable, the unused width becomes right padding, so the
                // drawable sits just after the text.
                setPadding(0, 0, (int) (((float) getWidth()) - bodyWidth), 0);
            }
            canvas.translate((((float) getWidth()) - bodyWidth) / 2.0f, 0.0f);
        }
        super.onDraw(canvas);
    }
}
