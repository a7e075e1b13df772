/*
 * Saves the last applied theme as md5(pkg_add) under the preference key "last_theme" and compares
 * themes against it. Reads default to an empty string, which clearLastTheme also writes.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.content.Context
import app.util.CommonUtils
import com.ixvivel.android.protocols.entity.Theme

class ThemeStore(private val context: Context) {

    fun getLastTheme(): String {
        return CommonUtils.getPreference(context, "last_theme", "") as String
    }

    fun isLastTheme(chooseTheme: Theme): Boolean {
        // Themes are matched only by their package hash, so two entries with the same pkg_add
        // count as the same theme.
        return getLastTheme() == CommonUtils.md5(chooseTheme.pkg_add)
    }

    fun saveLastTheme(theme: Theme) {
        CommonUtils.putPreference(context, "last_theme", CommonUtils.md5(theme.pkg_add))
    }

    fun clearLastTheme() {
        CommonUtils.putPreference(context, "last_theme", "")
    }

}
