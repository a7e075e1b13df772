/*
 * Hosts two tabs, tools and live room packs, in a view pager and pushes one GetPrivilegeResult
 * into both fragments. Loading depends on login: refreshPrivileges asks the presenter directly
 * when a session exists, and otherwise shows the empty view and starts login with a callback that
 * loads later. A loading manager on the content area sets the no-data text and wires a retry
 * button that reloads. A lifecycle event with a specific code repeats the refresh.
 */
package com.ixvivel.android.modules.privilege_pakage.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ui.adapter.FragmentTabAdapter
import app.session.UserSession
import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.privilege_pakage.presenter.PrivilegePakagePresenter
import com.ixvivel.android.protocols.entity.GetPrivilegeResult
import kotlinx.android.synthetic.main.nn_activity_privilege_pakage.*

@PresenterBinding(PrivilegePakagePresenter::class)
class PrivilegePakageActivity : BaseMvpAcitivty<PrivilegeResultView, PrivilegePakagePresenter>(), PrivilegeResultView {

    // The fragments and titles are kept in the same order: index 0 is the tools tab, index 1 the
    // live room tab.
    private val fragments = ArrayList<LazyLoadFragment<*, *, GetPrivilegeResult>>()
    private val titles = ArrayList<String>()

    override fun getLayoutId() = R.layout.nn_activity_privilege_pakage

    // The login start is posted to the pager, so it runs on a later pass of the main thread rather
    // than inside the current call.
    private fun refreshPrivileges() {
        if (UserSession.isLoggedIn()) {
            presenter?.loadPrivilege();
        } else {
            showEmptyView();
            privilege_viewpager?.post {
                LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        presenter?.loadPrivilege()
                    }
                })
            }
        }
    }

    // Unlike refreshPrivileges, this opens login without a callback, so nothing reloads through
    // it.
    private fun checkLogin() {
        if (!UserSession.isLoggedIn()) {
            showEmptyView();
            LoginActivity.startLogin(baseActivity)
        }
    }

    private fun initLoadingManager() {
        // onViewAttached sets the no-data text, and onRetry makes the retry button hide the
        // loading view and request the result again.
        setLoadingManager(ly_privilege_content, object : LoadingAndRetryConfig() {
            override fun onViewAttached(view: View?) {
                if (view != null) {
                    val textView = view.findViewById<TextView>(R.id.empty_text);
                    textView?.text = resources.getString(R.string.cmm_no_data);
                }
            }

            override fun onRetry(view: View?) {
                val retryBtn = view?.findViewById<View>(R.id.id_btn_retry)
                retryBtn?.setOnClickListener {
                    retryLoad(this@PrivilegePakageActivity);
                    presenter?.loadPrivilege()
                }
            }
        })
    }

    // The presenter's loading signal is shown as the manager's retry view, and hideLoading removes
    // it.
    override fun showLoading() {
        showRetryView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar's right action handler is given this activity.
        nn_title_bar.setRightActionTextClickListener(PrivilegeLoginClickListener(this))
        initLoadingManager()
        fragments.add(ToolsFragment())
        fragments.add(LiveRoomPackageFragment())
        titles.add(getString(R.string.cmm_prop))
        titles.add(getString(R.string.setting_bag_in_live_room))
        privilege_viewpager.adapter = FragmentTabAdapter(supportFragmentManager, titles, fragments as List<Fragment>)
        // The limit equals the tab count, 2, so both fragments stay alive while the other tab is
        // shown.
        privilege_viewpager.offscreenPageLimit = titles.size
        privilege_viewpager.addOnPageChangeListener(EmptyPageChangeListener())
        privilege_sliding_tab_layout.setViewPager(privilege_viewpager)
        privilege_sliding_tab_layout.setOnTabSelectListener(PrivilegeTabSelectListener(this))
        // The first load runs only after the tabs and the loading manager exist.
        refreshPrivileges()
    }

    override fun onDestroy() {
        super.onDestroy()
        privilege_viewpager?.removeCallbacks(null)
    }

    override fun hideLoading() {
        hideLoadingView()
    }

    override fun onLifecycleEvent(event: EventWrapper<*>?) {
        // A null event is ignored; for this code the loading view is hidden and the
        // login-dependent refresh runs again.
        if (event == null) return
        when (event.eventCode) {
            45097 -> {
                hideLoadingView()
                refreshPrivileges()
            }
        }
    }

    override fun showErrorMessage(msg: String) {
        // The toast is shown only while the activity still reports itself as created.
        if (baseActivity.isCreated()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showPrivilegeResult(result: GetPrivilegeResult) {
        // Both fragments receive the same result object.
        for (fragment in fragments) {
            fragment.data = result
        }
    }

    companion object {

        /**
         * Static entry point used by the retry button; it only hides the loading view, and the
         * caller requests the reload.
         */
        @JvmStatic
        fun retryLoad(activity: PrivilegePakageActivity) {
            activity.hideLoadingView();
        }

        /**
         * Gives outside helpers access to the private checkLogin.
         */
        @JvmStatic
        fun loginCheck(activity: PrivilegePakageActivity) {
            activity.checkLogin();
        }
    }

}
