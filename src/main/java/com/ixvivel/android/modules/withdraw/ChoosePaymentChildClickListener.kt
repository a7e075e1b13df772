/*
 * Forwards taps on a payment-channel row's status icon and edit icon to ChoosePaymentActivity,
 * looking up the row's ChannelInfoBean by position in the activity's adapter.
 */
package com.ixvivel.android.modules.withdraw

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity

internal class ChoosePaymentChildClickListener(private val activity: ChoosePaymentActivity) :
        BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View, i: Int) {
        val bean = activity.getAdapterOf().data[i] as WithdrawAccountEntity.ChannelInfoBean
        // Taps on any other child view are ignored.
        when (view.id) {
            R.id.iv_withdraw_channel_status -> activity.onStatusClicked(bean)
            R.id.iv_withdraw_payment_edit -> activity.onEditClicked(bean)
        }
    }
}
