/*
 * Checks that SpannableBuilder attaches each style only to the text it came with, not to text
 * appended later.
 */
package app.util.text.span;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableBuilderTest {

    @Test
    public void spansCoverOnlyTheirPiece() {
        SpannableBuilder builder = new SpannableBuilder("Tom", new CustomCharacterStyle())
                .appendText(": hi")
                .appendSpan("hi", () -> new ForegroundColorSpan(0xffff0000));
        assertEquals("Tom: hi", builder.toString());
        CustomCharacterStyle bold = builder.getSpans(0, builder.length(), CustomCharacterStyle.class)[0];
        assertEquals(0, builder.getSpanStart(bold));
        // The bold style covers "Tom" (0 to 3) only; ": hi" appended after it is not included.
        assertEquals(3, builder.getSpanEnd(bold));
        ForegroundColorSpan color = builder.getSpans(0, builder.length(), ForegroundColorSpan.class)[0];
        // "Tom: " is five characters long, so the colour span starts at 5.
        assertEquals(5, builder.getSpanStart(color));
    }
}
