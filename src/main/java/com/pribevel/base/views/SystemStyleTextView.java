/*
 * A text view whose constructors wrap the given context in a ContextThemeWrapper that layers the
 * platform Widget_TextView style over the caller's theme, so its styled attributes resolve against
 * that wrapper.
 */
package com.pribevel.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import android.view.ContextThemeWrapper;

/**
 * @desc 固定系统样式的textView，无论app如何切换皮肤都不会变化
 */
public class SystemStyleTextView extends AppCompatTextView {

    public SystemStyleTextView(Context context) {
        // A defStyleAttr of 0 means no textViewStyle default from the theme is applied; only attrs
        // and the wrapper theme count.
        super(new ContextThemeWrapper(context, android.R.style.Widget_TextView), null, 0);
    }

    public SystemStyleTextView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, android.R.style.Widget_TextView), attrs, 0);
    }

    public SystemStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, android.R.style.Widget_TextView), attrs, defStyleAttr);
    }

}
