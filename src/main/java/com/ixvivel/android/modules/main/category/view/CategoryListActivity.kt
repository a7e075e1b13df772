/*
 * Shows the live channel categories in a three-column grid with pull-to-refresh. onCreate wires
 * the list, adapter, empty view and item clicks, sets up the refresh layout, and then calls
 * loadChannels. loadChannels hands a new CategoryListCallback, built on this activity, to
 * LiveHomeProtocol.fetchLiveChannelList. Pull-to-refresh and the loading manager's retry both go
 * back through loadChannels. showChannelList applies a fetched list: it always stops the refresh
 * spinner, then either fills the adapter or shows the empty view.
 */
package com.ixvivel.android.modules.main.category.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.widget.MySwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.pribevel.base.views.TitleBar
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.modules.main.adapter.CategoryListAdapter
import com.ixvivel.android.protocols.LiveHomeProtocol
import com.ixvivel.android.protocols.entity.ChannelInfo
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager
import com.ixvivel.android.statistics_analysis.recommend.view.AopRecyclerView

class CategoryListActivity : BaseActivity() {
    private var inviteWatchDelegate: InviteWatchDelegate? = null
    //初始化adapter
    private val mAdapter by lazy { CategoryListAdapter() }
    private val channelList = ArrayList<ChannelInfo>()
    private val liveHomeProtocol = LiveHomeProtocol()
    /**
     * Internal, so classes in the same module can deliver results here. A non-empty list hides the
     * loading view, sends the group track call and replaces the adapter data. An empty list shows
     * the base empty view and leaves the adapter's previous data untouched.
     */
    internal fun showChannelList(list: List<ChannelInfo>) {
        val swipeRefreshLayout: MySwipeRefreshLayout =findViewById(R.id.my_refresh_layout)
        swipeRefreshLayout.isRefreshing = false
        if (!list.isEmpty()) {
            hideLoadingView()
            RecommendStatisticManager.RecommendTracker.getInstance().trackGroup("3")
            mAdapter.setNewData(list)
        } else {
            showEmptyView()
        }
    }
    private fun initRefreshLayout() {

        hideLoadingView()
        setLoadingManager(findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout), object : LoadingAndRetryConfig() {
            override fun onViewAttached(view: View?) {
                super.onViewAttached(view)
            }
            // Retry from the loading manager's error state runs the same fetch as pull-to-refresh.
            override fun onRetry(v: View?) {
               loadChannels()
            }
        })

        findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadChannels()
            }
        })
        findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout).setColorSchemeResources(R.color.colorAccent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取标题栏
        findViewById<TitleBar>(R.id.nn_title_bar).setTitleResource(R.string.cmm_more_category_title)
        findViewById<AopRecyclerView>(R.id.rv_category_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<AopRecyclerView>(R.id.rv_category_list).adapter = mAdapter

        // Starts the adapter on the empty channelList; the fetched list later replaces it through
        // showChannelList.
        mAdapter.setNewData(channelList)
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.nn_common_empty, null, false))
        mAdapter.setOnItemClickListener(ChannelItemClickListener(this))
        initRefreshLayout()
        inviteWatchDelegate = InviteWatchDelegate(this)
        loadChannels()
    }
    private fun loadChannels(){
        // Each fetch builds a new callback object that holds this activity.
        liveHomeProtocol.fetchLiveChannelList(CategoryListCallback(this))
    }

    internal fun adapterOf() = mAdapter

    internal fun contextOf(): Context = this

    override fun getLayoutId(): Int {
        return R.layout.nn_layout_activity_category_list
    }

}
