/*
 * Handles the result of the withdrawal record request for BalanceDetailItemActivity. A record is
 * bound to the screen, while a null record or a failure shows a toast and closes the activity.
 */
package com.ixvivel.android.modules.withdraw.balancedetail

import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.WithdrawProtocol
import com.ixvivel.android.protocols.entity.WithdrawRecordList

class WithdrawDetailCallback internal constructor(private val activity: BalanceDetailItemActivity) :
        WithdrawProtocol.RecordDetailCallback {
    override fun onDetailLoaded(entity: WithdrawRecordList.WithdrawRecordEntity?) {
        if (entity != null) {
            BalanceDetailItemActivity.bindDetail(this.activity, entity)
        } else {
            this.activity.showLongToast(this.activity.getString(R.string.cmm_failed))
            this.activity.finish()
        }
    }

    override fun onDetailFailed(failEntity: FailEntity) {
        // A failure goes through showFailToast with the generic failed text as a fallback, while a
        // null record gets a plain long toast.
        this.activity.showFailToast(failEntity, this.activity.getString(R.string.cmm_failed))
        this.activity.finish()
    }
}
