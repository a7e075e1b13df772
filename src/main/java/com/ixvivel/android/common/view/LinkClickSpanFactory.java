package com.ixvivel.android.common.view;

import android.view.View;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import com.ixvivel.android.common.view.nonorichtext.NonoClickableSpan;
import com.ixvivel.android.modules.webview.BrowserActivity;

/**
 * Each call returns a new clickable span that opens the stored url in BrowserActivity from the
 * view's context.
 */
class LinkClickSpanFactory implements SpannableBuilder.SpanSupplier {

    final LinkBrowserTextView textView;
    final String url;

    LinkClickSpanFactory(LinkBrowserTextView linkBrowserTextView, String str) {
        this.textView = linkBrowserTextView;
        this.url = str;
    }

    @Override
    public Object get() {
        return new NonoClickableSpan() {
            @Override
            public void onClick(View widget) {
                String str = LinkClickSpanFactory.this.url;
                if (str.startsWith("www.")) {
                    StringBuilder sb = AppUtils.newBuilderString("http://");
                    sb.append(LinkClickSpanFactory.this.url);
                    str = sb.toString();
                }
                LinkClickSpanFactory.this.textView.context.startActivity(BrowserActivity.createIntent(LinkClickSpanFactory.this.textView.context, str));
            }
        };
    }
}
