/*
 * Shows a pull-to-refresh, load-more list of LuckyDrawParticipateEntity rows, each bound by
 * ParticipateItemBinder. The views, the adapter and the refresh controller are built in
 * onCreateView. The first load starts only when the lazy fragment calls onLazyLoad, which triggers
 * an automatic refresh. Results reach the fragment through an observer attached to
 * LuckyDrawController, and the empty and retry views come from the loading manager set up on the
 * swipe layout.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.MySwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.pribevel.base.common.RefreshLoadMoreController
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.ixvivel.android.common.base.LazyFragment
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.multitype.Items
import com.ixvivel.android.common.multitype.MultiTypeAdapter
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateEntity

@ViewPagerAware
class LuckDrawFragment : LazyFragment() {

    lateinit var adapter: MultiTypeAdapter

    lateinit var refreshLoadMoreWrapper: RefreshLoadMoreController

    lateinit var swipeRefreshLayout: MySwipeRefreshLayout

    /**
     * This is the list the adapter is created with. It is internal so that other classes in this
     * module can reach it.
     */
    internal val items = Items()

    internal val presenter = LuckyDrawController()


    private fun setupLoadingManager() {
        initLoadingManager(swipeRefreshLayout, object : LoadingAndRetryConfig() {
            // The empty view always shows the no-data string, whatever text the layout holds.
            override fun onViewAttached(emptyView: View?) {
                emptyView?.let {
                    val message = it.findViewById<TextView>(R.id.empty_text)
                    message.text = resources.getString(R.string.cmm_no_data)
                }
            }

            // Retry hides the loading view and asks the controller to reload. A layout without the
            // retry button gets no listener.
            override fun onRetry(errorView: View?) {
                errorView?.let {
                    val retryBtn = it.findViewById<View>(R.id.id_btn_retry)
                    retryBtn?.setOnClickListener {
                        hideLoadingView()
                        presenter.reload()
                    }
                }
            }
        })
    }

    /**
     * This relies on onCreateView having run first, because refreshLoadMoreWrapper is lateinit.
     */
    override fun onLazyLoad() {
        refreshLoadMoreWrapper.autoRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutResId, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        adapter = MultiTypeAdapter(items)
        adapter.register(LuckyDrawParticipateEntity::class.java, ParticipateItemBinder())
        recyclerView.adapter = adapter

        refreshLoadMoreWrapper = RefreshLoadMoreController()
        refreshLoadMoreWrapper.setupSwipeLayout(activity, swipeRefreshLayout)
        refreshLoadMoreWrapper.setupRecyclerView(recyclerView, null)
        refreshLoadMoreWrapper.setRefreshListener(RefreshListener(this))
        refreshLoadMoreWrapper.setLoadMoreListener(LoadMoreListener(this))
        refreshLoadMoreWrapper.setLoadMoreEnabled(true)

        // swipeRefreshLayout must be assigned before setupLoadingManager runs, because that method
        // wraps it.
        hideLoadingView()
        setupLoadingManager()

        presenter.attachObserver(LuckyDrawObserverImpl(this))

        return view
    }

    fun showEmpty() {
        loadingManager?.showEmpty()
    }

    /**
     * The observer is detached only when the fragment itself is destroyed, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.nn_setting_luckdraw_fragment
    }
}
