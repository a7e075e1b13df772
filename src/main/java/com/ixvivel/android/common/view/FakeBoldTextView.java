/*
 * Text view that, during each pre-draw pass, wraps any text that is not already a SpannableBuilder
 * into one built with a new CustomCharacterStyle, and sets that back as the text.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import skin.support.widget.SkinCompatTextView;

public class FakeBoldTextView extends SkinCompatTextView {

    public FakeBoldTextView(Context context) {
        this(context, null);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onPreDraw() {
        CharSequence oriText = getText();

        // Text that is already a SpannableBuilder is left alone, so existing wrapping is not
        // repeated on every frame.
        if (!(oriText instanceof SpannableBuilder)) {
            SpannableBuilder builder = new SpannableBuilder(oriText, new CustomCharacterStyle());
            setText(builder);
        }
        return super.onPreDraw();
    }
}
