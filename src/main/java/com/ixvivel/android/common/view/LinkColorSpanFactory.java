/*
 * Span supplier that makes a new ForegroundColorSpan on each call, reading the text view's
 * linkColor at that moment. A later color change therefore affects only spans made afterwards.
 */
package com.ixvivel.android.common.view;

import android.text.style.ForegroundColorSpan;

import app.util.text.span.SpannableBuilder;

class LinkColorSpanFactory implements SpannableBuilder.SpanSupplier {

    final LinkBrowserTextView textView;

    LinkColorSpanFactory(LinkBrowserTextView linkBrowserTextView) {
        this.textView = linkBrowserTextView;
    }

    @Override
    public Object get() {
        return new ForegroundColorSpan(this.textView.linkColor);
    }
}
