/*
 * Supplies bold StyleSpans to SpannableBuilder. The constructor ignores its activity argument and
 * keeps nothing.
 */
package com.ixvivel.android.modules.login;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import app.util.text.span.SpannableBuilder;

class StyleSpanFactory implements SpannableBuilder.SpanSupplier {

    StyleSpanFactory(SignupActivity_V2 activity) {
    }

    @Override
    final public Object get() {
        // Returns a new span on every call, so no span object is shared between ranges.
        return new StyleSpan(Typeface.BOLD);
    }

}
