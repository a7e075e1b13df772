/*
 * Opens a tapped playback video unless ExpiredDialogController shows its expired dialog for the
 * item's status. The item comes from the fragment's adapter at position p, and a null item does
 * nothing.
 */
package com.ixvivel.android.modules.main.category.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivel.android.modules.playback.PlaybackVideoActivity

class PlaybackItemClickListener constructor(val fragment: CategoryPlaybackFragment) :
        BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, p: Int) {
        val item = fragment.adapterOf().getItem(p)
        item?.let {
            // return@let leaves only the let block, so no video starts once the dialog has been
            // shown.
            if (fragment.expireVideoHelperOf().showExpiredDialog(fragment.baseActivity, item.status)) {
                return@let
            }
            PlaybackVideoActivity.startWithIndex(fragment.baseActivity, item, -1)
        }
    }
}
