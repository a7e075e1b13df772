/*
 * Fragment that shows a header of followed users above a paged list of playback items, bound to
 * RecommendFollowPresenter. onLazyLoad builds both RecyclerViews, attaches listener objects that
 * hold this fragment, and calls reloadFollowData, which asks the presenter for the header. Results
 * come back through the view callbacks: showRecentAndFollow refills userList and followAdapter,
 * and showRecommendList fills playbackAdapter. headerView is added to playbackAdapter as its
 * header and is never added twice. A WeakHandler shows the refresh prompt every ten minutes, and
 * onEvent reloads data or updates the title bar for specific event codes once the view exists.
 */
package com.ixvivel.android.modules.main.recommendation.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.session.UserSession
import app.analytics.AppLogger

import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpFragment
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper
import com.ixvivel.android.modules.main.home.adapter.FollowListAdapter
import com.ixvivel.android.modules.main.recommendation.RecentHistoryList
import com.ixvivel.android.modules.main.recommendation.adapter.PlaybackAdapter
import com.ixvivel.android.modules.main.recommendation.adapter.RecommendItem
import com.ixvivel.android.modules.main.recommendation.model.RecentAndFollowResultEntity
import com.ixvivel.android.modules.main.recommendation.model.RecommendFollowEntity
import com.ixvivel.android.modules.main.recommendation.presenter.RecommendFollowPresenter
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.protocols.entity.UserList

import kotlinx.android.synthetic.main.nn_fragment_recommend_layout.*
import kotlinx.android.synthetic.main.nn_recommend_follow_view.view.*

@PresenterBinding(RecommendFollowPresenter::class)
@ViewPagerAware
class RecommendFollowFragment : BaseMvpFragment<RecommendFollowView, RecommendFollowPresenter>(),
        RecommendFollowView {

    internal val followAdapter: FollowListAdapter by lazy { FollowListAdapter() }
    internal val playbackAdapter: PlaybackAdapter by lazy { PlaybackAdapter() }
    internal val expireVideoHelper: ExpiredDialogController by lazy { ExpiredDialogController() }
    // Lazy, so iv_refresh is resolved on first use; that must happen after the view exists, which
    // onLazyLoad ensures by touching it first.
    internal val renewRotationAnimator by lazy {
        ObjectAnimator.ofFloat(iv_refresh, "rotation",
                0f, 360f)
    }
    // Inflated in onLazyLoad and shown as playbackAdapter's header, so it stays null until then.
    private var headerView: View? = null
    private var followRecyclerView: RecyclerView? = null
    // Snaps rv_recommend_live_list items to the start edge.
    private val snapHelper = GravitySnapHelper(Gravity.START)
    private val handler: WeakHandler by lazy { WeakHandler() }
    // Holds the followed users from the latest showRecentAndFollow, which clears and refills it
    // each time; findPosition searches it.
    internal val userList: ArrayList<UserEntity> = ArrayList()
    // Set when loading more playback items fails, and cleared by event 8214 when that event
    // retries the load.
    private var loadMoreFailed = false
    // Set only at the end of onLazyLoad, so event 45097 waits for full setup rather than just view
    // creation.
    private var viewReady = false

    override fun getLayoutResId(): Int = R.layout.nn_fragment_recommend_layout

    // Registers a loading/retry layer over ly_swipe_recommend; the retry button hides that layer
    // and reloads the header.
    private fun setupLoadingView() {
        initLoadingManager(ly_swipe_recommend, object : LoadingAndRetryConfig() {
            override fun onViewAttached(loadingView: View?) {
            }

            override fun onRetry(errorView: View?) {
                errorView?.findViewById<View>(R.id.errorStateRelativeLayout)
                val errorTextView = errorView?.findViewById<View>(R.id.id_btn_retry)
                val retryTextView = errorView?.findViewById<TextView>(R.id.id_tv_retry)
                retryTextView?.text = getString(R.string.cmm_no_data)
                errorTextView?.setOnClickListener {
                    hideLoadingView()
                    reloadFollowData()
                }
            }

        })
    }

    // Reschedules itself after showing the prompt, so the prompt keeps returning every ten minutes
    // until onDestroyView clears the handler.
    private val refreshRunnable = Runnable {
        ly_refresh.visibility = View.VISIBLE
        restartRefreshTimer()
    }

    // Shows the refresh prompt again after ten minutes.
    private fun restartRefreshTimer() {
        // Removing first keeps at most one pending runnable; repeated calls would otherwise stack
        // timers. The delay is 10 * 60 * 1000 = 600000 ms.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 10 * 60 * 1000L)
    }

    // Re-enables paging first, so a list that ended earlier (loadMoreEnd) can page again after the
    // reload.
    internal fun reloadFollowData() {
        playbackAdapter.setEnableLoadMore(true)
        getPresenter().loadHeader()
    }

    private fun updateHeader() {
        if (UserSession.isLoggedIn()) {
            nn_title_bar.setRightOneImage(UserSession.getAvatar())
        } else {
            nn_title_bar.setRightOneIcon(R.drawable.nn_icon_me_userhead_default)
        }
    }

    override fun onLazyLoad() {
        // Indices 0, 1 and 2 map to search, ranking and profile in TitleBarClickListener.
        nn_title_bar.setRightThreeClickListener(TitleBarClickListener(0, this))
        nn_title_bar.setRightTwoClickListener(TitleBarClickListener(1, this))
        nn_title_bar.setRightOneClickListener(TitleBarClickListener(2, this))
        updateHeader()
        renewRotationAnimator.addListener(RecommendRefreshAnimatorListener(this))
        ly_refresh.setOnClickListener(RecommendRenewClickListener(this))
        ly_swipe_recommend.setRefreshListener(RecommendRefreshListener(this))
        // Inflated without a parent because playbackAdapter attaches it later as a header.
        headerView = layoutInflater.inflate(R.layout.nn_recommend_follow_view, null, false)
        followRecyclerView = headerView?.rv_recommend_follow_list
        followRecyclerView?.layoutManager = WrapContentLinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        followRecyclerView?.adapter = followAdapter
        followAdapter.setEnableLoadMore(false)
        followAdapter.setOnItemClickListener(RecommendFollowItemClickListener(this))
        followAdapter.setItemClickListener(FollowUserClickListener(this))
        followRecyclerView?.setOnTouchListener(RecommendRefreshTouchListener(this))
        rv_recommend_live_list.isNestedScrollingEnabled = true
        rv_recommend_live_list.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        rv_recommend_live_list.adapter = playbackAdapter
        rv_recommend_live_list.tag = "follow_tab"
        snapHelper.attachToRecyclerView(rv_recommend_live_list)
        playbackAdapter.setEnableLoadMore(true)
        playbackAdapter.setLoadMoreView(VerticalLoadMoreView())
        playbackAdapter.setOnLoadMoreListener(RecommendLoadMoreListener(this), rv_recommend_live_list)
        // Lets the header stay visible together with the empty view when there are no playback
        // items.
        playbackAdapter.setHeaderAndEmpty(true)
        playbackAdapter.emptyView = layoutInflater.inflate(R.layout.nn_common_empty, null)
        playbackAdapter.setOnItemClickListener(RecommendPlaybackClickListener(this))
        rv_recommend_live_list.setOnTouchListener(RecommendSwipeTouchListener(this))
        rv_recommend_live_list.addOnScrollListener(RecommendScrollListener(this))
        // The loading manager must be set up before hideLoadingView and the first reload run.
        setupLoadingView()
        hideLoadingView()
        reloadFollowData()
        restartRefreshTimer()
        viewReady = true
    }

    override fun onVisible() {
        setStatusBarMode(baseActivity)
    }

    // Only stops the pull-to-refresh spinner; the null check covers calls that arrive after the
    // view is gone.
    override fun hideLoading() {
        if (ly_swipe_recommend != null && ly_swipe_recommend.isRefreshing) {
            ly_swipe_recommend.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending refresh runnable so it never touches ly_refresh after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun showError(message: String) {
        if (isViewActive()) {
            val t = Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
            t.show()
        }
    }

    // With true, shows content if followAdapter has rows and otherwise the retry view; with false,
    // marks the paging load as failed so event 8214 can retry it.
    override fun setLoadMoreEnabled(available: Boolean) {
        if (available) {
            if (followAdapter.data.size > 0) showLoading2() else showRetry()
        } else {
            loadMoreFailed = true
            playbackAdapter.loadMoreFail()
        }
    }

    // Extension wrappers that expose internal members to the listener classes; the @JvmStatic ones
    // can also be called from Java.
    companion object {

        fun RecommendFollowFragment.findPositionOf(entity: UserEntity?): Int {
            return findPosition(entity)
        }

        fun RecommendFollowFragment.logFollowClickOf(entity: UserEntity?, userList: ArrayList<UserEntity>?, position: Int) {
            logFollowClick(entity, userList, position)
        }

        @JvmStatic
        fun RecommendFollowFragment.reloadFollowDataOf() {
            reloadFollowData()
        }

        @JvmStatic
        fun RecommendFollowFragment.onRenewFinished() {
            // The prompt stays visible while the rotation is still running; the ten-minute timer
            // restarts either way.
            if (!renewRotationAnimator.isRunning) {
                ly_refresh.visibility = View.GONE
            }
            restartRefreshTimer()
        }

        @JvmStatic
        @JvmName("getContextOf")
        fun RecommendFollowFragment.hostContext(): Activity = mContext
    }

    // Logs the 1-based position (position 0 is logged as "1") and opens the live room only when
    // position falls inside userList.
    internal fun logFollowClick(entity: UserEntity?, userList: ArrayList<UserEntity>?, position: Int) {
        if (entity != null) {
            AppLogger.logEvent(mContext, null, "like", "follow", null, (position + 1).toString(), null)
            val user = if (userList != null && userList.size > position) userList[position] else null
            if (user != null) {
                CommonHelper.openLiveRoomForUser(baseActivity, user)
            }
        }
    }

    // Linear search by user_id. It returns 0 for a null entity, an empty list or no match, so "not
    // found" looks the same as the first row.
    internal fun findPosition(entity: UserEntity?): Int {
        if (entity == null || userList.size <= 0) {
            return 0
        } else {
            for (positon in 0 until userList.size) {
                if (userList[positon].user_id == entity.user_id) {
                    return positon
                }
            }
        }
        return 0
    }

    // Each living user becomes its own type-2 entry, and non-living users are grouped in one
    // type-3 entry. Each group is preceded by a type-1 entry whose last flag tells whether it was
    // cut, at 20 live users or 5 offline ones. Example: 25 living and 3 offline give a type-1
    // entry with true, 20 live entries, a type-1 entry with false and one type-3 entry of 3, plus
    // one recent-history entry when that list is non-empty.
    override fun showRecentAndFollow(result: RecentAndFollowResultEntity) {
        val followList = result.userList?.models ?: ArrayList()
        userList.clear()
        userList.addAll(followList)
        followAdapter.resetRecentBinding()
        val userLiveList: ArrayList<RecommendFollowEntity> = ArrayList()
        val liveList: ArrayList<RecommendFollowEntity> = ArrayList()
        val offlineList: ArrayList<UserEntity> = ArrayList()
        followList.forEach {
            if (it.isLiving) {
                liveList.add(RecommendFollowEntity(2, it))
            }
            if (!it.isLiving) {
                offlineList.add(it)
            }
        }
        if (liveList.size > 0) {
            userLiveList.add(RecommendFollowEntity(1, false, liveList.size > 20))
            if (liveList.size > 20) {
                userLiveList.addAll(liveList.subList(0, 20))
            } else {
                userLiveList.addAll(liveList)
            }
        }
        if (offlineList.size > 0) {
            userLiveList.add(RecommendFollowEntity(1, true, offlineList.size > 5))
            if (offlineList.size > 5) {
                userLiveList.add(RecommendFollowEntity(3, offlineList.subList(0, 5)))
            } else {
                userLiveList.add(RecommendFollowEntity(3, offlineList))
            }
        }
        val recentList = result.recentHistoryList?.models ?: ArrayList()
        if (recentList.isNotEmpty()) {
            userLiveList.add(RecommendFollowEntity(recentList))
        }
        if (userLiveList.size > 0) {
            followAdapter.setNewData(userLiveList)
            // Adding only when there is no header yet keeps repeated refreshes from stacking
            // copies of headerView.
            if (playbackAdapter.headerLayoutCount == 0) {
                headerView?.let { playbackAdapter.addHeaderView(it) }
                snapHelper.smoothScrollToSnapPosition(0)
            }
            val presenter = getPresenter()
            // Switches to content only when the presenter is not loading the playback list.
            if (presenter != null && !presenter.isLoadingList) {
                showLoading2()
            }
        } else {
            // With nothing to show, the header is removed entirely.
            followAdapter.setNewData(ArrayList())
            headerView?.let { playbackAdapter.removeHeaderView(it) }
        }
    }

    // With true, an all-empty result sends showRecentAndFollow down its else branch, which clears
    // followAdapter and removes headerView; with false, paging is marked failed.
    override fun showLoading(append: Boolean) {
        if (append) {
            // Shows the follow header with empty lists.
            val entity = RecentAndFollowResultEntity()
            entity.userList = UserList()
            entity.recentHistoryList = RecentHistoryList()
            entity.userList.models = ArrayList()
            entity.recentHistoryList.models = ArrayList()
            showRecentAndFollow(entity)
        } else {
            loadMoreFailed = true
            playbackAdapter.loadMoreFail()
        }
    }

    // The first load replaces the data. Later pages append only items not already present by
    // equals; for example, old [A, B] and data [B, C] append only C. Paging ends when the page
    // received is empty, even if every item in it was a duplicate.
    override fun showRecommendList(data: MutableList<RecommendItem>, isFirstLoad: Boolean) {
        if (isFirstLoad) {
            playbackAdapter.setNewData(data)
            showLoading2()
        } else {
            val oldItems = playbackAdapter.data
            val newItems = ArrayList<RecommendItem>()
            data.forEach {
                if (!oldItems.contains(it)) {
                    newItems.add(it)
                }
            }
            playbackAdapter.addData(newItems)
        }
        if (data.isEmpty()) {
            playbackAdapter.loadMoreEnd()
        } else {
            playbackAdapter.loadMoreComplete()
        }
    }

    // Each branch acts only after the view is created, except 45097, which waits for viewReady;
    // 45075 and 45077 reload only when no user is logged in.
    override fun onEvent(eventWrapper: EventWrapper<*>) {
        val eventCode = eventWrapper.eventCode
        when (eventCode) {
            24590 -> {
                if (viewCreated) {
                    // Assumes this event always carries a Boolean payload; any other payload
                    // throws on the cast.
                    nn_title_bar.setRedPointVisible(eventWrapper.data as Boolean)
                }
            }
            45075 -> if (viewCreated && !UserSession.isLoggedIn()) {
                reloadFollowData()
            }
            45077 -> if (viewCreated && !UserSession.isLoggedIn()) {
                reloadFollowData()
            }
            45111 -> if (viewCreated) {
                updateHeader()
            }
            45131 -> if (viewCreated) {
                updateHeader()
            }
            8315 -> if (viewCreated) {
                reloadFollowData()
            }
            45097 -> if (viewReady) {
                reloadFollowData()
            }
            45389 -> if (viewCreated) {
                reloadFollowData()
            }
            8214 -> {
                val data = eventWrapper.data
                // A true payload retries a failed playback page load, and only when one actually
                // failed and the view still exists.
                if (data is Boolean && data) {
                    if (loadMoreFailed && isViewCreated()) {
                        this.loadMoreFailed = false
                        playbackAdapter.notifyLoadMoreToLoading()
                    }
                }
            }
        }
    }

}
