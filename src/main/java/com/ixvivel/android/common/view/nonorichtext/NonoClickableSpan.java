/*
 * Abstract clickable span; subclasses supply only onClick and leave paint to other spans.
 */
package com.ixvivel.android.common.view.nonorichtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NonoClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // 不应用默认的链接样式，保留文字本身的样式
    }
}
