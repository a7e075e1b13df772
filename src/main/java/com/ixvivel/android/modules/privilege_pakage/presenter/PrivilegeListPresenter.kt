/*
 * Loads the privilege list from VipProtocol.getExpireList and shows it on the attached
 * PrivilegeListView. Each call creates a new VipProtocol. When view is null the result is dropped,
 * and a failure with a null message shows nothing.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.privilege_pakage.view.PrivilegeListView
import com.ixvivel.android.protocols.VipProtocol
import com.ixvivel.android.protocols.entity.Privilege

class PrivilegeListPresenter : BasePresenter<PrivilegeListView>() {

    fun loadPrivilegeList() {
        VipProtocol().getExpireList(object : VipProtocol.ExpireListCallback {
            override fun onResult(privilegeList: List<Privilege>) {
                view?.showPrivileges(privilegeList)
            }

            override fun onFail(failEntity: FailEntity) {
                failEntity.message?.let {
                    view?.showError(it)
                }
            }

        })
    }
}
