/*
 * An InputFilter that strips every character listed in chars from newly typed or pasted text while
 * keeping the rest in order. A quick pass first decides whether any listed character is present;
 * if none is, the input is accepted unchanged. All four factories pass an empty array, so the
 * chars loops never run and such filters accept every input as is.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * <pre>
 *     desc   : 字符滤镜
 * </pre>
 */
public class CharStripFilter implements InputFilter {

    private final char[] chars;

    public static CharStripFilter newFilter() {
        return new CharStripFilter(new char[]{});
    }

    public static CharStripFilter create() {
        return newFilter();
    }

    public static CharStripFilter newEmptyFilter() {
        return new CharStripFilter(new char[]{});
    }

    public static CharStripFilter newBlankFilter() {
        return new CharStripFilter(new char[]{});
    }

    private CharStripFilter(char[] chars) {
        // A null array becomes empty, so the loops below never meet null.
        this.chars = chars == null ? new char[]{} : chars;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This first check scans the whole source, not just start to end.
        CharSequence content = source.toString();
        boolean contain = false;
        for (char target : chars) {
            int index = content.toString().indexOf(target);
            if (index >= 0) {
                // 目标字符串包含被过滤的字符
                contain = true;
                break;
            }
        }
        // Returning null tells the framework to accept the source unchanged.
        if (!contain) {
            // 目标字符串不包含被过滤的字符，直接返回
            return null;
        }
        // 执行过滤
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // textStart marks where the current run of kept characters begins. Example: source "a#b",
        // start 0, end 3, chars containing '#': at index 1 "a" is appended and textStart becomes
        // 2, and after the loop "b" is appended, giving "ab".
        int textStart = start;
        for (int index = start; index < end; index++) {
            char theChar = source.charAt(index);
            // 检测该字符是否是被过滤的字符
            boolean needIgnore = false;
            for (char target : chars) {
                if (target == theChar) {
                    needIgnore = true;
                    break;
                }
            }
            if (!needIgnore) {
                // 不过滤
                continue;
            }
            // 遇到被过滤掉的字符，将该字符前面的所有没过滤的字符传入StringBuilder中
            if (index != textStart) {
                builder.append(source.subSequence(textStart, index));
            }
            // Consecutive stripped characters leave index equal to textStart, so nothing empty is
            // appended between them.
            textStart = index + 1;
        }
        // 将最后一个被过滤字符后面的字符传入StringBuilder中
        if (textStart < end) {
            builder.append(source.subSequence(textStart, end));
        }
        return builder;
    }
}
