/*
 * Shows each theme's icon, loaded from its resolved URL with a placeholder, and marks one row as
 * chosen. The activity sets selectedPosition, and each bind applies one of two visibility sets
 * depending on it. A change shows only after a refresh, which the activity does with
 * notifyDataSetChanged.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.ImageLoader
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.Theme

class ThemeIconAdapter : BaseQuickAdapter<Theme, BaseViewHolder>(R.layout.nn_setting_theme_item) {

    /**
     * -1 matches no adapter position, so no row is marked until the activity selects one.
     */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, theme: Theme?) {
        theme?.also {
            helper.getView<ImageView>(R.id.iv_theme_icon).also {
                ImageLoader.getInstance().load(DispatcherUrls.resolveImgUrl(theme.icon), it, R.drawable.nn_theme_icon_placeholder)
            }

            // Both branches set all four views because recycled holders keep the visibility from
            // their previous bind. Unselected rows use INVISIBLE so the marks keep their space,
            // while the selected row removes space_holder.
            if (selectedPosition == helper.adapterPosition) {
                helper.getView<View>(R.id.space_holder).visibility = View.GONE
                helper.getView<View>(R.id.v_item_background).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.iv_theme_choose).visibility = View.VISIBLE
                helper.getView<View>(R.id.iv_theme_choose_top).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.space_holder).visibility = View.VISIBLE
                helper.getView<View>(R.id.v_item_background).visibility = View.INVISIBLE
                helper.getView<ImageView>(R.id.iv_theme_choose).visibility = View.INVISIBLE
                helper.getView<View>(R.id.iv_theme_choose_top).visibility = View.INVISIBLE
            }
        }
    }
}
