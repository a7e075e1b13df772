/*
 * An InputFilter that rejects a whole insertion, replacing it with an empty string, when it holds
 * any surrogate character or when the entire source equals one of the code points collected in a
 * static set. The set is filled once by a static block from single codes and inclusive ranges;
 * anything not rejected is returned as is.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {

    /**
     * 被拦截的单个 emoji 字符
     */
    private static Set<String> emojiCodes = new HashSet<>();

    /**
     * Inclusive on both ends: begin 0x2194 and end 0x2194 plus 5 add six one-code-point strings; a
     * reversed range adds nothing.
     */
    private static void addRange(Set<String> codes, int begin, int end) {
        if (codes == null || begin > end) {
            return;
        }
        for (int code = begin; code <= end; ++code) {
            // For a code point above 0xFFFF this string is two chars, a surrogate pair.
            emojiCodes.add(new String(new int[]{code}, 0, 1));
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i=start; i<end; ++i) {
            // Any high or low surrogate in the inserted range rejects the whole input, so every
            // supplementary code point in the set is caught here before the lookup below.
            if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                return "";
            }
        }
        // The lookup uses the whole source, so it matches only when the insertion is exactly one
        // listed code point, such as a single BMP symbol typed alone.
        if (emojiCodes.contains(source.toString())) {
            return "";
        }
        return source;
    }

    /**
     * Adds one code point as a one-element string.
     */
    private static void addCode(Set<String> codes, int code) {
        if (codes == null) {
            return;
        }
        emojiCodes.add(new String(new int[]{code}, 0, 1));
    }

    static {
        // Runs once when the class loads; overlapping ranges, such as 0x1f600 to 0x1f636 inside
        // 0x1f601 to 0x1f64f, add repeats that the set keeps once.
        addRange(emojiCodes, 0x1f601, 0x1f64f);
        addRange(emojiCodes, 0x2702, 0x27b0);
        addRange(emojiCodes, 0x1f680, 0x1f6c0);
        addCode(emojiCodes, 0x24c2);
        addRange(emojiCodes, 0x1f170, 0x1f251);
        addRange(emojiCodes, 0x1f600, 0x1f636);
        addRange(emojiCodes, 0x1f681, 0x1f6c5);
        addRange(emojiCodes, 0x1f30d, 0x1f567);
        addCode(emojiCodes, 0x1f004);
        addCode(emojiCodes, 0x1f0cf);
        addRange(emojiCodes, 0x1f300, 0x1f30d);
        addRange(emojiCodes, 0x1f5fb, 0x1f5ff);
        addCode(emojiCodes, 0x203c);
        addCode(emojiCodes, 0x2049);
        addCode(emojiCodes, 0x20e3);
        addCode(emojiCodes, 0x2122);
        addCode(emojiCodes, 0x2139);
        addRange(emojiCodes, 0x2194, 0x2199);
        addRange(emojiCodes, 0x21a9, 0x21aa);
        addRange(emojiCodes, 0x231a, 0x231b);
        addRange(emojiCodes, 0x23e9, 0x23ec);
        addCode(emojiCodes, 0x23f0);
        addCode(emojiCodes, 0x23f3);
        addRange(emojiCodes, 0x25aa, 0x25ab);
        addRange(emojiCodes, 0x25fb, 0x25fe);
        addRange(emojiCodes, 0x2600, 0x26fe);
        addRange(emojiCodes, 0x2934, 0x2935);
        addRange(emojiCodes, 0x2b05, 0x2b07);
        addRange(emojiCodes, 0x2b1b, 0x2b1c);
        addCode(emojiCodes, 0x2b50);
        addCode(emojiCodes, 0x2b55);
        addCode(emojiCodes, 0x3030);
        addCode(emojiCodes, 0x303d);
        addCode(emojiCodes, 0x3297);
        addCode(emojiCodes, 0x3299);

        emojiCodes.add(new String(new byte[]{}));
    }
}
