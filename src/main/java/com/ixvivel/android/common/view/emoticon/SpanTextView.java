/*
 * Text view whose clickable spans fire on a short tap while the view's own click is skipped for
 * that tap. A shared LinkMovementMethod subclass maps the touch point to a character offset. It
 * records when a press goes down on a span, and on release fires the span only if the press was
 * shorter than the long-press timeout, then sets spanClicked. onTouchEvent clears the flag at
 * every event and performClick reads it, so the view's click listener runs only for taps that
 * missed every span.
 */
package com.ixvivel.android.common.view.emoticon;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTextView extends AppCompatTextView {
    // Set when a span consumed the current touch, so the view's own click is skipped
    public boolean spanClicked;

    public SpanTextView(Context context) {
        super(context);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before the superclass handles the event, so a flag left by an earlier tap cannot
        // block a later plain click.
        spanClicked = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (spanClicked) {
            return true;
        }
        return super.performClick();
    }

    private static class SpanLinkMovementMethod extends LinkMovementMethod {

        private static SpanLinkMovementMethod instance;

        /**
         * Created on first use and shared by every SpanTextView, so downTime holds the latest down
         * press on any of them.
         */
        public static MovementMethod getInstance() {
            if (instance == null)
                instance = new SpanLinkMovementMethod();
            return instance;
        }

        private long downTime;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll, e.g. x 50 with left padding 10 and scrollX 0 gives 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at off returns the spans covering that character; when
                // several overlap only link[0] is fired.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        downTime = System.currentTimeMillis();
                    } else if (action == MotionEvent.ACTION_UP) {
                        // Only a short tap counts as a span click, not a long press
                        if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                            link[0].onClick(widget);
                            if (widget instanceof SpanTextView) {
                                ((SpanTextView) widget).spanClicked = true;
                            }
                        }
                    }
                    // Down and up events over a span are consumed here even when the press was too
                    // long to count as a click, so LinkMovementMethod does not handle them.
                    return true;
                }
            }

            // Moves, cancels and touches away from any span are passed to LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
