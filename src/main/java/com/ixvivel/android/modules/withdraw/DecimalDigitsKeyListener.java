package com.ixvivel.android.modules.withdraw;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 自定义小数点金额输入控件（小数点保留两存）
 */
public class DecimalDigitsKeyListener extends DigitsKeyListener {

    /**
     * Maximum number of digits allowed after the decimal point.
     */
    private int decimalPlaces = 2;      //小数点限制输入两位


    public DecimalDigitsKeyListener() {
        // No sign is allowed, and a decimal point is allowed.
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence returnSource = super.filter(source, start, end, dest, dstart, dend);

        if (returnSource != null) {
            start = 0;
            end = returnSource.length();
            source = returnSource;
        }

        int length = end - start;

        // An empty insert, such as a deletion, passes through unchanged.
        if (length == 0) {
            return source;
        }

        // A leading "." becomes "0.".
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        // When the field is exactly "0", only "." may follow, so inputs like "05" are refused.
        if (!source.toString().equals(".") && dest.toString().equals("0") && dstart == 1) {
            return "";
        }

        int destLength = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (destLength - (dend - dstart) - (i + 1) + length > decimalPlaces) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((destLength - dend) + (end - (i + 1)) > decimalPlaces) {
                    return "";
                } else {
                    break;
                }
            }
        }


        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
