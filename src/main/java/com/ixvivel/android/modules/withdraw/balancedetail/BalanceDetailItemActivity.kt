/*
 * Shows the details of one withdrawal order. start puts the order id into the intent. onCreate
 * reads the id and, when it is non-empty, asks WithdrawProtocol for the record with a
 * WithdrawDetailCallback. That callback calls bindDetail to fill the views, or it finishes the
 * screen. With an empty id no request is made and the layout stays unfilled.
 */
package com.ixvivel.android.modules.withdraw.balancedetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pribevel.android.R
import com.pribevel.common.utils.CommonUtil
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.LtrTextView
import com.ixvivel.android.modules.withdraw.AmountFormatter
import com.ixvivel.android.protocols.WithdrawProtocol
import com.ixvivel.android.protocols.entity.WithdrawRecordList
import java.util.Date

class BalanceDetailItemActivity : BaseActivity() {

    private var withdrawOrderId: String = ""

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing extra becomes an empty string, so the field is never null and the emptiness
        // check below covers both cases.
        this.withdrawOrderId = this.intent.getStringExtra("withdraw_order_id") ?: ""
        if (!TextUtils.isEmpty(this.withdrawOrderId)) {
            WithdrawProtocol().getWithdrawRecord(this.withdrawOrderId, WithdrawDetailCallback(this))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_balance_detail_item
    }

    companion object {
        fun start(context: Context, withdrawOrderId: String) {
            val intent = Intent(context, BalanceDetailItemActivity::class.java)
            intent.putExtra("withdraw_order_id", withdrawOrderId)
            context.startActivity(intent)
        }

        /**
         * Fills each detail field from one record. Most lookups use the safe call, so a view
         * absent from the layout is skipped. Amounts and the fee go through
         * AmountFormatter.formatAmount.
         */
        @JvmStatic
        fun bindDetail(activity: BalanceDetailItemActivity, withdrawRecordEntity: WithdrawRecordList.WithdrawRecordEntity) {
            activity.findViewById<LtrTextView>(R.id.withdraw_amount_text)?.setText(AmountFormatter.formatAmount(withdrawRecordEntity.amount))
            activity.findViewById<TextView>(R.id.order_number_text)?.text = withdrawRecordEntity.order_id ?: ""
            activity.findViewById<TextView>(R.id.receiving_account_text)?.text = withdrawRecordEntity.bank_code ?: ""
            // create_time is passed to Date(Long), so it is read as milliseconds since the epoch
            // and shown in yyyy-MM-dd HH:mm form.
            activity.findViewById<TextView>(R.id.create_time_text)?.text = CommonUtil.formatDate(Date(withdrawRecordEntity.create_time), "yyyy-MM-dd HH:mm")
            activity.findViewById<TextView>(R.id.expend_type_text)?.text = withdrawRecordEntity.expend_type
            activity.findViewById<TextView>(R.id.payment_method_text)?.text = withdrawRecordEntity.provider ?: ""
            activity.findViewById<LtrTextView>(R.id.service_fee_text)?.setText(AmountFormatter.formatAmount(withdrawRecordEntity.poundage))
            activity.findViewById<LtrTextView>(R.id.withdraw_remark_text)?.setText(withdrawRecordEntity.remark)
            // The fail-reason row is hidden first and shown again only in the failed branch, so
            // only statuses 20 and 21 show a reason.
            activity.findViewById<RelativeLayout>(R.id.rl_withdraw_fail_reson)?.visibility = View.GONE
            // Status mapping: 2 or 3 shows in payment in green, and 10 shows succeeded in blue. 20
            // or 21 shows failed in red, with the reason. Any other value, such as 0 or 1, shows
            // in review in the same green as in payment.
            when (withdrawRecordEntity.status) {
                2, 3 -> {
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.text = activity.getString(R.string.withdraw_in_payment)
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setTextColor(Color.parseColor("#5ED69D"))
                }
                10 -> {
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setText(R.string.withdraw_succeed)
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setTextColor(Color.parseColor("#56B0FF"))
                }
                20, 21 -> {
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setText(R.string.withdraw_failed)
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setTextColor(Color.parseColor("#F86262"))
                    activity.findViewById<RelativeLayout>(R.id.rl_withdraw_fail_reson)?.visibility = View.VISIBLE
                    activity.findViewById<LtrTextView>(R.id.withdraw_fail_reason).setText(withdrawRecordEntity.reason)
                }
                else -> {
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.text = activity.getString(R.string.withdraw_in_review)
                    activity.findViewById<LtrTextView>(R.id.withdraw_status_text)?.setTextColor(Color.parseColor("#5ED69D"))
                }
            }
        }
    }

}
