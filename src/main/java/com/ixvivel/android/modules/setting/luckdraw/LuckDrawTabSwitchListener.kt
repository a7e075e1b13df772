package com.ixvivel.android.modules.setting.luckdraw

import com.ixvivel.android.common.view.tablayout.listener.TabSelectListener

/**
 * Logs the tab the user picks on the lucky draw screen.
 */
class LuckDrawTabSwitchListener(private val activity: LuckDrawActivity) : TabSelectListener {
    override fun onTabSelect(position: Int) {
        LuckDrawActivity.onTabSelected(activity, position)
    }

    override fun onTabReselect(position: Int) {
    }
}
