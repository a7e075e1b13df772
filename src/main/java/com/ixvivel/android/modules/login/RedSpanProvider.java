/*
 * Supplies SpannableBuilder with a foreground-color span in the theme's red, read from the signup
 * activity's resources.
 */
package com.ixvivel.android.modules.login;

import android.text.style.ForegroundColorSpan;

import com.pribevel.android.R;

import app.util.text.span.SpannableBuilder;

class RedSpanProvider implements SpannableBuilder.SpanSupplier {

    final SignupActivity_V2 activity;

    RedSpanProvider(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public Object get() {
        // A fresh span is built on each call because one span object can mark only one range in a
        // Spannable.
        int color = activity.getCurrentActivity().getResources().getColor(R.color.default_theme_red_002);
        return new ForegroundColorSpan(color);
    }

}
