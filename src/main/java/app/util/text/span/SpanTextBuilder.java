package app.util.text.span;

/**
 * The SpannableBuilder as some screens name it.
 */
public class SpanTextBuilder extends SpannableBuilder {

    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }
}
