package com.ixvivel.android.modules.main.category.view

import android.os.Bundle
import android.view.View
import androidx.core.widget.MySwipeRefreshLayout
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

/**
 * Shows all channels in a three-column grid; pull-to-refresh and retry both go through
 * loadChannels.
 */
class CategoryListActivity : BaseActivity() {
    private var inviteWatchDelegate: InviteWatchDelegate? = null
    //初始化adapter
    private val mAdapter by lazy { CategoryListAdapter() }
    private val channelList = ArrayList<ChannelInfo>()
    private val liveHomeProtocol = LiveHomeProtocol()
    /**
     * A non-empty result replaces the adapter data; an empty one switches to the empty view and
     * leaves the grid contents as they were.
     */
    internal fun showChannelList(list: List<ChannelInfo>) {
        val swipeRefreshLayout: MySwipeRefreshLayout =findViewById(R.id.my_refresh_layout)
        swipeRefreshLayout.a(
                false)
        if (!list.isEmpty()) {
            showLoadingView()
            RecommendStatisticManager.RecommendTracker.getInstance().setSource("3")
            mAdapter.setNewData(list)
        } else {
            showEmptyView()
        }
    }
    private fun initRefreshLayout() {

        hideLoadingView()
        // Retry from the loading manager's error view reruns the same fetch as pull-to-refresh.
        setLoadingManager(findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout), object : LoadingAndRetryConfig() {
            override fun onViewAttached(view: View?) {
                super.onViewAttached(view)
            }
            override fun onRetry(v: View?) {
               loadChannels()
            }
        })

        // Pull-to-refresh reloads the whole channel list; this screen has no paging.
        findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout).a(object : MySwipeRefreshLayout.h_2 {
            override fun a() {
                loadChannels()
            }
        })
        findViewById<MySwipeRefreshLayout>(R.id.my_refresh_layout).b(R.color.colorAccent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取标题栏
        findViewById<TitleBar>(R.id.nn_title_bar).setTitleResource(R.string.cmm_more_category_title)
        findViewById<AopRecyclerView>(R.id.rv_category_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<AopRecyclerView>(R.id.rv_category_list).adapter = mAdapter

        // Binds the still-empty list first, so the adapter has data and an empty view before any
        // response arrives.
        mAdapter.setNewData(channelList)
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.nn_common_empty, null, false))
        mAdapter.setOnItemClickListener { _, _, position ->
            val channelInfo = mAdapter.getItem(position) ?: return@setOnItemClickListener
            LiveRoomManager().openCategoryDetailPage(context, channelInfo.channelKey, channelInfo.channelName, channelInfo.tags)
        }
        initRefreshLayout()
        inviteWatchDelegate = InviteWatchDelegate(this)
        inviteWatchDelegate?.setTagList(tagList)
    }
    private fun loadChannels(){
        // Each callback receives the activity as a parameter and works through it rather than
        // through the enclosing instance.
        liveHomeProtocol.fetchLiveChannelList(object : DSLProtocolCallback<CategoryListActivity, Pb.ChannelListRsp>() {

            override fun onSuccess(activity: CategoryListActivity, response: Pb.ChannelListRsp) {
                // Each channel entry in the response maps one-to-one to a ChannelInfo, keeping
                // response order.
                val list = response.channelListList.asSequence().map {
                    ChannelInfo(it)
                }.toList()
                activity.showChannelList(list)
            }

            override fun onEmptyResult(activity: CategoryListActivity) {
                activity.showEmptyView()
            }

            // Any failure shows the retry view; the error code and message are not shown.
            override fun onException(activity: CategoryListActivity, e: Exception?, code: String?, msg: String?) {
                activity.showRetryView()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_layout_activity_category_list
    }

}
