/*
 * Checks CommonUtils' number shortening, string trimming and parsing, version comparison, and
 * typed SharedPreferences access on the Robolectric application.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    @Test
    public void countsShortenWithoutRounding() {
        assertEquals("999", CommonUtils.formatCompact(999));
        // Counts shorten with one decimal and no rounding: 1999 gives 1.9K, not 2.0K.
        assertEquals("1.5K", CommonUtils.formatCompact(1500));
        assertEquals("1.9K", CommonUtils.formatCompact(1999));
        assertEquals("2.5M", CommonUtils.formatCompact(2500000L));
        // formatCount keeps up to 9999 in full and shortens 12000 to 12K with no decimal.
        assertEquals("9999", CommonUtils.formatCount(9999));
        assertEquals("12K", CommonUtils.formatCount(12000));
    }

    @Test
    public void namesAreCutAndInputCleaned() {
        assertEquals("", CommonUtils.truncate(null, 12));
        assertEquals("abcdefghijkl", CommonUtils.truncate("abcdefghijkl", 12));
        // Past the limit, the text keeps 4 characters and gains "...".
        assertEquals("abcd...", CommonUtils.truncate("abcdefgh", 4));
        // A run of five newlines is cut to the limit of three; other characters are kept.
        assertEquals("a\n\n\nb", CommonUtils.removeRepeatedChars("a\n\n\n\n\nb", '\n', 3));
        // The full-width space counts as whitespace: it is trimmed, and the inner " \n " run
        // becomes one space.
        assertEquals("x y", CommonUtils.collapseWhitespace("\u3000x \n y "));
        // A string with trailing letters is not parsed partly; it gives 0.
        assertEquals(0, CommonUtils.parseIntSafe("12a"));
        // Parts are compared as numbers, so 9 is less than 10 even though "9" sorts after "10" as
        // text.
        assertTrue(CommonUtils.compareVersions("3.9.1", "3.10.0") < 0);
    }

    @Test
    public void preferenceTakesTheDefaultsType() {
        Context context = RuntimeEnvironment.getApplication();
        // The int default decides that an int is read, and it is returned while the key is absent.
        assertEquals(7, CommonUtils.getPreference(context, "count", 7));
        CommonUtils.putPreference(context, "count", 3);
        assertEquals(3, CommonUtils.getPreference(context, "count", 7));
        CommonUtils.removePreference(context, "count");
        // After removal the default comes back, so the key is really gone.
        assertEquals(7, CommonUtils.getPreference(context, "count", 7));
    }
}
