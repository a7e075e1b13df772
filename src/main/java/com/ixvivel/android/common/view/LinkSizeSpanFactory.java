/*
 * Span supplier that makes an AbsoluteSizeSpan on each call. The size is in pixels (dip is false)
 * and is taken from the text view's drawablePadding field at call time.
 */
package com.ixvivel.android.common.view;

import android.text.style.AbsoluteSizeSpan;

import app.util.text.span.SpannableBuilder;

class LinkSizeSpanFactory implements SpannableBuilder.SpanSupplier {

    final LinkBrowserTextView textView;

    LinkSizeSpanFactory(LinkBrowserTextView linkBrowserTextView) {
        this.textView = linkBrowserTextView;
    }

    @Override
    public Object get() {
        return new AbsoluteSizeSpan(this.textView.drawablePadding, false);
    }
}
