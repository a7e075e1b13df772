/*
 * Opens the detail screen for an initiated draw, using the hosting activity of the fragment it was
 * built with.
 */
package com.ixvivel.android.modules.setting.luckdraw

import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity

/**
 * Proxy for list item click.
 */
class InitiateItemClickListener(private val fragment: InitiateListFragment) : InitiateItemBinder.OnIconClickListener {
    fun onItemClick(initiateHistory: LuckyDrawInitiateEntity) {
        val activity = fragment.baseActivity
        InitiateDetailActivity.start(activity, initiateHistory)
    }
}
