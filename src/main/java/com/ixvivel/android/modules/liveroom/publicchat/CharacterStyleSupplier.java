/*
 * Adapts one fixed CharacterStyle to the SpannableBuilder.SpanSupplier interface, so the builder
 * receives that style whenever it asks for a span.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.text.style.CharacterStyle;

import app.util.text.span.SpannableBuilder;

public final class CharacterStyleSupplier implements SpannableBuilder.SpanSupplier {
    private final CharacterStyle style;

    public CharacterStyleSupplier(CharacterStyle style) {
        this.style = style;
    }

    /**
     * Returns the same style instance on every call.
     */
    @Override
    public final Object get() {
        return this.style;
    }
}
