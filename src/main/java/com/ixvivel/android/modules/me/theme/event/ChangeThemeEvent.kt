/*
 * Event carrying a theme id (THEME_WHITE 1 or THEME_RED 2) and whether it came from the theme
 * picker.
 */
package com.ixvivel.android.modules.me.theme.event

import com.pribevel.common.entity.BaseEntity

data class ChangeThemeEvent(val themeType:Int,val changeFromThemeSelect:Boolean = false):BaseEntity
{

    companion object {
        const val THEME_WHITE = 1
        const val THEME_RED = 2

        const val CURRENT_THEME = "current_theme"
    }
}
