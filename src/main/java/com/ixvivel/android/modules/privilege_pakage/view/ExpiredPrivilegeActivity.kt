/*
 * Shows the user's expired privileges in a vertical list. onCreate wires the RecyclerView to the
 * adapter, then starts login through LoginActivity with a callback that asks the presenter to load
 * the list. The presenter answers through the PrivilegeListView methods: showPrivileges replaces
 * the adapter's rows, and showError shows the message as a short toast.
 */
package com.ixvivel.android.modules.privilege_pakage.view

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pribevel.android.R
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.privilege_pakage.adapter.ExpiredPrivilegeAdapter
import com.ixvivel.android.modules.privilege_pakage.presenter.PrivilegeListPresenter
import com.ixvivel.android.protocols.entity.Privilege

@PresenterBinding(PrivilegeListPresenter::class)
class ExpiredPrivilegeActivity : BaseMvpAcitivty<PrivilegeListView, PrivilegeListPresenter>(), PrivilegeListView {

    /**
     * Created on first use, which in practice is when onCreate attaches it to the list.
     */
    private val expiredAdapter by lazy { ExpiredPrivilegeAdapter() }

    override fun showPrivileges(data: List<Privilege>) {
        // setNewData replaces the rows rather than appending, so each load shows only the latest
        // list.
        expiredAdapter.setNewData(data)
    }

    override fun showError(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getLayoutId() = R.layout.activity_expired_privilege

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val expiredRv = findViewById<RecyclerView>(R.id.rv_expired_privilege)
        expiredRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        expiredRv.isFocusable = false
        (expiredRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        expiredRv.adapter = expiredAdapter
        // Loading is driven only by this login callback; if the presenter is null when it runs,
        // nothing is requested.
        LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
            override fun invoke() {
                presenter?.loadPrivilegeList()
            }
        })
    }
}
