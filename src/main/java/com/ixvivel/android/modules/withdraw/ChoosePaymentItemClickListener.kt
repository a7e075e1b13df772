/*
 * Forwards a tap on a whole payment-channel row to ChoosePaymentActivity, with the row index and
 * its ChannelInfoBean.
 */
package com.ixvivel.android.modules.withdraw

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity

internal class ChoosePaymentItemClickListener(private val activity: ChoosePaymentActivity) :
        BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, i: Int) {
        // The adapter argument is unused, and the row data comes from the activity's adapter.
        val bean = activity.getAdapterOf().data[i] as WithdrawAccountEntity.ChannelInfoBean
        activity.onItemSelected(i, bean)
    }
}
