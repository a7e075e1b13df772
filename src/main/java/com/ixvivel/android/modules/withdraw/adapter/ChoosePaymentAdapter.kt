/*
 * Binds payment-channel rows for the withdraw screen. The row whose channel_name equals the
 * selected channel gets a checked box and the selected background. Each row also shows the channel
 * logo, a status icon, either the bank code or a bind-account prompt, and an edit icon. The status
 * and edit icons are registered as child clicks so an item-child listener can handle them.
 */
package com.ixvivel.android.modules.withdraw.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity

class ChoosePaymentAdapter(selectedChannel: String?) :
        BaseQuickAdapter<WithdrawAccountEntity.ChannelInfoBean, BaseViewHolder>(R.layout.nn_layout_choose_payment_list_item) {
    private var selectedChannel: String? = null

    override fun convert(helper: BaseViewHolder, item: WithdrawAccountEntity.ChannelInfoBean) {
        // A null selection checks no row, even a row whose channel_name is also null.
        helper.setChecked(R.id.cb_payment, selectedChannel != null && selectedChannel == item.channel_name)
        helper.setBackgroundRes(R.id.cl_payment_detail,
                if (null != selectedChannel && selectedChannel == item.channel_name) R.drawable.nn_withdraw_payment_list_item_selected_bg else R.drawable.nn_withdraw_payment_list_item_unselected_bg)
        AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(item.channel_logo), helper.getView<ImageView>(R.id.iv_withdraw_channel_pic), 0)
        // Status 1 or 0 picks the active or not-active icon, and 2 hides the icon. Any other value
        // leaves whatever this recycled holder showed for its previous row. Status 2 also swaps
        // the bank code for the bind-account text.
        if (item.status == 1) {
            helper.setVisible(R.id.iv_withdraw_channel_status, true)
            helper.setImageResource(R.id.iv_withdraw_channel_status, R.drawable.nn_withdraw_active)
        } else if (item.status == 0) {
            helper.setVisible(R.id.iv_withdraw_channel_status, true)
            helper.setImageResource(R.id.iv_withdraw_channel_status, R.drawable.nn_withdraw_not_active)
        } else if (item.status == 2) {
            helper.setVisible(R.id.iv_withdraw_channel_status, false)
        }
        helper.setText(R.id.tv_withdraw_bank_code, if (item.status == 2)
            mContext.getString(R.string.withdraw_bind_account) else item.bank_code)
        // The edit icon shows when change_info is 1 or status is 2, so an unbound channel with
        // status 2 always has it.
        helper.addOnClickListener(R.id.iv_withdraw_channel_status)
                .addOnClickListener(R.id.iv_withdraw_payment_edit)
                .setVisible(R.id.iv_withdraw_payment_edit, item.change_info == 1 || item.status == 2)
    }

    /**
     * Every row is redrawn, because the old and new selected rows can be anywhere in the list.
     */
    fun setSelectedChannel(selectedChannel: String?) {
        this.selectedChannel = selectedChannel
        this.notifyDataSetChanged()
    }

    init {
        this.selectedChannel = selectedChannel
    }
}
