/*
 * Completes a skin change by closing the download dialog, saving the theme as the last one and
 * finishing the activity.
 */
package com.ixvivel.android.modules.me.theme_v2

import com.ixvivel.android.protocols.entity.Theme

class ThemeSelectListener(val activity: ChangeThemeActivityV2) : ThemeSkinLoader.ThemeApplyCallback {
    override fun onThemeSelected(theme: Theme) {
        activity.dismissDialog()
        activity.themeStore.saveLastTheme(theme)
        activity.finish()
    }
}
