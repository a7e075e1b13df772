/*
 * Shows a category's playback videos as a paged list with load-more. onViewCreated reads the
 * channel key and name from the arguments, wires the adapter, load-more and click listener, then
 * observes the CategoryPageViewModel playback items through CategoryPlaybackDataObserver.
 * setPlaybackList installs the first page and sets the page counter to 2. appendUniqueItems adds
 * later pages without repeating a v_id. The companion helpers give outside callers read and write
 * access to the private page counter, adapter and view model. Two event codes update authors'
 * follow state or show a failure toast.
 */
package com.ixvivel.android.modules.main.category.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.LazyFragment
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.main.category.CategoryPageViewModel
import com.ixvivel.android.modules.main.category.adapter.CategoryVideoResultAdapter
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.protocols.entity.FollowEntity
import com.ixvivel.android.statistics_analysis.recommend.view.AopRecyclerView
import kotlinx.android.synthetic.main.nn_fragment_category_playback_detail.*

class CategoryPlaybackFragment : LazyFragment() {
    // Created on first access and kept for the fragment instance, so every getAdapter call returns
    // this same adapter.
    private val categoryVideoResultAdapter by lazy {
        CategoryVideoResultAdapter()
    }
    private val expireVideoHelper by lazy {
        ExpiredDialogController()
    }

    // Set from the arguments in onViewCreated, with missing keys becoming empty strings; they stay
    // null if the fragment has no arguments.
    private var channelKey: String? = null
    private var channelName: String? = null
    // Both views are inflated in onViewCreated. The loading view serves as the adapter's empty
    // view until setPlaybackList swaps in emptyView.
    private var emptyView: View? = null
    private var loadingView: View? = null
    // Assigned at the end of onViewCreated, so calling requestVideoList before then throws
    // UninitializedPropertyAccessException.
    private lateinit var categoryViewModel: CategoryPageViewModel
    // Page number sent with each request. Only setPlaybackList, which sets it to 2, and the
    // companion setPage change it, so the load-more listener keeps asking for the same page until
    // setPage advances it.
    private var page = 1

    companion object {
        /**
         * The bundle keys must match the ones read back in onViewCreated.
         */
        // Static forms the Java observer and listener of this package call.
        @JvmStatic
        fun adapterOf(fragment: CategoryPlaybackFragment): CategoryVideoResultAdapter = fragment.getAdapter()

        @JvmStatic
        fun getEmptyView(fragment: CategoryPlaybackFragment): View? = fragment.emptyView

        @JvmStatic
        fun onLoadFailed(fragment: CategoryPlaybackFragment) = fragment.showLoadMoreFail()

        @JvmStatic
        fun appendItems(fragment: CategoryPlaybackFragment, list: List<PlayBackEntity>?) = fragment.appendUniqueItems(list)

        @JvmStatic
        fun getPage(fragment: CategoryPlaybackFragment): Int = fragment.page

        @JvmStatic
        fun setPage(fragment: CategoryPlaybackFragment, page: Int) {
            fragment.page = page
        }

        @JvmStatic
        fun requestVideoList(fragment: CategoryPlaybackFragment) = fragment.categoryViewModel.loadPlayBackList(
                fragment.channelKey,
                if (fragment.baseActivity is CategoryDetailActivityV2) (fragment.baseActivity as CategoryDetailActivityV2).getCurrentTagId() else "",
                fragment.page)

        fun newInstance(chanelKey: String, channelName: String): CategoryPlaybackFragment {
            val fragment = CategoryPlaybackFragment()
            val arg = Bundle()
            arg.putString("ARG_KEY_CHANEL_KEY", chanelKey)
            arg.putString("ARG_KEY_CHANEL_NAME", channelName)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.nn_fragment_category_playback_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            channelKey = it.getString("ARG_KEY_CHANEL_KEY", "")
            channelName = it.getString("ARG_KEY_CHANEL_NAME", "")
        }
        // Inflating against the list's parent with attachToRoot false gives the views that
        // parent's layout params without adding them to it. The adapter decides where they appear.
        emptyView =
                LayoutInflater.from(baseActivity).inflate(
                    R.layout.nn_common_empty,
                    rv_category_playback_list.parent as ViewGroup,
                    false
                )
        loadingView =
                LayoutInflater.from(baseActivity).inflate(
                    R.layout.nn_common_loading,
                    rv_category_playback_list.parent as ViewGroup,
                    false
                )

        categoryVideoResultAdapter.run {
            setLoadMoreView(VerticalLoadMoreView())
            setChannel(channelKey, channelName)
            rv_category_playback_list.adapter = this

            rv_category_playback_list.layoutManager = LinearLayoutManager(baseActivity)
            // The click listener reads rows back through adapterOf and expireVideoHelperOf.
            onItemClickListener = PlaybackItemClickListener(this@CategoryPlaybackFragment)

            setEnableLoadMore(true)
            // The listener sends the current page unchanged, so advancing to the next page depends
            // on setPage being called between loads.
            setOnLoadMoreListener({
                categoryViewModel.loadPlayBackList(
                    channelKey,
                    if (baseActivity is CategoryDetailActivityV2) (baseActivity as CategoryDetailActivityV2).getCurrentTagId() else "",
                    page
                )
            }, view.findViewById<AopRecyclerView>(R.id.rv_category_playback_list))
            // The loading layout fills the empty slot until the first setPlaybackList call.
            setEmptyView(loadingView)
        }
        // The view model is scoped to this fragment, so each fragment instance gets its own
        // CategoryPageViewModel.
        categoryViewModel =
                ViewModelProviders.of(this@CategoryPlaybackFragment).get(
                    CategoryPageViewModel::class.java
                )
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started.
        categoryViewModel.getPlayBackItems().observe(this, CategoryPlaybackDataObserver(this))
    }

    // Appends a page, dropping items whose v_id is already in the adapter. For example, if the
    // adapter holds a and b and b, c arrive, only c is added. Duplicates are removed from a copy,
    // so the passed list is left as it was. A page made only of duplicates completes
    // without ending load-more; an empty page ends it.
    private fun appendUniqueItems(list: List<PlayBackEntity>?) {
        list?.takeIf { getAdapter() != null }?.let { playBackItems ->
            if (playBackItems.isNotEmpty()) {
                val unique = ArrayList<PlayBackEntity>(playBackItems)
                val l = getAdapter().data
                // Each existing row is compared against every remaining incoming item. The work
                // grows with the adapter size times the page size.
                for (item in l) {
                    val it = unique.iterator()
                    while (it.hasNext()) {
                        val item2 = it.next()
                        if (item2.v_id == item.v_id) {
                            it.remove()
                        }
                    }
                }
                if (unique.isNotEmpty()) {
                    getAdapter().addData(unique)
                }
            }
            showLoadMoreComplete()
            if (playBackItems.isEmpty()) {
                showLoadMoreEnd()
            }
            onListUpdated()
        }
    }

    // page becomes 2 even when list is null, so a load-more after a failed first load asks for
    // page 2.
    fun setPlaybackList(list: List<PlayBackEntity>?) {
        page = 2
        // From here on, an empty adapter shows the empty layout instead of the loading layout.
        if (getAdapter() != null && emptyView != null) {
            getAdapter().emptyView = emptyView
        }
        // null means the first load failed: the list keeps its old data and load-more shows its
        // failed state.
        if (list == null) {
            hideLoading()
            showLoadMoreFail()
            onListUpdated()
            return
        }
        getAdapter()?.let {
            getAdapter().setNewData(list)
            hideLoading()
            // An empty first page ends load-more and leaves it disabled. A non-empty page
            // re-enables load-more, which also undoes an earlier end.
            if (list.isEmpty()) {
                showLoadMoreEnd()
            }
            setLoadMoreEnabled(list.isNotEmpty())
        }
    }

    fun hideLoading() {
    }

    fun setLoadMoreEnabled(enabled:Boolean) {
        if (getAdapter() != null) {
            getAdapter().setEnableLoadMore(enabled)
        }
    }

    // Load-more is disabled after being marked ended, so the load-more listener stays off until
    // setPlaybackList enables it again.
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

    fun showLoadMoreComplete() {
        if (getAdapter() != null) {
            getAdapter().loadMoreComplete()
        }
    }

    // Receives the tab layout's visibility (View.VISIBLE or View.GONE from TabVisibilityObserver)
    // and redraws every row so the adapter can apply it.
    fun applyVisibility(visibility: Int) {
        getAdapter().setSelectedTab(visibility)
        getAdapter().notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(eventWrapper: EventWrapper<*>) {
        // The first code carries a FollowEntity: every listed item whose author user_id equals its
        // target id gets follow_status "1", all rows are redrawn, and a success toast appears only
        // while resumed. The second code carries a FailEntity whose non-empty message is toasted.
        when (eventWrapper.eventCode) {
            45075 -> {
                if (viewCreated) {
                    val targetUid = (eventWrapper.data as FollowEntity)._targetUserId
                    getAdapter().data.forEach { item ->
                        item?.let {
                            // Items without author_info are skipped, and each matching author is
                            // updated in place.
                            if (null != item.author_info && item.author_info.user_id.equals(
                                    targetUid
                                )
                            ) {
                                item.author_info.follow_status = "1"
                            }
                        }
                    }
                    getAdapter().notifyDataSetChanged()
                    if (resumed) {
                        showToast(getResString(R.string.home_follow_success))
                    }
                }
            }
            45076 -> {
                if (viewCreated && resumed) {
                    val error = eventWrapper.data as FailEntity
                    if (error.message.isNotEmpty()) {
                        showToast(error.message)
                    }
                }
            }
        }
    }

    private fun getAdapter(): CategoryVideoResultAdapter {
        return categoryVideoResultAdapter
    }

    // Public accessors for PlaybackItemClickListener, which has no access to the private fields.
    fun adapterOf(): CategoryVideoResultAdapter = getAdapter()

    fun expireVideoHelperOf(): ExpiredDialogController = expireVideoHelper

    fun onListUpdated() {}

}
