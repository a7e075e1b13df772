/*
 * Binds hot-search words to list rows, tagging each row for recommendation tracking and showing a
 * hot marker when flagged.
 */
package com.ixvivel.android.modules.main.search_v3.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class SearchHotWordsAdapter : BaseQuickAdapter<HotWordEntity, BaseViewHolder>(R.layout.nn_search_hot_word_list_item, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: HotWordEntity) {
        // A null title skips tagging, so that row is not tracked, and setText below then receives
        // null.
        item.title?.let {
            RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "4", "", it, "hot_search")
        }
        // Only hot_icon equal to 1 shows the icon; any other value, such as 0 or 2, hides it,
        // which also resets rows recycled from a hot item.
        if (item.hot_icon == 1) {
            helper.getView<View>(R.id.iv_hot_word).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.iv_hot_word).visibility = View.GONE
        }
        helper.setText(R.id.tv_hot_word, item.title)
    }

}
