/*
 * The "Initiated" tab: a lazily loaded list of the user's initiated draws, with pull-to-refresh
 * and load-more. onCreateView wires the recycler, adapter, refresh controller and loading views,
 * then makes a LuckDrawTabActionListener the presenter's observer. onLazyLoad starts the first
 * refresh. InitiateListCallback reaches back through that observer to append to items, notify the
 * adapter, and call the companion helpers. onDestroy drops the observer, so later replies no
 * longer touch this fragment.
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
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity

/**
 * Lucky Draw Activity "Initiated" tab.
 */
@ViewPagerAware
class InitiateListFragment : LazyFragment() {
    companion object {
        // Lets the list callback switch the page state of the fragment
        fun onListFilled(fragment: InitiateListFragment) {
            fragment.showContent()
        }

        fun onListEmpty(fragment: InitiateListFragment) {
            fragment.showEmpty()
        }
    }

    override fun getLayoutResId() = R.layout.nn_setting_luckdraw_fragment

    internal val presenter = InitiateListPresenter()
    /**
     * Assigned in onCreateView. onLazyLoad and the presenter's handlePageResult both use it, so
     * they depend on onCreateView having run first.
     */
    lateinit var refreshLoadMoreWrapper: RefreshLoadMoreController
    lateinit var adapter: MultiTypeAdapter
    /**
     * The adapter holds this same instance, and InitiateListCallback appends to it before
     * notifying the adapter.
     */
    internal val items = Items()
    lateinit var swipeRefreshLayout: MySwipeRefreshLayout

    override fun onLazyLoad() {
        refreshLoadMoreWrapper.autoRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(layoutResId, container, false)!!
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)

        adapter = MultiTypeAdapter(items)
        val initiateItemBinder = InitiateItemBinder(InitiateItemClickListener(this))

        adapter.register(LuckyDrawInitiateEntity::class.java, initiateItemBinder)
        recyclerView.adapter = adapter

        refreshLoadMoreWrapper = RefreshLoadMoreController()
        refreshLoadMoreWrapper.setupSwipeLayout(activity, swipeRefreshLayout)
        refreshLoadMoreWrapper.setupRecyclerView(recyclerView, null)
        refreshLoadMoreWrapper.setLoadMoreListener(LuckDrawRefreshCallback(this))
        refreshLoadMoreWrapper.setRefreshListener(LuckDrawEmptyCallback(this))
        refreshLoadMoreWrapper.setLoadMoreEnabled(true)

        showLoading2()
        setupLoadingAndRetry()

        // The observer is set last, so any reply that reaches the fragment finds the adapter and
        // controller already initialized.
        presenter.observer = LuckDrawTabActionListener(this)

        return rootView
    }

    fun showEmpty() {
        // Does nothing while loadingManager is null.
        loadingManager?.showEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both callbacks and handlePageResult check the observer with a null-safe call, so once it
        // is cleared they skip all fragment updates.
        presenter.clearObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupLoadingAndRetry() {
        initLoadingManager(swipeRefreshLayout, object: LoadingAndRetryConfig() {
            override fun onViewAttached(view: View?) {
                view?.also {
                    // The empty text is set each time the empty view is attached.
                    it.findViewById<TextView>(R.id.empty_text).text = resources.getString(R.string.cmm_no_data)
                }
            }

            override fun onRetry(view: View?) {
                view?.also {
                    val retryButton = it.findViewById<View?>(R.id.id_btn_retry)
                    // Retry shows the loading state again and reloads from page 1. The result
                    // comes back through InitiateListCallback like any other load.
                    retryButton?.setOnClickListener {
                        showLoading2()
                        presenter.refresh()
                    }
                }
            }
        })
    }
}
