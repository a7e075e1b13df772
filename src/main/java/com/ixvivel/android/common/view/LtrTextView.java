/*
 * A skinnable TextView whose text direction is forced to left-to-right. Every constructor wraps
 * the context with the platform Widget_TextView theme. The one- and two-argument constructors wrap
 * it and then chain to the three-argument one, which wraps it again.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import skin.support.widget.SkinCompatTextView;

public class LtrTextView extends SkinCompatTextView {

    public LtrTextView(Context context) {
        this(new ContextThemeWrapper(context, android.R.style.Widget_TextView), null);
    }

    public LtrTextView(Context context, AttributeSet attrs) {
        this(new ContextThemeWrapper(context, android.R.style.Widget_TextView), attrs, 0);
    }

    public LtrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, android.R.style.Widget_TextView), attrs, defStyleAttr);
        setTextDirection(TEXT_DIRECTION_LTR);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Direction is reapplied after every text change, so new text never switches the view to
        // another direction.
        setTextDirection(TEXT_DIRECTION_LTR);
    }
}
