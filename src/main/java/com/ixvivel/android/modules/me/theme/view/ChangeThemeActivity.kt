/*
 * Theme picker screen with a white row and a red row, whose presenter is bound by annotation. On
 * create it asks the presenter for the stored theme and shows the check mark for the matching row.
 * Each row gets a ThemeClickListener that saves the choice, moves the check mark and posts an
 * EventWrapper with a ChangeThemeEvent flagged as coming from the picker. The presenter must
 * already be usable right after super.onCreate.
 */
package com.ixvivel.android.modules.me.theme.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.pribevel.android.R
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.modules.me.theme.event.ChangeThemeEvent
import com.ixvivel.android.modules.me.theme.presenter.ChangeThemePresenter

@PresenterBinding(ChangeThemePresenter::class)
class ChangeThemeActivity : BaseMvpAcitivty<ThemeView,ChangeThemePresenter>(),
        ThemeView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only THEME_RED shows the red mark. Any other stored value, including the white default,
        // shows the white mark.
        if (presenter.getTheme(this)==ChangeThemeEvent.THEME_RED){
            findViewById<ImageView>(R.id.iv_white_theme_selected).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_red_theme_selected).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_white_theme_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_red_theme_selected).visibility = View.GONE
        }
        // Each row's listener holds its own type code and this activity, so it can reach the
        // presenter and the views.
        findViewById<LinearLayout>(R.id.ly_change_theme_white)
                .setOnClickListener(ThemeClickListener(ThemeClickListener.THEME_WHITE,this))
        findViewById<LinearLayout>(R.id.ly_change_theme_red)
                .setOnClickListener(ThemeClickListener(ThemeClickListener.THEME_RED,this))
    }

    override fun getLayoutId() = R.layout.nn_activity_change_theme_layout

    /**
     * This listener's type uses its own codes (0 white, 1 red). onClick translates them to
     * ChangeThemeEvent's ids (1 and 2).
     */
    private class ThemeClickListener(val type:Int,val activity:ChangeThemeActivity) : View.OnClickListener {
        companion object {
            const val THEME_WHITE = 0
            const val THEME_RED = 1
        }

        override fun onClick(v: View?) {
            when (type){
                THEME_WHITE->{
                    // The choice is saved before the event is posted, so the stored theme already
                    // matches the event when it goes out.
                    activity.presenter.saveTheme(activity,ChangeThemeEvent.THEME_WHITE)
                    activity.findViewById<ImageView>(R.id.iv_white_theme_selected).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_red_theme_selected).visibility = View.GONE
                    // The true flag marks this change as coming from the picker screen.
                    activity.postEvent(EventWrapper(28683,ChangeThemeEvent(ChangeThemeEvent.THEME_WHITE,true)))
                }

                THEME_RED->{
                    // Same steps as the white case, using the red id and the opposite check-mark
                    // visibility.
                    activity.presenter.saveTheme(activity,ChangeThemeEvent.THEME_RED)
                    activity.findViewById<ImageView>(R.id.iv_white_theme_selected).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.iv_red_theme_selected).visibility = View.VISIBLE
                    activity.postEvent(EventWrapper(28683,ChangeThemeEvent(ChangeThemeEvent.THEME_RED,true)))
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
