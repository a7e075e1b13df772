/*
 * Shows one playback's author header and a paged list of recommended playbacks, for the
 * PlayBackEntity passed to setPlayback. onViewCreated inflates the header, binds it and registers
 * the listeners. loadInitialData fetches the follow state and the first page, and loadMoreVideos
 * fetches the pages after it. addNewVideos drops items whose v_id is already listed, and
 * processVideos asks the optional VideoFilter whether to chain another page. Follow and unfollow
 * events refresh the button and fan count, and a chat hide-then-show cycle reloads everything from
 * page 1.
 */
package com.ixvivel.android.modules.playback.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseModuleFragment
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.view.LinkBrowserTextView
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.liveroom_game.room_tab.host_info.TextExpandHelper
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.modules.playback.PlayBackRecomendList
import com.ixvivel.android.modules.playback.PlaybackUserActions
import com.ixvivel.android.modules.playback.adapter.PlaybackRecommendAdapter
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.modules.privilege.FollowManager
import com.ixvivel.android.protocols.PlaybackProtocol
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.FollowEntity
import app.session.UserSession
import app.util.CommonUtils
import kotlinx.android.synthetic.main.nn_fragment_playback_profile.*

class PlaybackProfileFragment : BaseModuleFragment(), PlaybackChatCallback {

    // No arguments are taken. Every load is wrapped in playback?.let, so nothing is fetched until
    // setPlayback has supplied a playback.
    companion object {
        fun newInstance(): PlaybackProfileFragment = PlaybackProfileFragment()
    }

    // filter receives each non-empty batch. Returning false makes processVideos fetch another page
    // while load-more is still enabled. Returning true, or setting no filter, ends the chain.
    interface VideoFilter {
        fun filter(videos: List<PlayBackEntity>):Boolean
    }

    // Adds an onResult(Boolean) overload to the PlaybackUserActions result callback. This overload
    // is the method loadInitialData implements to receive the author's follow state.
    interface FollowStateCallback : PlaybackUserActions.ResultCallback<Boolean> {
        fun onResult(isFollowed: Boolean)
    }

    override fun getLayoutResId(): Int = R.layout.nn_fragment_playback_profile

    // Its pending callbacks and messages are all cleared in onDestroy.
    private val handler = WeakHandler()
    internal val recommendAdapter by lazy { PlaybackRecommendAdapter() }
    val videoViewModel by lazy { PlaybackUserActions() }
    internal val expireVideoHelper by lazy {ExpiredDialogController()}

    private var playback: PlayBackEntity? = null
    // Read only by updateFollowButton. It is set from checkFollowing, from FollowManager's cache
    // when logged out, or from follow and unfollow events.
    var isFollowing = false
    // The next page number to request. It advances only when a response has items and is reset to
    // 1 by setPlayback and onChatShown. Example: a first load returning 20 items sets it to 2, so
    // the next loadMoreVideos asks for page 2.
    var page = 1
    private val pageSize = 20
    // 是否加载到了更多列表数据
    private var hasMoreData = false
    // Set only while processVideos has started a filter-driven chain. While it is false,
    // processVideos ignores batches from ordinary scroll loads, so those never start a chain
    // themselves.
    private var isLoadingMore = false
    private var refreshPending = false // 标记是否有刷新等待显示

    // 过滤回调接口
    private var filterCallback: VideoFilter? = null

    // 视图组件
    private lateinit var headerView: View
    private lateinit var userHeadView: ImageView
    private lateinit var usernameView: TextView
    private lateinit var fansView: TextView
    private lateinit var videoCountView: TextView
    private lateinit var videoTimeView: TextView
    private lateinit var recommendTitleView: TextView
    private lateinit var followView: TextView
    var liveTitleView: TextView? = null
    var liveNoticeView: LinkBrowserTextView? = null
    var liveNoticePickView: ImageView? =null

    // The guard is needed because followView is lateinit and only assigned in onViewCreated. Not
    // following shows a blue shape and a "+ " prefix; following shows the themed background.
    private fun updateFollowButton() {
        if (!isViewCreated) return

        if (!isFollowing) {
            followView.background = baseActivity.getDrawable(R.drawable.nn_category_blue_shape_15r)
            followView.text = "+ " + getResString(R.string.cmm_follow)
        } else {
            followView.text = getResString(R.string.cmm_following)
            followView.background = theme.support.content.res.ColorResolver.getDrawable(baseActivity, R.drawable.nn_playback_follow_bg)
        }
    }

    // Requests page `page` for the current playback and does nothing when playback is null. A
    // non-empty result advances page and completes the footer. An empty one ends load-more and
    // disables it, which also stops any filter chain, since processVideos checks isLoadMoreEnable.
    fun loadMoreVideos() {

        playback?.let { playback ->
            videoViewModel.loadRecommendations(
                playback.v_id,
                playback.author_info.user_id,
                playback.game_key,
                page,
                pageSize,
                object : PlaybackProtocol.Callback2<PlayBackRecomendList> {
                    override fun onSuccess(playBackRecomendList: PlayBackRecomendList) {
                        // The response can arrive after the view is destroyed. This guard keeps it
                        // away from the views and the adapter.
                        if (!isViewCreated) return

                        // Only emptiness counts, not pageSize. A page of 5 items still sets
                        // hasMoreData and advances page.
                        hasMoreData = playBackRecomendList.video_list.size > 0
                        if (hasMoreData) {
                            page++
                            completeLoadMore()
                        } else {
                            finishLoadMore()
                        }
                        // Runs after page has advanced, so a filter chain started from these items
                        // asks for the next page.
                        addNewVideos(playBackRecomendList.video_list)
                    }

                    override fun onFail(failEntity: FailEntity?) {
                        if (!isViewCreated) return
                        // Only the footer is marked failed. page is unchanged, so a retry requests
                        // the same page.
                        failLoadMore()
                    }
                }
            )
        }
    }


    // Starts two independent requests: the follow state (from the server when logged in, from
    // FollowManager's cache otherwise) and the recommendation page held in `page`. setPlayback and
    // onChatShown reset that to 1 first.
    fun loadInitialData() {
        if (UserSession.isLoggedIn()) {
            playback?.let { video ->
                videoViewModel.checkFollowing(
                    video.author_info.user_id,
                    object : FollowStateCallback {
                        override fun onResult(isFollowed: Boolean) {
                            if (!isViewCreated) return
                            isFollowing = isFollowed
                            updateFollowButton()
                        }
                    }
                )
            }
        } else {
            playback?.let { video ->
                isFollowing = FollowManager.getInstance().isFollowCached(video.author_info.user_id)
                updateFollowButton()
            }
        }
        playback?.let { playback ->
            videoViewModel.loadRecommendations(
                playback.v_id,
                playback.author_info.user_id,
                playback.game_key,
                page,
                pageSize,
                object : PlaybackProtocol.Callback2<PlayBackRecomendList> {
                    override fun onSuccess(playBackRecomendList: PlayBackRecomendList) {
                        if (!isViewCreated) return

                        val recommend = playBackRecomendList
                        recommendTitleView.visibility = View.VISIBLE
                        // recommend_type 0 selects the "more playback" title and any other value
                        // the "more recommend" title. An empty list then hides the title,
                        // overriding the VISIBLE set above.
                        if (recommend.recommend_type == 0) {
                            recommendTitleView.text = getResString(R.string.playbacks_more_playback)
                        } else {
                            recommendTitleView.text = getResString(R.string.playbacks_more_recommond)
                        }
                        if (recommend.video_list.size == 0) {
                            recommendTitleView.visibility = View.GONE
                        }
                        // setNewData replaces the list instead of appending, so a reload after the
                        // chat reappears does not duplicate items.
                        recommendAdapter.setNewData(recommend.video_list)
                        stopRefresh()
                        hasMoreData = recommend.video_list.size > 0
                        if (hasMoreData) {
                            page++
                        } else {
                            finishLoadMore()
                        }
                        // With isLoadMore false the filter runs whatever isLoadingMore holds, so
                        // the first page can start a chain.
                        processVideos(recommend.video_list, false)
                    }

                    override fun onFail(failEntity: FailEntity?) {
                        if (!isViewCreated) return
                        // On failure the title stays hidden, the spinner stops, and page is not
                        // advanced.
                        recommendTitleView.visibility = View.GONE
                        stopRefresh()
                    }
                }
            )
        }
    }

    // Fills the header from playback. The recommend title is left INVISIBLE rather than GONE until
    // loadInitialData's response decides whether to show it.
    private fun bindHeaderData() {
        if (!isViewCreated) return

        recommendTitleView.visibility = View.INVISIBLE
        playback?.let { video ->
            AppHelper.getImageLoader().displayImage(
                DispatcherUrls.resolveImgUrl(video.author_info.pic),
                userHeadView,
                R.drawable.nn_icon_me_userhead_default
            )

            usernameView.text = video.author_info.login_name
            fansView.text = "${getResString(R.string.cmm_fans)}: ${video.author_info.fans}"
            videoCountView.text = video.view_num.toString()


            videoTimeView.text = PlaybackUtils.formatDate(video.publish_time.toLong())

            // The follow button is hidden when the author is the session user.
            if (video.author_info.user_id == UserSession.getUserId()) {
                followView.visibility = View.GONE
            } else {
                followView.visibility = View.VISIBLE
            }
            // An empty title leaves the view's current text in place.
            if (liveTitleView != null && !TextUtils.isEmpty(video.title)) {
                liveTitleView!!.text = video.title
            }
            if (playback != null && liveNoticeView != null) {
                // An empty intro shows a placeholder string. Otherwise the text is the intro
                // label, a colon, then video_intro.
                if (TextUtils.isEmpty(playback!!.video_intro)) {
                    liveNoticeView!!.setLinkTextWithIcon(
                        getResString(R.string.playback_intro_empty),
                        R.drawable.nn_live_notice_icon
                    )
                } else {
                    liveNoticeView!!.setLinkTextWithIcon(
                        getResString(R.string.cmm_intro) + ":" + playback!!.video_intro,
                        R.drawable.nn_live_notice_icon
                    )
                }
                // Both views are switched to full width, wrap-content height, multi-line and no
                // ellipsizing. ExpandArrowUpdater is posted so it runs later on the UI thread,
                // after these layout changes.
                if (liveNoticeView != null && liveTitleView != null) {
                    val liveTitle = liveTitleView!!.layoutParams
                    if (liveTitle != null) {
                        liveTitle.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    if (liveTitle != null) {
                        liveTitle.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    liveTitleView!!.layoutParams = liveTitle
                    val liveNotice = liveNoticeView!!.layoutParams
                    if (liveNotice != null) {
                        liveNotice.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    if (liveNotice != null) {
                        liveNotice.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    liveNoticeView!!.layoutParams = liveNotice
                    liveTitleView!!.setSingleLine(false)
                    liveTitleView!!.setEllipsize(null)
                    liveNoticeView!!.setSingleLine(false)
                    liveNoticeView!!.setEllipsize(null)
                    liveNoticeView!!.post(ExpandArrowUpdater(this))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onEventBusMainThread(event: EventWrapper<*>?) {
        super.onEventBusMainThread(event)
        // Both follow codes act only when the event's FollowEntity targets this playback's author.
        // Follow events for other users are ignored.
        if (event == null || !isViewCreated) return
        when (event.eventCode) {
            // 取消关注成功
            45077 -> {
                if (playback == null) return

                event.data?.let { ed ->
                    if (ed is FollowEntity) {
                        val uid = ed._targetUserId
                        playback?.let { video ->
                            if (video.author_info != null && uid == video.author_info.user_id) {
                                isFollowing = false
                                showToast(getResString(R.string.home_unfollow_success))
                                updateFollowButton()
                                updateFans( ed.fans)
                            }
                        }
                    }
                }
            }
            // 关注成功
            45075 -> {
                if (playback == null) return

                event.data?.let { ed ->
                    if (ed is FollowEntity) {
                        val uid = ed._targetUserId
                        playback?.let { video ->
                            if (video.author_info != null && uid == video.author_info.user_id) {
                                isFollowing = true
                                showToast(getResString(R.string.home_follow_success))
                                updateFollowButton()
                                updateFans(ed.fans)
                            }
                        }
                    }
                }
            }
        }
    }
    // Writes the count to the header and stores it as a string in the playback's author info. It
    // then posts event 45379 carrying that playback.
    private fun updateFans(int: Int){
        fansView.text = "${getResString(R.string.cmm_fans)}: ${int}"
        playback?.author_info?.fans = int.toString()
        // 通知回放数据已更新
        postEvent(EventWrapper(45379,  playback))
    }

    // The header must be inflated and its lateinit views assigned before bindHeaderData and the
    // listeners run. recyclerView.parent is passed only for layout params, with attachToRoot
    // false. The header is then handed to the adapter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // The refresh indicator stops at 82dp, and a pull must travel 120dp before a refresh
        // triggers.
        swipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dpToPx(baseActivity, 82f))

        swipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(mContext, 120f))

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = recommendAdapter

        // 设置头部布局
        headerView = layoutInflater.inflate(
            R.layout.nn_activity_playback_detail_header,
            recyclerView.parent as ViewGroup,
            false
        )

        userHeadView = headerView.findViewById(R.id.iv_user_head)
        usernameView = headerView.findViewById(R.id.tv_username)
        fansView = headerView.findViewById(R.id.tv_fans)
        videoCountView = headerView.findViewById(R.id.tv_video_count)
        videoTimeView = headerView.findViewById(R.id.tv_video_time)
        followView = headerView.findViewById(R.id.tv_follow)
        recommendTitleView = headerView.findViewById(R.id.tv_recommend_title)
        liveTitleView = headerView.findViewById(R.id.tv_live_title)
        liveNoticeView = headerView.findViewById(R.id.tv_live_notice)
        liveNoticePickView = headerView.findViewById(R.id.iv_live_notice_pick)

        userHeadView.setOnClickListener(AuthorProfileClickListener(this))
        liveNoticePickView?.setOnClickListener(ExpandToggleListener(this))
        bindHeaderData()
        recommendAdapter.addHeaderView(headerView)
        swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        recommendAdapter.setOnItemClickListener(PlaybackItemClickListener(this))

        // The load-more listener is bound to recyclerView, with VerticalLoadMoreView as the
        // footer.
        recommendAdapter.setOnLoadMoreListener(LoadMoreListener(this), recyclerView)
        recommendAdapter.setLoadMoreView(VerticalLoadMoreView())
        followView.setOnClickListener(FollowClickListener(this))
    }
    private fun toggleNoticeExpand(expand: Boolean) {
        TextExpandHelper.toggleExpand(baseActivity, liveNoticeView, liveTitleView, expand)
    }


    // Example chain: the first page's filter returns false, so isLoadingMore becomes true and
    // loadMoreVideos runs. Its addNewVideos then calls back here with isLoadMore true, which
    // passes the flag check and filters again. This repeats until the filter accepts, a page is
    // empty, or load-more is disabled.
    fun processVideos(videoList: List<PlayBackEntity>, isLoadMore: Boolean) {
        if (videoList.isEmpty()) return
        if (isLoadMore && !isLoadingMore) return

        // 过滤回调返回 false 时继续加载下一页
        if (filterCallback?.filter(videoList) == false && recommendAdapter.isLoadMoreEnable) {
            isLoadingMore = true
            loadMoreVideos()
        } else {
            isLoadingMore = false
        }
    }

    // Casts the batch to ArrayList and removes, in place, every item whose v_id is already in the
    // adapter. Example: the adapter holds A and B and the batch is B and C, so only C is added.
    private fun addNewVideos(newVideos: List<PlayBackEntity>?) {
        if (newVideos.isNullOrEmpty()) return
        val vidoes = newVideos as ArrayList<PlayBackEntity>
        recommendAdapter.data.forEach { existing ->
            val iterator = vidoes.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().v_id == existing.v_id) {
                    iterator.remove()
                }
            }
        }

        // The filter sees the deduplicated batch before addData appends it. When every item was a
        // duplicate, nothing is added and the filter is not consulted.
        if (vidoes.isNotEmpty()) {
            processVideos(vidoes, true)
            recommendAdapter.addData(vidoes)
        }
    }

    // The null check covers the synthetic view lookup when no view exists.
    private fun stopRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun completeLoadMore() {
        recommendAdapter.loadMoreComplete()
    }

    // Disabling load-more after loadMoreEnd is what processVideos reads through isLoadMoreEnable
    // to stop chaining.
    private fun finishLoadMore() {
        recommendAdapter.loadMoreEnd()
        recommendAdapter.setEnableLoadMore(false)
    }

    private fun failLoadMore() {
        recommendAdapter.loadMoreFail()
    }

    override fun onChatShown(height: Int) {
        // Each hide-then-show cycle of the chat rebuilds the header and reloads from the first
        // page.
        if (refreshPending) {
            bindHeaderData()
            page = 1
            loadInitialData()
            refreshPending = false
        }
    }

    // Only sets the flag; the reload waits for onChatShown.
    override fun onChatHidden() {
        refreshPending = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Builds a confirm dialog naming the author, with the name trimmed by CommonUtils. The cancel
    // button gets no listener and the confirm button gets a PrivilegeCallback for this playback.
    // Nothing is shown when playback is null or create returns null.
    fun showUnfollowDialog() {
        playback?.let { video ->
            val content = baseActivity.getString(
                R.string.me_unfollow_confirm,
                CommonUtils.trimTextSafe(video.author_info.login_name)
            )
            val confirmText = baseActivity.getString(R.string.cmm_unfollow)
            val cancelText = baseActivity.getString(R.string.cmm_cancel)
            val dlg: ConfirmDialog?= ConfirmDialog.create(baseActivity)
            dlg?.apply {
                setContent(content)
                setNegativeButton(cancelText, null as? DialogInterface.OnCancelListener?)
                setPositiveButton(confirmText, PrivilegeCallback(video))
                show()
            }
        }
    }

    // Requires all three header views. collapse true collapses the notice, tags the arrow false
    // and shows the down icon; otherwise it expands, tags true and shows the up icon, so the tag
    // mirrors the expanded state.
    internal fun toggleLiveNotice(collapse: Boolean) {
        if (liveNoticePickView == null || liveNoticeView ==null || liveTitleView ==null) {
            return
        }
        if (collapse) {
            toggleNoticeExpand(false)
            liveNoticePickView!!.tag = false
            liveNoticePickView!!.setImageDrawable(
                theme.support.content.res.ColorResolver.getDrawable(mContext, R.drawable.nn_live_notice_down)
            )
        } else {
            toggleNoticeExpand(true)
            liveNoticePickView!!.tag = true
            liveNoticePickView!!.setImageDrawable(
                theme.support.content.res.ColorResolver.getDrawable(mContext, R.drawable.nn_live_notice_up)
            )
        }
    }

    // 提供数据的方法
    fun getPlayback(): PlayBackEntity? = playback

    // Clears the list and resets page, but neither rebinds the header nor starts a load. Those
    // happen in onViewCreated, loadInitialData and onChatShown.
    fun setPlayback(playback: PlayBackEntity) {
        this.playback = playback
        // 重置分页
        this.page=1;
        this.recommendAdapter.setNewData(ArrayList())
    }

    // 设置过滤回调
    fun setFilterCallback(callback: VideoFilter) {
        // Only one filter is held, and a later call replaces it.
        this.filterCallback = callback
    }

}
