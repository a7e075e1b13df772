/*
 * DecimalFormat built only through getInstance. On tablets, getInstance fixes the separators and
 * digits to Locale.US; other devices use the default locale's symbols. For example, with a German
 * default locale the pattern #,##0.00 renders 1.234,50 on phones but 1,234.50 on tablets.
 */
package com.pribevel.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NonoDecimalFormat extends DecimalFormat {

    private NonoDecimalFormat(String pattern) {
        super(pattern);
    }

    private NonoDecimalFormat(String pattern,
                              DecimalFormatSymbols symbols) {
        super(pattern, symbols);
    }

    public static NonoDecimalFormat getInstance(String pattern) {
        if (ScreenUtils.isTablet()) {
            final Locale localeForNumbers = Locale.US;
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(localeForNumbers);
            return new NonoDecimalFormat(pattern, symbols);
        } else {
            return new NonoDecimalFormat(pattern);
        }
    }
}
