/*
 * Saves and reads the app theme as an Int preference under "current_theme", and gives 1 when
 * nothing is stored.
 */
package com.ixvivel.android.modules.me.theme

import android.content.Context
import app.util.CommonUtils

class ThemePrefs {
    fun saveTheme(context: Context, theme: Int) {
        CommonUtils.putPreference(context, "current_theme", theme)
    }

    fun loadTheme(context: Context): Int? {
        return CommonUtils.getPreference(context, "current_theme", 1) as Int
    }
}
