/*
 * Opens PlaybackVideoActivity for a tapped recommendation item, unless the fragment's
 * expired-video helper handles its status first.
 */
package com.ixvivel.android.modules.main.recommendation.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvivel.android.modules.playback.PlaybackVideoActivity

internal class RecommendPlaybackClickListener(private val f: RecommendFollowFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val recommendItem = f.playbackAdapter.getItem(position)
        // Only non-null items with itemType 1001 that carry a playbackEntity react.
        if (null != recommendItem && recommendItem.itemType == 1001 && recommendItem.playbackEntity != null) {
            // A true result ends the click without starting playback.
            if (f.expireVideoHelper.showExpiredDialog(f.baseActivity, recommendItem.playbackEntity!!.status)) {
                return
            }
            PlaybackVideoActivity.startWithIndex(f.baseActivity, recommendItem.playbackEntity!!, 4)
        }
    }

}
