/*
 * Shows one category's live rooms as a paged two-column grid backed by CategoryPageViewModel.
 * onViewCreated reads the channel key and name from the arguments. It then sets up the adapter
 * with a span lookup, a load-more listener and a loading layout as its first empty view, and
 * observes the view model's user items. Each load-more request goes through loadMoreData with the
 * current pageIndex. A non-null result is merged by appendData and advances pageIndex, while null
 * goes to onLoadFailed. showList replaces the whole list and resets pageIndex to 2, and follow
 * events from onEvent update the follow status of matching users in place.
 */
package com.ixvivel.android.modules.main.category.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.analytics.AppLogger
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ToastUtils
import app.util.CommonUtils
import com.ixvivel.android.common.base.LazyFragment
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.liveroom.video.statistics_local.WatchTimeMilestones
import com.ixvivel.android.modules.main.category.CategoryPageViewModel
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveResultAdapter
import com.ixvivel.android.modules.main.liveplayer.CategoryLivePlayerManager
import com.ixvivel.android.protocols.entity.FollowEntity
import com.ixvivel.android.statistics_analysis.recommend.view.AopRecyclerView

class CategoryLiveFragment : LazyFragment(){
    private val TAG = CategoryLiveFragment.javaClass.simpleName
    private var loadingView: View? = null
    private var channelKey: String? = null
    private var channelName: String? = null
    /**
     * Page number sent with the next load-more request; the observer adds one after each
     * successful page and showList resets it to 2.
     */
    private  var pageIndex = 1
    private lateinit var categoryViewModel: CategoryPageViewModel

    private   val liveCategoryAdapter by lazy {
        CategoryLiveResultAdapter()
    }
    private var emptyView: View? = null

    private   val mHandler by lazy {
        WeakHandler()
    }
    override   fun getLayoutResId(): Int {
        return R.layout.nn_fragment_category_live_detail
    }

    override   fun onDestroy() {
        super.onDestroy()
        // Drops any pending handler messages and detaches the player manager listener, so neither
        // outlives the fragment.
        mHandler.removeCallbacksAndMessages(null)
        CategoryLivePlayerManager.getInstance().setListener(null)
    }

    override   fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Picks the failure toast by network state. It then runs showList with an empty list, which
     * swaps in emptyView once it has been inflated, clears the data, ends and disables load more,
     * and sets pageIndex to 2. Only after that is the load-more attempt marked as failed.
     */
    private fun onLoadFailed() {
        if (baseActivity != null) {
            if (CommonUtils.isNetworkAvailable(baseActivity)) {
                ToastUtils.show(baseActivity, R.string.cmm_failed, Toast.LENGTH_SHORT)
            } else {
                ToastUtils.show(baseActivity, R.string.cmm_no_network, Toast.LENGTH_SHORT)
            }
        }
        showList( ArrayList())
        onRefreshFinished()
        showLoadMoreFail()
        onListUpdated()
    }
    private fun loadMoreData() {
        // Only a CategoryDetailActivityV2 host supplies a tag; any other host sends an empty tag
        // code.
        val tagCode = if (baseActivity is CategoryDetailActivityV2) {
            (baseActivity as CategoryDetailActivityV2).getCurrentTagId()
        } else {
            ""
        }
        categoryViewModel.loadUserList(channelKey, tagCode, pageIndex)
    }
    /**
     * Ignores positions outside the adapter data and items of cellType 4. An accepted click sends
     * one of two AppLogger events, chosen by whether channelKey is guess_what_you_like. It then
     * always sends the logAppsFlyerEvent call and sets WatchTimeMilestones.categoryId.
     */
    private fun onLiveItemClick(position: Int) {
        if (position >= 0 && position < getAdapter().data.size) {
            val categoryLiveItem = getAdapter().data[position]
            if (categoryLiveItem != null && categoryLiveItem.cellType != 4) {
                if (channelKey == "guess_what_you_like") {
                    AppLogger.logEvent(mActivity, "channel-detail", "guessyoulike", "open", null)
                } else {
                    AppLogger.logEvent(mActivity, "home", "channel-detail", null, mapOf("site" to channelKey, "line" to categoryLiveItem.userEntity.user_id.toString()))
                }
                AppHelper.logAppsFlyerEvent("select_category_id", mapOf("category_id" to channelKey))
                WatchTimeMilestones.categoryId = channelKey
                // users holds the user entities of every item except cellType 4, in adapter order.
                // The room opened is users[position], and nothing opens if that index is past its
                // end.
                val users = ArrayList<UserEntity>()
                getAdapter().data.asSequence().filter {
                    it.cellType != 4
                }.forEach {
                    users.add(it.userEntity)
                }
                if (users.size > position) {
                    val entity = users[position]
                    CommonHelper.openLiveRoomWithLocation(baseActivity, entity, channelKey)
                }
            }
        }
    }
    /**
     * 刷新结束
     */
    fun onRefreshFinished() {
    }

    /**
     * Marks load more as finished and switches it off, so the adapter stops calling loadMoreData
     * until setLoadMoreEnabled(true) runs again.
     */
    fun showLoadMoreEnd() {
        if (getAdapter() != null) {
            getAdapter().loadMoreEnd()
            getAdapter().setEnableLoadMore(false)
        }
    }
    fun showLoadMoreFail() {
        if (getAdapter() != null) {
            getAdapter().loadMoreFail()
        }
    }
    fun onListUpdated() {
    }
    fun showLoadMoreComplete() {
        if (getAdapter() != null) {
            getAdapter().loadMoreComplete()
        }
    }
    fun setLoadMoreEnabled(enabled: Boolean) {
        if (getAdapter() != null) {
            getAdapter().setEnableLoadMore(enabled)
        }
    }
    /**
     * Only the first tab gets the adapter's top padding; the full rebind applies the change to the
     * cells already shown.
     */
    fun updateTabState(position: Int) {

        getAdapter().setTopPaddingEnabled(position == 0)
        getAdapter().notifyDataSetChanged()
    }
    override   fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (baseActivity is CategoryDetailActivityV2) {
            (baseActivity as CategoryDetailActivityV2).getKeyHelper()
        }
    }

    override   fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            channelKey = arguments.getString(ARG_KEY_CHANEL_KEY, "")
            channelName = arguments.getString(ARG_KEY_CHANEL_NAME, "")
        }
        // Two columns; the span lookup below decides whether a cell takes one or both.
        val gridLayoutManager = WrapContentGridLayoutManager(mActivity, 2)
        requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list).layoutManager = gridLayoutManager
        // A zero add duration makes appended pages appear without the insert animation.
        requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list).itemAnimator?.addDuration = 0L


        // 用户卡片占一列，其余条目占满一行
        getAdapter().setSpanSizeLookup { _, position ->
            val cellType = getAdapter().data.getOrNull(position)?.cellType
            // Worked case: with 2 columns, two cellType 2 users sit side by side. A cellType 4
            // item, or a position past the data list where getOrNull gives null, spans both
            // columns.
            if (cellType == 1 || cellType == 2) 1 else 2
        }

        getAdapter().setEnableLoadMore(true)
        getAdapter().setChannel(channelKey ?: "", channelName ?: "")
        // The adapter's load-more callback goes to loadMoreData, which requests the page held in
        // pageIndex.
        getAdapter().setOnLoadMoreListener({ loadMoreData() }, requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list))
        getAdapter().setLoadMoreView(VerticalLoadMoreView())
        requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list).adapter = liveCategoryAdapter
        liveCategoryAdapter.setOnItemClickListener { _, _, position -> onLiveItemClick(position) }
        //空View
        emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.nn_common_empty,requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list).parent as ViewGroup,false)
        //加载
        loadingView = LayoutInflater.from(baseActivity).inflate(R.layout.nn_common_loading,requireView().findViewById<AopRecyclerView>(R.id.rv_category_liveroom_list).parent as ViewGroup,false)
        // The loading layout serves as the empty view until showList swaps in emptyView, so an
        // adapter with no data shows the loading layout before the first result.
        getAdapter().setEmptyView(loadingView)

        //初始化ViewModel
        categoryViewModel = ViewModelProviders.of(this).get(CategoryPageViewModel::class.java)
        // Observed with the view lifecycle, so updates stop when the view is destroyed. Null means
        // the request failed. A list is appended and pageIndex moves on: for example, loading page
        // 3 leaves pageIndex at 4.
        categoryViewModel.getUserItems().observe(viewLifecycleOwner, Observer { items ->
            if (items == null) {
                onLoadFailed()
            } else {
                appendData(items)
                pageIndex++
            }
        })
    }

    private fun appendData(list: List<CategoryLiveItem>?) {
        if (list != null && getAdapter() != null) {
            if (list.isNotEmpty()) {
                // 移除与已有列表重复的用户
                val data = ArrayList<CategoryLiveItem>(list)
                getAdapter().data.forEach {
                    val iterator = data.iterator()
                    while (iterator.hasNext()) {
                        val n = iterator.next()
                        if (n.cellType == 2 && it.cellType == 2 && n.userEntity.user_id == it.userEntity.user_id) {
                            iterator.remove()
                        }
                    }
                }

                if (data.isNotEmpty()) {
                    getAdapter().addData(data)
                }

            }
            // Load more ends only when the received page itself is empty. A page made entirely of
            // duplicates leaves load more enabled for the next page.
            showLoadMoreComplete()
            if (list.isEmpty()) {
                showLoadMoreEnd()
            }
            onListUpdated()
        }
    }

    /**
     * Event 45075 carries a FollowEntity and updates follow state whenever the view exists,
     * showing a toast only while resumed. Event 45076 carries a FailEntity and shows its non-empty
     * message only while the view exists and the fragment is resumed.
     */
    override   fun onEvent(eventWrapper: EventWrapper<*>) {
        when (eventWrapper.eventCode) {
            45075 -> if (isViewCreated) {
                updateFollowStatus(eventWrapper.data as FollowEntity)
                if (isFragmentResumed) {
                    showToast(getResString(R.string.home_follow_success))
                }
            }
            45076 -> if (isViewCreated && isFragmentResumed) {
                val entity = eventWrapper.data as FailEntity
                if (entity.message.isNotEmpty()) {
                    showToast(entity.message)
                }
            }
        }
    }

    /**
     * Sets follow_status to 1 on every cellType 1 or 2 item whose user_id matches the target, so
     * repeated cards of the same user all update, then rebinds the whole list. A null entity
     * changes nothing.
     */
    fun updateFollowStatus(followEntity: FollowEntity?) {
        if (followEntity != null) {
            getAdapter().data.forEach { item ->
                val cellType = item.cellType
                if (cellType == 1 || cellType == 2) {
                    val entity = item.userEntity
                    if (entity != null && entity.user_id == followEntity._targetUserId) {
                        item.userEntity.follow_status = 1
                    }
                }
            }
            getAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Only hands the tag to the adapter; no request is made here.
     */
    fun filterByTag(tagCode: String, tagName: String) {

        getAdapter()?.setTag(tagCode, tagName)

    }
    fun showList(list: List<CategoryLiveItem>?) {
        // The list shown here counts as page 1, so the next load-more asks for page 2.
        pageIndex = 2
        if (getAdapter() != null && emptyView!= null) {
            getAdapter().setEmptyView(emptyView)
        }
        // onLoadFailed calls back into showList with an empty, non-null list, so this branch runs
        // at most once per failure.
        if (list== null) {
            onLoadFailed()
            return
        }
        if (getAdapter() != null) {
            getAdapter().setNewData(list)
            onRefreshFinished()
            val isEmpty = list.isEmpty()
            // An empty first page ends and disables load more. A non-empty one re-enables it,
            // undoing any earlier showLoadMoreEnd.
            if (isEmpty) {
                showLoadMoreEnd()
            }
            setLoadMoreEnabled(!isEmpty)
        }


    }
    companion object {
        private const val ARG_KEY_CHANEL_KEY = "ARG_KEY_CHANEL_KEY"
        private const val ARG_KEY_CHANEL_NAME = "ARG_KEY_CHANEL_NAME"

        /**
         * Both values travel in the fragment arguments; onViewCreated reads them back.
         */
        // Static forms the Java observer and listeners of this package call.
        @JvmStatic
        fun adapterOf(fragment: CategoryLiveFragment): CategoryLiveResultAdapter = fragment.getAdapter()

        @JvmStatic
        fun emptyViewOf(fragment: CategoryLiveFragment): View? = fragment.emptyView

        @JvmStatic
        fun handleLoadFailure(fragment: CategoryLiveFragment) = fragment.onLoadFailed()

        @JvmStatic
        fun applyList(fragment: CategoryLiveFragment, list: List<CategoryLiveItem>?) = fragment.appendData(list)

        @JvmStatic
        fun getPageIndex(fragment: CategoryLiveFragment): Int = fragment.pageIndex

        @JvmStatic
        fun setPageIndex(fragment: CategoryLiveFragment, pageIndex: Int) {
            // Overrides the page that the next loadMoreData requests; the observer still adds one
            // after each successful page.
            fragment.pageIndex = pageIndex
        }

        @JvmStatic
        fun requestLiveRooms(fragment: CategoryLiveFragment) = fragment.loadMoreData()

        @JvmStatic
        fun onLiveItemClickAt(fragment: CategoryLiveFragment, position: Int) = fragment.onLiveItemClick(position)

        /**
         * channelKey and channelName are set only from these arguments. A fragment made without
         * this factory keeps them null, and the adapter then receives empty channel strings.
         */
        fun newInstance(chanelKey: String, channelName: String): CategoryLiveFragment {
            val fragment = CategoryLiveFragment()
            val args = Bundle()
            args.putString(ARG_KEY_CHANEL_KEY, chanelKey)
            args.putString(ARG_KEY_CHANEL_NAME, channelName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the one lazily built adapter; the first call creates it.
     */
    private fun getAdapter(): CategoryLiveResultAdapter {
        return liveCategoryAdapter
    }
}
