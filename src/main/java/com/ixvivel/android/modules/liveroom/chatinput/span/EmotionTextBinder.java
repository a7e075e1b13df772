/*
 * Binds text containing emotion ImageSpans to a TextView and routes each drawable's invalidations
 * to a per-view EmotionDrawableCallback kept as a view tag. Each bind first unhooks that callback
 * from shared GIFs of the previous text and then sets the new text as spannable. It then hooks
 * either every drawable or only the animatable GIF with the shortest frame duration. An
 * EmotionSpanWatcher, also cached as a tag, covers the new text so that later span removals unhook
 * their drawables.
 */
package com.ixvivel.android.modules.liveroom.chatinput.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import app.gif.SharedDrawableMarker;
import app.gif.SharedGifDrawable;

import com.pribevel.android.R;

import java.lang.ref.WeakReference;

public class EmotionTextBinder {

    /**
     * Redraws the bound TextView whenever an attached drawable invalidates, optionally rate
     * limited.
     */
    public static class EmotionDrawableCallback implements Drawable.Callback {

        /**
         * Weak so that drawables holding this callback do not keep the TextView alive; once it is
         * collected, invalidations are dropped.
         */
        private WeakReference<TextView> viewRef;
        private boolean animationEnabled = true;
        /**
         * Set by bindText when more than two shared GIFs animate together.
         */
        private boolean throttled = false;
        /**
         * Time of the last throttled redraw; starting at 0 lets the first call through.
         */
        private long lastInvalidateTime;

        public EmotionDrawableCallback(TextView v) {
            viewRef = new WeakReference<>(v);
        }

        public void setThrottled(boolean throttled) {
            this.throttled = throttled;
        }

        @Override
        public void invalidateDrawable(Drawable who) {

            if(!animationEnabled) {
                return;
            }

            TextView tv = viewRef.get();
            if(tv == null) {
                return;
            }
            if(throttled) {
                // Redraw at most once every 40 ms
                long now = System.currentTimeMillis();
                // The test is strictly greater: after a redraw at t, calls at t+30 and t+40 are
                // dropped and one at t+41 redraws.
                if(now - lastInvalidateTime > 40L) {
                    lastInvalidateTime = System.currentTimeMillis();
                    tv.invalidate();
                }
            } else {
                tv.invalidate();
            }
        }

        /**
         * Scheduling requests are ignored; the view is redrawn only through invalidateDrawable.
         */
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    };

    public static void bindText(TextView v, CharSequence src, boolean animateAll) {
        // Stays empty if reading the current text throws, so no old spans are unhooked.
        CharSequence last = "";
        try {
            last = v.getText();
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        Object tag = v.getTag(R.id.emotion_drawable_callback_tag);
        EmotionDrawableCallback callback;
        // A callback from an earlier bind is reused, so it must first leave the previous text's
        // shared GIFs, or they would keep redrawing this view.
        if(tag instanceof EmotionDrawableCallback) {
            callback = (EmotionDrawableCallback) tag;
            if(last instanceof Spannable) {
                ImageSpan[] oldSpans = ((Spannable) last).getSpans(0, last.length(), ImageSpan.class);
                for(ImageSpan oldSpan : oldSpans) {
                    Drawable d = oldSpan.getDrawable();
                    if (d instanceof SharedDrawableMarker) {
                        ((SharedGifDrawable) d).removeCallback(callback);
                    }
                }
            }
        } else {
            callback = new EmotionDrawableCallback(v);
            v.setTag(R.id.emotion_drawable_callback_tag, callback);
        }


        // SPANNABLE makes the TextView store a Spannable, which the span lookup and watcher below
        // rely on.
        v.setText(src, TextView.BufferType.SPANNABLE);

        CharSequence curr = v.getText();
        if(curr instanceof Spannable) {
            ImageSpan[] newSpans = ((Spannable) curr).getSpans(0, curr.length(), ImageSpan.class);

            if(animateAll) {
                // Counts only shared GIF drawables; plain drawables take the callback through
                // setCallback, replacing any earlier one.
                int eligibleCount = 0;
                for (ImageSpan newSpan : newSpans) {
                    Drawable d = newSpan.getDrawable();
                    if(d != null) {
                        if (d instanceof SharedDrawableMarker) {
                            ((SharedGifDrawable) d).addCallback(callback);
                            eligibleCount++;
                        } else {
                            d.setCallback(callback);
                        }
                    }

                }
                // Three or more shared GIFs switch on the 40 ms throttle; with two or fewer, every
                // invalidation redraws.
                callback.setThrottled(eligibleCount > 2);
            } else {
                SharedGifDrawable eligible = null;
                // Zero means no candidate yet. With frame durations 100, 60 and 80, the 60 one is
                // chosen; on ties the first one found wins because the comparison is strict.
                int minDurationTime = 0;
                // Only animate the emotion with the shortest frame duration.
                for (ImageSpan newSpan : newSpans) {
                    Drawable d = newSpan.getDrawable();
                    if (d instanceof SharedDrawableMarker) {
                        SharedGifDrawable gifDrawable = (SharedGifDrawable) d;
                        if(!gifDrawable.canAnimate()) {
                            continue;
                        }
                        if(minDurationTime == 0 || minDurationTime > gifDrawable.getFrameDuration()) {
                            minDurationTime = gifDrawable.getFrameDuration();
                            eligible = gifDrawable;
                        }
                    }
                }
                // The other GIFs get no callback from this bind, so they do not redraw this view.
                if(eligible != null) {
                    eligible.addCallback(callback);
                }
            }

            EmotionSpanWatcher spanWatcher;

            // Reused across binds, then spanned inclusive at both ends with maximum priority so it
            // keeps covering text inserted at either edge.
            Object objTag = v.getTag(R.id.emotion_span_watcher_tag);
            if(objTag instanceof EmotionSpanWatcher) {
                spanWatcher = (EmotionSpanWatcher) objTag;
            } else {
                spanWatcher = new EmotionSpanWatcher(callback);
                v.setTag(R.id.emotion_span_watcher_tag, spanWatcher);
            }

            ((Spannable)curr).setSpan(spanWatcher, 0, curr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
        }
        // Forces a redraw even when the new text holds no spans.
        v.invalidate();
    }
}
