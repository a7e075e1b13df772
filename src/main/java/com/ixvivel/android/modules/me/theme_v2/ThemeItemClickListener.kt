/*
 * Handles icon taps. A tap on the already selected icon is ignored; any other tap shows the
 * title-bar confirm image and selects the tapped theme in the activity.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pribevel.android.R
import kotlinx.android.synthetic.main.nn_activity_change_theme_layout_v2.*

class ThemeItemClickListener(val activity: ChangeThemeActivityV2) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Returning early keeps the confirm image hidden when the user taps the theme that is
        // already selected, such as the current one on open.
        if (position == activity.themeIconAdapter.selectedPosition)
            return
        activity.nn_title_bar.findViewById<View>(R.id.iv_right_action_img).visibility = View.VISIBLE
        activity.onIconSelected(position)
    }
}
