/*
 * Handles the reply to a changePrivilege request sent by PrivilegeSettingPresenter.toggleItem. On
 * code 0 it updates the row on the view. For avatar decorations (type 3) it also stores the new
 * decoration id on the current user session and posts an event. Every reply then shows its code
 * and message on the view.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolItem
import com.ixvivel.android.protocols.VipProtocol
import app.session.UserSession
import app.util.common.postEvent
import org.greenrobot.eventbus.EventBus

class PrivilegeUseCallback(private val presenter: PrivilegeSettingPresenter, private val itemType: Int, private val using: Int, private val item: PrivilegeToolItem, private val privilegeId: String) : VipProtocol.PrivilegeChangeCallback {
    override fun onChange(code: Int, message: String?) {
        if (code == 0) {
            presenter.view?.showPackageDetail(itemType, using, item.type)
            if (item.type == 3) {
                try {
                    // privilegeId is parsed as an Int. Turning on stores "15" as 15, and turning
                    // off stores 0. A non-numeric id throws and is caught, leaving the stored id
                    // unchanged, and the event is still posted.
                    if (!privilegeId.isNullOrEmpty()) {
                        UserSession.currentUser
                                .avatar_decoration_id = if (using == 1) privilegeId.toInt() else 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // posts event code 8293 after an avatar decoration change
                postEvent(8293, EventBus.getDefault())
            }
        }
        presenter.view?.showPackageMessage(code, message)
    }

    override fun onFail(failEntity: FailEntity) {
        val message = failEntity.message
        if (!message.isNullOrEmpty()) {
            // A failure with code 2 is shown like a normal reply through showPackageMessage. Other
            // codes only show a toast, and an empty message shows nothing.
            if (failEntity.code == 2) {
                presenter.view?.showPackageMessage(failEntity.code, message)
            } else {
                presenter.view?.showToast4(message)
            }
        }
    }

}
