package com.ixvivel.android.modules.setting.luckdraw

import android.view.View
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity

/**
 * A tap on an "Initiated" row hands its entry to the binder's click listener.
 */
class LuckyDrawInitiateClickListener(private val binder: InitiateItemBinder, private val entity: LuckyDrawInitiateEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        (binder.onIconClick as InitiateItemClickListener).onItemClick(entity)
    }
}
