package app.util.text.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each appended piece gets the spans passed with it, covering
 * exactly that piece. Passed SpanSuppliers alone, a piece is not appended: each place the text
 * already holds it gets a span from every supplier (asked once per place). Null pieces append
 * nothing.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    /** Makes a span (a style, an image, a click target) for each place of a piece in the text. */
    public interface SpanSupplier {
        Object get();
    }

    public SpannableBuilder() {
        super();
    }

    public SpannableBuilder(CharSequence text) {
        super(text != null ? text : "");
    }

    /** The text with the spans over all of it. */
    public SpannableBuilder(CharSequence text, Object... spans) {
        this();
        if (text != null) {
            super.append(text);
            setSpans(0, length(), spans);
        }
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        if (text != null) super.append(text);
        return this;
    }

    /**
     * Appends text with each span over it; spans may be null, arrays of spans or SpanSuppliers.
     * Given SpanSuppliers only, spans the places the text already holds it instead.
     */
    public SpannableBuilder append(CharSequence text, Object... spans) {
        if (text == null) return this;
        if (onlySuppliers(spans)) {
            spanEachPlace(text.toString(), spans);
            return this;
        }
        int start = length();
        super.append(text);
        setSpans(start, length(), spans);
        return this;
    }

    private static boolean onlySuppliers(Object[] spans) {
        if (spans == null || spans.length == 0) return false;
        for (Object span : spans) {
            if (!(span instanceof SpanSupplier)) return false;
        }
        return true;
    }

    private void spanEachPlace(String target, Object[] suppliers) {
        if (target.isEmpty()) return;
        String text = toString();
        for (int start = text.indexOf(target); start >= 0; start = text.indexOf(target, start + target.length())) {
            setSpans(start, start + target.length(), suppliers);
        }
    }

    private void setSpans(int start, int end, Object[] spans) {
        if (spans == null || start == end) return;
        for (Object span : spans) {
            if (span instanceof Object[]) {
                setSpans(start, end, (Object[]) span);
            } else if (span instanceof SpanSupplier) {
                Object made = ((SpanSupplier) span).get();
                if (made != null) setSpan(made, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span != null) {
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public SpannableBuilder appendText(CharSequence text) {
        return append(text);
    }

    public SpannableBuilder appendSpan(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public SpannableBuilder appendSpan(CharSequence text, SpanSupplier supplier) {
        return append(text, supplier);
    }

    public SpannableBuilder appendWithSupplier(CharSequence text, SpanSupplier supplier) {
        return append(text, supplier);
    }

    public SpannableBuilder applySpan(CharSequence text, SpanSupplier supplier) {
        return append(text, supplier);
    }

    public SpannableBuilder appendSpans(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public SpannableBuilder appendStyled(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public SpannableBuilder appendWithSpan(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public SpannableBuilder appendWithSpans(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public SpannableBuilder appendImage(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    /** Puts the spans over the first occurrence of target in the text so far; no match, no change. */
    public SpannableBuilder addSpan(String target, Object... spans) {
        if (target == null || target.isEmpty()) return this;
        int start = toString().indexOf(target);
        if (start >= 0) setSpans(start, start + target.length(), spans);
        return this;
    }

    public SpannableBuilder build() {
        return this;
    }
}
