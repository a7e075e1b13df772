package app.text.filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiFilterTest {

    /** The number, copyright and registered signs typed alone are text, not emoji, and are kept. */
    @Test
    public void plainSymbolsTypedAloneAreKept() {
        EmojiFilter filter = new EmojiFilter();
        for (String typed : new String[]{"#", "\u00a9", "\u00ae"}) {
            // Each sign is typed as the whole source (0 to 1) at the end of "Aoi" (3 to 3), and
            // must come back unchanged.
            assertEquals(typed, String.valueOf(filter.filter(typed, 0, 1, new SpannedString("Aoi"), 3, 3)));
        }
        assertEquals("", String.valueOf(filter.filter("\u2702", 0, 1, new SpannedString("Aoi"), 3, 3)));
    }
}
