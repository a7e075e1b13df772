/*
 * Abstract base fragment that shows a paged list of short-video items, pairing the presenter bound
 * by the annotation with the recycler view, adapter and refresh layout each subclass supplies.
 * onLazyLoad installs the empty and retry view hooks, the refresh listener and the adapter, blocks
 * touches while loading, and then calls loadFirstPage. The presenter reports back through
 * onVideoListLoaded or onLoadFailed, and both finish in updateEmptyState, which picks the retry
 * view or the content. Event-bus events change single items in the adapter's data in place
 * (favorite, follow, comment count, likes, removal) and redraw them through refreshItem. Behaviour
 * varies by checks on the concrete subclass type, and loadMoreFailed carries a failed load-more
 * across to a later event.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogger
import app.session.UserSession
import app.shortvideo.presenter.ShortVideoListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.OnLoadingAndRetryListener
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ToastUtils
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpFragment
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.MainActivity
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.me.myvideo.view.FavouriteVideoFragment
import com.ixvivel.android.modules.me.myvideo.view.MyVideoActivity
import com.ixvivel.android.modules.privilege.FollowManager
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate
import com.ixvivel.android.protocols.ShortVideoProtocol
import com.ixvivel.android.protocols.entity.FollowEntity

@PresenterBinding(ShortVideoListPresenter::class)
abstract class BaseShortVideoFragment : BaseMvpFragment<ShortVideoListView, ShortVideoListPresenter>(), ShortVideoListView, VideoShareDelegate.VideoShareCallback {

    /**
     * Kept so that onDestroy can dismiss a report dialog that is still showing; each
     * showReportDialog call replaces it.
     */
    private var dialog: ConfirmDialog? = null
    /**
     * Runs in onLazyLoad after the loading view and refresh listener are set up and before
     * onSetupExtra, and getAdapter() is used right after it.
     */
    abstract fun initAdapter()

    abstract fun getRecyclerView(): RecyclerView

    abstract fun getAdapter(): BaseQuickAdapter<ShortVideoItem, BaseViewHolder>

    /**
     * May return null; every use in this class goes through a safe call except initLoadingManager,
     * which receives the value as it is.
     */
    abstract fun getRefreshLayout(): NonoRefreshLayout?

    open fun isMyVideos(): Boolean {
        return false;
    }

    open fun isMyFavorite(): Boolean {
        return false
    }

    /**
     * Read from the arguments on first access; missing arguments or a missing key give an empty
     * string. It is the category passed to both loadCategory and reloadCategory.
     */
    val category: String by lazy { arguments?.getString("short_video_category", "") ?: "" }
    private val tabId: Int by lazy { arguments?.getInt("short_video_tab_position", 0) ?: 0 }

    /*init view configuration*/
    private fun initLoadingView() {
        // Hands the refresh layout to the loading manager, with hooks that change the empty and
        // retry views when they are created.
        initLoadingManager(getRefreshLayout(), object : OnLoadingAndRetryListener() {
            override fun onEmptyViewInit(emptyView: View?) {
                emptyView?.apply {
                    // The safe call leaves the text unchanged if the layout has no empty_text
                    // view.
                    emptyView.findViewById<TextView>(R.id.empty_text)?.apply {
                        text = this@BaseShortVideoFragment.resources.getString(R.string.cmm_no_data)
                    }
                }
            }

            override fun onRetryViewInit(retryView: View?) {
                retryView?.apply {
                    retryView.findViewById<View>(R.id.errorStateRelativeLayout)
                            .setBackgroundColor(ContextCompat.getColor(
                                    baseActivity, R.color.white))
                    val view = retryView.findViewById<View>(R.id.id_btn_retry)
                    val retryText: TextView = retryView.findViewById(R.id.id_tv_retry)
                    retryText.text = getString(R.string.moment_no_video)
                    // Tapping retry re-enables load-more, hides the loading view and goes through
                    // requestVideoList, which subclasses may override.
                    view?.setOnClickListener { v ->
                        getAdapter().setEnableLoadMore(true) // re-enable loading more and re-trigger the first loading
                        hideLoadingView()
                        requestVideoList()
                    }
                }
            }
        })
    }

    /*When the state of video list changed, update empty view
    * if missing video content: then show retry view
    * if having video content: then show main content view
    * */
    private fun updateEmptyState() {
        // Stops the refresh indicator only if `isRefreshing` reports it active, so an idle layout is not
        // touched.
        if (getRefreshLayout()?.isRefreshing == true) {
            getRefreshLayout()?.setRefreshing(false)
        }
        // Emptiness is checked on the adapter data after the latest change, so a removal that
        // leaves the list empty switches it to the retry view.
        if (getAdapter().data.isEmpty()) {
            showRetry()
        } else {
            showLoading2();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyLoad() {
        // Runs before loadFirstPage, so the empty and retry hooks are in place before any result
        // arrives.
        initLoadingView()// init empty and retry views

        getRefreshLayout()?.setRefreshListener(ShortVideoRefreshListener(this))
        initAdapter()
        onSetupExtra()
        // Called after initAdapter and onSetupExtra so that it acts on the fully set-up adapter.
        getAdapter().disableLoadMoreIfNotFullPage()

        // Returning true consumes every touch while the presenter is loading a category or the
        // refresh layout's `isRefreshing` is true, so the list can't be scrolled mid-load.
        getRecyclerView().setOnTouchListener { v, event ->
            presenter?.categoryLoading == true || getRefreshLayout()?.isRefreshing == true
        }

        // start first loading
        loadFirstPage()
    }

    /**
     * Hook that runs between initAdapter and disableLoadMoreIfNotFullPage; the default does
     * nothing.
     */
    open fun onSetupExtra() {

    }

    open fun loadFirstPage() {
        // The second argument is true only for FollowVideoFragment instances.
        presenter?.loadCategory(category, this is FollowVideoFragment)
    }

    open fun requestVideoList() {
        // For FollowVideoFragment, a logged-out user first gets the empty state, and the reload
        // runs only inside the login callback with true. Other fragments reload at once with
        // false.
        if (this is FollowVideoFragment) {
            if (!UserSession.isLoggedIn()) {
                updateEmptyState() // update empty view before the login flow starts
            }
            LoginActivity.startLoginWithCallback(baseActivity, "") {
                presenter?.reloadCategory(category, true)
            }
        } else {
            presenter?.reloadCategory(category, false)
        }
    }

    /**
     * Flips is_favorite on the first item whose v_id matches: 0 becomes 1 and any other value
     * becomes 0. Does nothing in ShowVideoFragment or when no item matches.
     */
    private fun updateFavoriteState(vId: String) {
        if (this is ShowVideoFragment) return
        var videoItemList = getAdapter().getData()
        // With an empty list the range 0..-1 is empty, so the loop body never runs.
        for (i in 0..videoItemList.size - 1) {
            val item = getAdapter().getItem(i)
            if (item != null && item.v_id != null && item.v_id == vId) {
                item.is_favorite = if (item.is_favorite == 0) 1 else 0
                refreshItem(getRecyclerView(), i)
                return
            }
        }
    }

    override fun isGridLayout(): Boolean {
        return getRecyclerView().layoutManager is GridLayoutManager
    }

    override fun toggleFavorite(pos: Int, item: ShortVideoItem) {
        LoginActivity.startLoginWithCallback(baseActivity, "") {
            // The request is sent only inside the login callback. The flag is true when
            // is_favorite is 0, and a null v_id ends the callback with no request.
            presenter?.updateVideoLike(pos, item.is_favorite == 0, item.v_id ?: return@startLoginWithCallback)
        }
    }

    override fun showReportDialog(item: ShortVideoItem) {
        dialog = ConfirmDialog.newInstance(activity).apply {
            // Throws NullPointerException if the fragment has no context.
            setContentText(this@BaseShortVideoFragment.context?.getString(R.string.moment_confirm_report)
                    ?: throw NullPointerException())
            // Both buttons get null listeners; the report is sent only from the confirm listener.
            setNegativeButton(resources.getString(R.string.cmm_cancel), null)
            setPositiveButton(resources.getString(R.string.cmm_report), null)
            setOnConfirmListener {
                this@BaseShortVideoFragment.dialog?.dismiss()
                // Checked after the dismiss, so the report and the toast happen only while the
                // fragment is still added.
                if (isAdded) {
                    ShortVideoProtocol().reportMoment(UserSession.getUserId(), item.author_id.toInt(), item.v_id)
                    ToastUtils.showToast(baseActivity, R.string.report_success, Toast.LENGTH_SHORT)
                }
            }
            showDialog()
        }
    }

    override fun onFollowClick(pos: Int) {
        // A position with no item ends the method.
        var v = getAdapter().getItem(pos) ?: return
        // Without an author name, no toast is shown and no request is sent.
        if (v.author_name == null) {
            return
        }
        // The toast is chosen from the current is_followed before any request. In this class
        // is_followed changes only in updateFollowState, which events 45075 and 45077 drive.
        if (v.is_followed == 0) {
            baseActivity?.apply {
                Toast.makeText(this, R.string.home_follow_success, Toast.LENGTH_SHORT).show()
            }

        } else {
            baseActivity?.apply {
                Toast.makeText(this, getString(R.string.home_unfollow_success), Toast.LENGTH_SHORT).show()
            }
        }

        // The follow calls go through FollowManager; the presenter only decides whether they run.
        presenter?.let { presenter ->
            val act = baseActivity
            if (v.author_name == null) {
                return
            }
            if (v.is_followed == 0) {
                // Builds the user to follow from the item's author fields, with anchor_intro set
                // empty.
                val userEntity = UserEntity()
                userEntity.loginname = v.author_name
                userEntity.user_id = v.author_id.toInt()
                userEntity.avatar = v.author_avatar
                userEntity.anchor_intro = ""
                FollowManager.getInstance().followUserWithSource(act, userEntity, "home_moment")
            } else {
                FollowManager.getInstance().unfollowUserById(v.author_id.toInt(), "home_moment")
            }
        }
    }

    fun openDetail(pos: Int) {
        var item = getAdapter().getItem(pos);
        item?.apply {
            // Under MainActivity, fromPage is "home" for GameVideoFragment and "follow" for any
            // other subclass. MyVideoActivity gets no page, and other hosts do nothing.
            if (baseActivity is MainActivity) {
                var fromPage = if (this@BaseShortVideoFragment is GameVideoFragment) "home" else "follow"
                (baseActivity as MainActivity).shareVideo(pos, this, fromPage, this@BaseShortVideoFragment)
            } else if (baseActivity is MyVideoActivity) {
                (baseActivity as MyVideoActivity).shareVideo(pos, this, this@BaseShortVideoFragment)
            }
        }
    }

    override fun onVideoListLoaded(isReload: Boolean, dataList: List<ShortVideoItem>) {
        // A reload replaces the data, while a non-empty page is appended. For example, a reload
        // with an empty list clears the adapter, ends load-more and leads updateEmptyState to show
        // the retry view.
        if (isReload)
            getAdapter().setNewData(dataList)
        else if (dataList.isNotEmpty())
            getAdapter().addData(dataList)

        if (dataList.isEmpty()) {
            getAdapter().loadMoreEnd(isMyVideos())
        } else {
            getAdapter().loadMoreComplete()
        }
        updateEmptyState()
    }

    override fun showToast(message: String) {
        baseActivity?.apply {
            if (isCreated()) {
                Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    private var loadMoreFailed = false

    override fun onLoadFailed(response: FailEntity) {
        baseActivity?.apply {
            if (isCreated()) {
                // The toast is skipped only when the code is 35003 and the message is exactly that
                // text. Any other failure shows the message, or the generic error string if the
                // message is null.
                if (response.code != 35003 || response.message != "illegal parameters") {
                    val msg = response.message ?: this@BaseShortVideoFragment.baseActivity.getString(R.string.cmm_error)
                    Toast.makeText(baseActivity, msg, Toast.LENGTH_SHORT).show()
                }
                // Set on every failure that reaches this point; event 8214 with true clears it and
                // restarts load-more.
                loadMoreFailed = true
                getAdapter().loadMoreFail()
                updateEmptyState()
            }
        }
    }

    override fun onEventBusMainThread(event: EventWrapper<*>?) {
        super.onEventBusMainThread(event)
        // The super call still receives null events; only this class's handling stops.
        event ?: return
        when (event.eventCode) {
            8214 -> {
                // Data that is not a Boolean ends handling.
                val logined = event.data as? Boolean ?: return
                if (logined) {
                    if (loadMoreFailed) {
                        loadMoreFailed = false
                        getAdapter().notifyLoadMoreToLoading()
                    }
                }
            }
            // Removes only the first item whose v_id matches the String payload.
            40964 -> {
                val vid = event.data as? String ?: return
                var videoItemList = getAdapter().getData()
                for (i in 0..videoItemList.size - 1) {
                    val item = getAdapter().getItem(i)
                    if (item != null && item.v_id != null && item.v_id == vid) {
                        getAdapter().remove(i)
                        updateEmptyState()
                        break
                    }
                }
            }
            // Marks every item by that author as followed (1); 45077 sets 0.
            45075 -> {
                val entity = event.data as? FollowEntity ?: return
                updateFollowState(entity._targetUserId, 1)
            }

            45077 -> {
                val entity = event.data as? FollowEntity ?: return
                updateFollowState(entity._targetUserId, 0)
            }

            40993 -> {
                val vid = event.data as? String ?: return
                updateFavoriteState(vid)
            }
            // Same update as 40993, but the id is taken from a ShortVideoItem payload.
            40994 -> {
                if (event.data !is ShortVideoItem) return
                val vid = (event.data as ShortVideoItem).v_id ?: return
                updateFavoriteState(vid)
            }
            40995 -> {
                // Ignored in FavouriteVideoFragment. onCollectResult posts 40995 only from that
                // class, so the posting fragment does not flip the same item a second time.
                if (this is FavouriteVideoFragment) return
                val v = event.data as? ShortVideoItem ?: return
                val vid = v.v_id ?: return

                updateFavoriteState(vid)
            }
            // 40989 adds one comment and 40992 removes one.
            40989 -> {
                updateCommentCount(event, true)
            }
            40992 -> {
                updateCommentCount(event, false)
            }
            40988 -> {
                // Copies liked_nums and is_liked from the event's item onto the first matching
                // item; skipped in ShowVideoFragment.
                if (this is ShowVideoFragment) return
                val v = event.data as? ShortVideoItem ?: return
                val vid = v.v_id ?: return
                var videoItemList = getAdapter().getData()
                for (i in 0..videoItemList.size - 1) {
                    if (videoItemList.get(i) != null && videoItemList.get(i).v_id != null && videoItemList.get(i).v_id == vid) {
                        videoItemList.get(i).liked_nums = v.liked_nums
                        videoItemList.get(i).is_liked = v.is_liked
                        refreshItem(getRecyclerView(), i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Changes comment_nums by one on the first item with a matching v_id. There is no lower bound,
     * so 0 with a decrease gives -1.
     */
    private fun updateCommentCount(event: EventWrapper<*>, increase: Boolean) {
        if (this is ShowVideoFragment) return
        val v = event.data as? String ?: return
        var videoItemList = getAdapter().getData()
        for (i in 0..videoItemList.size - 1) {
            if (videoItemList.get(i) != null && videoItemList.get(i).v_id != null && videoItemList.get(i).v_id == v) {
                var commentNum = videoItemList.get(i).comment_nums
                if (increase) {
                    commentNum ++
                } else {
                    commentNum --
                }

                videoItemList.get(i).comment_nums = commentNum
                refreshItem(getRecyclerView(), i)
                break
            }
        }
    }

    /**
     * Updates every item whose author_id converts to userId, not just the first.
     */
    private fun updateFollowState(userId: Int, followed: Int) {
        val list = getAdapter().data
        list?.forEachIndexed { index, item ->
            if (item != null && item.author_id.toInt() == userId) {
                item.is_followed = followed
                refreshItem(getRecyclerView(), index)
            }
        }
    }

    override fun onCollectResult(pos: Int, vid: String, isSuccess: Boolean) {
        // A failure, or a position outside 0..size-1, shows the fail toast and stops. A v_id that
        // differs from the item at pos returns with no toast.
        if (!isSuccess || pos >= getAdapter().data.size || pos <= -1) {
            showToast(baseActivity.getString(R.string.cmm_fail))
            return
        }

        val item = getAdapter().getItem(pos) ?: return
        if (vid != item.v_id) return
        if (item.is_favorite == 0) {
            item.is_favorite = 1
            showToast(baseActivity.getString(R.string.short_video_collect_success))
        } else {
            item.is_favorite = 0
            showToast(baseActivity.getString(R.string.short_video_cancel_collect_success))
        }
        refreshItem(getRecyclerView(), pos)

        var pagePID = ""
        if (this is FollowVideoFragment) {
            pagePID = "follow"
        } else if (this is GameVideoFragment) {
            pagePID = "home"
        } else if (this is FavouriteVideoFragment) {
            // isMyFavorite is checked in both branches, so this gives either "myfavorite" or
            // "mine".
            pagePID = if (!isMyFavorite()) "mine" else if (isMyFavorite()) "myfavorite" else ""
        }

        // Logged after the flip, so "add" means is_favorite is now 1. An author_type of 1 logs
        // "game", and any other value logs "show".
        AppLogger.logFavorite(baseActivity,
                if (item.is_favorite == 1) "add" else "cancel",
                if (item.author_type == 1) "game" else "show",
                pagePID)

        // Every subclass posts 40990; only FavouriteVideoFragment also posts 40995.
        postEvent(EventWrapper(40990, item))
        if (this is FavouriteVideoFragment) postEvent(EventWrapper(40995, item))

    }

    /**
     * The redraw is skipped while the list is scrolling or computing layout, and for a position
     * outside the data. The change to the item's data is kept either way.
     */
    fun refreshItem(rv: RecyclerView, pos: Int) {
        val scrollState = rv.scrollState
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !rv.isComputingLayout) {
            if (pos <= -1 || pos >= getAdapter().data.size) {
                return
            }
            getAdapter().notifyItemChanged(pos)
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the report dialog only if it is still showing.
        dialog?.apply { if (isShowing) dismiss() }
    }
}
