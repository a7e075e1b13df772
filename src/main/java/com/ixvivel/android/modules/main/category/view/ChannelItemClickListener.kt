/*
 * Opens the category detail screen for a tapped channel and logs the tap. The item is read from
 * the activity's adapter at position p, and a null item does nothing. Otherwise its channel key,
 * or an empty string when that is null, and a language text built from its non-null lang entries
 * are passed to CategoryDetailActivityV2.start.
 */
package com.ixvivel.android.modules.main.category.view

import android.view.View
import app.analytics.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivel.android.modules.main.home_v3.adapter.HomeLiveRoomAdapterV3

class ChannelItemClickListener constructor(val activity: CategoryListActivity) :
        BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, p: Int) {
        val clickItem = activity.adapterOf().getItem(p)
        if (clickItem != null) {
            CategoryDetailActivityV2.start(
                    activity.contextOf(),
                    clickItem.channel_key ?: "",
                    HomeLiveRoomAdapterV3.resolveLanguageText(clickItem.lang?.filterNotNull())
            )
            // After navigation starts, the same key is logged under "home" and "channel", with the
            // other arguments left null.
            AppLogger.logEvent(
                    activity.contextOf(),
                    null,
                    "home",
                    "channel",
                    null,
                    clickItem.channel_key ?: "",
                    null
            )
        }
    }
}
