/*
 * Picks a dialog width in pixels from fixed dp steps, chosen by the screen width in pixels.
 */
package com.ixvivel.android.common.utils;

import android.content.Context;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.AppHelper;

public final class LayoutSizeUtils {

    public static final int getDialogWidth(boolean hasNavigationBar) {
        Context context = AppHelper.AppInitHelper.getContext();
        int width = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenHeight(context);
        int result = ScreenUtils.dpToPx(context, 180.0F);

        // Without a navigation bar: below 1280 gives 180dp, 1280–1919 gives 210dp, 1920–2119 gives
        // 230dp, and 2200 and up gives 250dp. Widths 2120–2199 match no branch and keep 180dp.
        if (!hasNavigationBar) {
            if (width < 1280) {
                result = ScreenUtils.dpToPx(context, 180.0F);
            } else if (1280 <= width && 1919 >= width) {
                result = ScreenUtils.dpToPx(context, 210.0F);
            } else if (1920 <= width && 2119 >= width) {
                result = ScreenUtils.dpToPx(context, 230.0F);
            } else if (width >= 2200) {
                result = ScreenUtils.dpToPx(context, 250.0F);
            }

        } else {
            // With a navigation bar, only widths of 2200 and up change the default, to 240dp.
            if (width >= 2200) {
                result = ScreenUtils.dpToPx(context, 240.0F);
            }
        }

        return result;
    }
}
