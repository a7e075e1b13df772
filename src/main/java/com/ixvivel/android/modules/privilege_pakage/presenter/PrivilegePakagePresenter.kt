/*
 * Connects PrivilegeResultView to PrivilegePakageModel. loadPrivilege requests the privilege data
 * and shows the result on the view, then hides the loading indicator.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.privilege_pakage.model.PrivilegePakageModel
import com.ixvivel.android.modules.privilege_pakage.view.PrivilegeResultView
import com.ixvivel.android.protocols.entity.GetPrivilegeResult

class PrivilegePakagePresenter : BasePresenter<PrivilegeResultView>() {

    private val model: PrivilegePakageModel by lazy { PrivilegePakageModel() }

    fun loadPrivilege() {
        model.requestPrivilege(object : PrivilegePakageModel.Callback2 {
            override fun onResult(result: GetPrivilegeResult?) {
                // A null result, which the model sends when the body fails to parse, is shown as
                // an empty GetPrivilegeResult() rather than skipped, so the view always gets an
                // object to render.
                if (result != null) {
                    view?.showPrivilegeResult(result)
                } else {
                    view?.showPrivilegeResult(GetPrivilegeResult())
                }
                view?.hideLoading()
            }

            override fun onFail(failEntity: FailEntity) {
                // A null or empty message shows no error text.
                failEntity.message?.let {
                    if (it.isNotEmpty()) {
                        view?.showErrorMessage(it)
                    }
                }
                view?.showLoading()
            }

        })
    }
}
