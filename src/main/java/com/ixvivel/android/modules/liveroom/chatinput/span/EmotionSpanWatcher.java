/*
 * Unhooks emotion drawables from redraw callbacks when their ImageSpan leaves the text, so removed
 * emotions stop invalidating the TextView. EmotionTextBinder spans one instance over the whole
 * text, and only removals are acted on.
 */
package com.ixvivel.android.modules.liveroom.chatinput.span;

import android.graphics.drawable.Drawable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.ImageSpan;

import app.gif.SharedDrawableMarker;
import app.gif.SharedGifDrawable;

class EmotionSpanWatcher implements SpanWatcher{

    /**
     * The same callback EmotionTextBinder registered on this view's shared GIF drawables.
     */
    private Drawable.Callback callback;

    public EmotionSpanWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object what, int start, int end) {

    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object what, int start, int end) {
        if(what instanceof ImageSpan) {

            Drawable drawable = ((ImageSpan)what).getDrawable();
            // Shared drawables only drop this view's callback because they may hold several; other
            // drawables have their single callback cleared.
            if(drawable instanceof SharedDrawableMarker) {
                ((SharedGifDrawable) drawable).removeCallback(callback);
            } else if(drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object what, int ostart, int oend, int nstart, int nend) {

    }
}
