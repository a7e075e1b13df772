/*
 * Presenter that saves and loads the theme id through a ThemePrefs instance created lazily on
 * first use.
 */
package com.ixvivel.android.modules.me.theme.presenter

import android.content.Context
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.me.theme.event.ChangeThemeEvent
import com.ixvivel.android.modules.me.theme.ThemePrefs
import com.ixvivel.android.modules.me.theme.view.ThemeView

class ChangeThemePresenter : BasePresenter<ThemeView>(){
    private val mModel: ThemePrefs by lazy { ThemePrefs() }

    fun saveTheme(context:Context,themeType:Int)
    {
        mModel.saveTheme(context,themeType)
    }

    fun getTheme(context: Context):Int{
      // If loadTheme returns null, this falls back to THEME_WHITE (1).
      return mModel.loadTheme(context)?:ChangeThemeEvent.THEME_WHITE
    }
}
