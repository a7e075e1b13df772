/*
 * Static helpers for the withdraw screens: one enables or disables an FButton and gives it a
 * matching color, and the others build a "￥" amount string with an optional prefix.
 */
package com.ixvivel.android.modules.withdraw;

import android.graphics.Color;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.pribevel.common.utils.NonoDecimalFormat;
import com.ixvivel.android.common.view.FButton;

import app.util.common.AppUtils;

public class AmountFormatter {

	public static void setButtonEnabled(FButton fbutton, boolean enabled) {
		if (fbutton != null) {
			fbutton.setEnabled(enabled);
			fbutton.setButtonColor(Color.parseColor(enabled ? "#38CCE3" : "#c6c6c6"));
		}
	}

	public static String formatAmount(double price, String prefix) {
		// Truncates to three decimals instead of rounding before formatting, so 12.3459 becomes
		// 12.345; the prefix and "￥" then go in front of the formatted number.
		return AppUtils.concatThree(prefix, "￥", NonoDecimalFormat.getInstance("###,###,###,###.###").format(BigDecimal.valueOf(price).setScale(3, RoundingMode.DOWN).doubleValue()));
	}

    public static String formatAmount(double price) {
        return formatAmount(price, "");
    }
}
