/*
 * Span supplier for SpannableBuilder. Each get() builds a new clickable span that opens
 * BrowserActivity for the stored url, using the owning LinkBrowserTextView's context.
 */
package com.ixvivel.android.common.view;

import android.view.View;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import com.ixvivel.android.common.view.nonorichtext.NonoClickableSpan;
import com.ixvivel.android.modules.webview.BrowserActivity;

class LinkClickSpanFactory implements SpannableBuilder.SpanSupplier {

    final LinkBrowserTextView textView;
    final String url;

    LinkClickSpanFactory(LinkBrowserTextView linkBrowserTextView, String url) {
        this.textView = linkBrowserTextView;
        this.url = url;
    }

    @Override
    public Object get() {
        return new NonoClickableSpan() {
            @Override
            public void onClick(View widget) {
                String target = LinkClickSpanFactory.this.url;
                if (target.startsWith("www.")) {
                    StringBuilder sb = AppUtils.newBuilderString("http://");
                    sb.append(LinkClickSpanFactory.this.url);
                    target = sb.toString();
                }
                // The activity is started from the text view's context field, so that context must
                // be able to start activities.
                LinkClickSpanFactory.this.textView.context.startActivity(BrowserActivity.createIntent(LinkClickSpanFactory.this.textView.context, target));
            }
        };
    }
}
