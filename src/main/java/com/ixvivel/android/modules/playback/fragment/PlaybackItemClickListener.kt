/*
 * Opens the tapped recommended video in PlaybackVideoActivity unless its status blocks it, then
 * scrolls the fragment's recycler list back to the top.
 */
package com.ixvivel.android.modules.playback.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.modules.playback.PlaybackVideoActivity
import com.ixvivel.android.statistics_analysis.recommend.view.AopRecyclerView

class PlaybackItemClickListener(private val fragment: PlaybackProfileFragment) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        position: Int
    ) {
        // The item is read from the fragment's recommendAdapter by position, not from the adapter
        // argument; a null item does nothing.
        val item = fragment.recommendAdapter.getItem(position)
        item?.let {
            // Status 3 is skipped silently, before the expiry check runs.
            if (it.status == 3) return
            // When showExpiredDialog returns true for this status, playback is not started.
            if (fragment.expireVideoHelper
                    .showExpiredDialog(fragment.getBaseActivity(), it.status)
            ) return
            PlaybackVideoActivity.startWithIndex(
                fragment.getBaseActivity(),
                item,
                -1
            )
            fragment.requireView().findViewById<AopRecyclerView>(R.id.recyclerView)
                .scrollToPosition(0)
        }
    }
}
