/*
 * Handles the server's answer to the noble-seat config update sent by
 * PrivilegeSettingPresenter.toggleItem for type 10. On code 0 it refreshes the row given by
 * itemType. Every code then opens the dialog with the seat key, and a failure only shows a
 * non-empty message as a toast.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.VipProtocol

class NobleSeatCallback(private val presenter: PrivilegeSettingPresenter, private val itemType: Int, private val using: Int) : VipProtocol.NobleConfigCallback {
    override fun onConfigResult(code: Int) {
        if (code == 0) {
            presenter.view?.showPackageDetail(itemType, using, -1)
        }
        presenter.view?.showPackageDialog(code, presenter.getNobleSeatKey(), using)
    }

    override fun onConfigFail(failEntity: FailEntity) {
        val message = failEntity.message
        if (!message.isNullOrEmpty()) {
            presenter.view?.showToast4(message)
        }
    }

}
