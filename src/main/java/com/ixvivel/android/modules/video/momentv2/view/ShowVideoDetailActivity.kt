/*
 * Plays one short video from a list passed in the intent, and shows its details, like and favorite
 * state, sharing, and a two-layer comment panel. onCreate reads the list and position, attaches
 * the shared ShortVideoPlayer to this screen's texture, wires the pager and the comment views, and
 * asks VideoDetailPresenter for the detail. That detail comes back through bindVideoDetail, or
 * through onVideoInfoLoadFailed if the request fails. videoList, currentPosition and
 * videoDetailInfo are the state the handlers share: many of them check currentPosition against the
 * list before indexing it. Comment results from the presenter are dropped unless their video id or
 * parent comment id still matches what is shown. Split-out handler classes reach private steps
 * through the Launcher forwarders, and onDestroy detaches the player and dismisses every dialog.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import com.pribevel.android.R
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.ScreenUtils
import app.util.CommonUtils
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.playback.player.VisibilityAnimator
import com.ixvivel.android.modules.video.momentdetail.MomentMenuDialog
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.delegate.VideoLoadingDelegate
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo
import com.ixvivel.android.modules.video.momentv2.widget.SwitchVideoRoomLayout
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.FollowEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import app.session.UserSession
import app.shortvideo.presenter.VideoDetailPresenter
import app.analytics.AppLogger
import app.util.text.StringUtil

import kotlinx.android.synthetic.main.activity_show_video_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@PresenterBinding(VideoDetailPresenter::class)
class ShowVideoDetailActivity : BaseMvpAcitivty<VideoDetailView, VideoDetailPresenter>(), VideoDetailView {
    /**
     * Null until bindVideoDetail runs, so like, collect, follow and comment actions that go
     * through it do nothing before the detail (or its fallback) arrives.
     */
    internal var videoDetailInfo: VideoDetailInfo? = null
    /**
     * Filled from the intent in onCreate; every position-based step indexes into it with
     * currentPosition.
     */
    internal lateinit var videoList: ArrayList<ShortVideoItem>
    /**
     * Stays -1 when no position was passed, and every guarded step treats that as "no current
     * video".
     */
    internal var currentPosition: Int = -1
    /**
     * Read from the intent; onDestroy hands it to the player's setAutoAdvance.
     */
    private var fromProfile: Boolean = false
    /**
     * Read by bindVideoDetail, which runs again after every swipe. It is cleared on the first
     * bind, so the comment panel opens only once.
     */
    private var showCommentOnStart: Boolean = false
    /**
     * Passed to loadMoreComments as its sort type (the presenter keeps the page). Nothing here
     * assigns it, so the panel and its later pages load by time (0).
     */
    private var commentPage: Int = 0
    /**
     * Keeps the delete confirmation that was shown last, so its own listeners and onDestroy can
     * dismiss it.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Defaults to "home_moment" and is forwarded to likeVideo and reportComment.
     */
    internal var momentPosition: String = "home_moment"
    /**
     * Lazy, but onCreate touches it when it sets the menu listener, so it exists from creation on.
     */
    internal val momentMenuDialog by lazy { MomentMenuDialog() }
    /**
     * Set only when the position check in onCreate passes; onSdCardPermissionGranted repeats that
     * check before using it.
     */
    private lateinit var shareDelegate: VideoShareDelegate
    /**
     * Replaced on each initCommentViews call and set to null in onDestroy.
     */
    internal var commentInputDialog: CommentInputDialog? = null
    /**
     * Read by isStatusBarColorEnabled, so it is computed first thing in onCreate.
     */
    private var hasNotch: Boolean = false
    /**
     * Set when the comment panel or the input is opened.
     */
    private var commentVisible: Boolean = false
    /**
     * Set by the pager handler when a switch animation ends.
     */
    internal var switchEnabled: Boolean = true
    /**
     * One animator shared by slideInPanel and slideOutPanel for both comment layers.
     */
    private val panelAnimator = VisibilityAnimator()
    /**
     * onDestroy removes all of its pending callbacks and messages, so nothing posted to it runs
     * after the screen is gone.
     */
    internal val handler = WeakHandler()
    /**
     * Null until showGuideView inflates the guide stub.
     */
    internal var guideView: View? = null
    /**
     * Created in onCreate before the first attachAndShow call.
     */
    internal lateinit var loadingDelegate: VideoLoadingDelegate

    companion object Launcher {
        /**
         * The extra keys written here are the ones onCreate reads; showComment makes the first
         * detail bind open the comment panel.
         */
        fun start(context: Context, videoList: List<ShortVideoItem>, position: Int,
                  showComment: Boolean, momentPosition: String,
                  fromMyVideo: Boolean) {
            context.startActivity<ShowVideoDetailActivity>(
                    "video_list_key" to videoList,
                    "position_key" to position,
                    "show_comment_key" to showComment,
                    "moment_position_key" to momentPosition,
                    "from_my_video" to fromMyVideo
            )
        }

        // Static forms the split-out handlers of this screen call to reach its private steps.
        @JvmStatic
        fun runToggleLike(activity: ShowVideoDetailActivity) = activity.toggleLike()

        @JvmStatic
        fun runShowDeleteConfirm(activity: ShowVideoDetailActivity, commentId: String?, position: Int) = activity.showDeleteConfirm(commentId, position)

        @JvmStatic
        fun runInitCommentViews(activity: ShowVideoDetailActivity) = activity.initCommentViews()

        /**
         * Sets the blurred background for any list position, not just the current one.
         */
        @JvmStatic
        fun loadBlurBackground(activity: ShowVideoDetailActivity, position: Int) = activity.loadBlurBackground(position)

        @JvmStatic
        fun hideCommentPanel(activity: ShowVideoDetailActivity, view: View) = activity.slideOutPanel(view)

        @JvmStatic
        fun setSwitchEnabled(activity: ShowVideoDetailActivity, switchEnabled: Boolean) {
            activity.switchEnabled = switchEnabled
        }

        @JvmStatic
        fun refreshPlayback(activity: ShowVideoDetailActivity) = activity.refreshPlayback()

        /**
         * Returns null until the detail has been bound.
         */
        @JvmStatic
        fun getVideoDetailInfo(activity: ShowVideoDetailActivity): VideoDetailInfo? = activity.videoDetailInfo

        @JvmStatic
        fun getMomentPosition(activity: ShowVideoDetailActivity): String = activity.momentPosition

        @JvmStatic
        fun getGuideView(activity: ShowVideoDetailActivity): View? = activity.guideView
    }

    /**
     * The first comment layer's callback; the split-out listeners reach this screen through
     * activity.
     */
    abstract class ShowVideoDetailCallback(@JvmField val activity: ShowVideoDetailActivity) : CommentViewMarker

    /**
     * The status bar is hidden on this screen.
     */
    override fun isStatusBarVisible(): Boolean = false

    /**
     * On notched screens onCreate clears FLAG_FULLSCREEN, and the status bar colour is then left
     * alone.
     */
    override fun isStatusBarColorEnabled(): Boolean = !hasNotch

    override fun getLayoutId(): Int = R.layout.activity_show_video_detail

    /**
     * Closes the topmost panel first: if both layers are open, the first back press hides only the
     * reply layer, the second hides the comment list, and only the third leaves the screen.
     */
    override fun onBackPressed() {
        if (second_layer_comment.visibility == View.VISIBLE) {
            slideOutPanel(second_layer_comment)
        } else if (first_layer_comment.visibility == View.VISIBLE) {
            slideOutPanel(first_layer_comment)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // hasNotch has to be known before super.onCreate, since isStatusBarColorEnabled depends on
        // it.
        hasNotch = CommonUtil.hasNotch(this)
        if (hasNotch) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        super.onCreate(savedInstanceState)

        EventBus.getDefault().post(EventWrapper<Any>(40980))

        loadingDelegate = VideoLoadingDelegate(this)

        // Both the list and the position must be present; otherwise the screen finishes.
        if (intent.hasExtra("video_list_key") && intent.hasExtra("position_key")) {
            videoList = intent.extras?.getParcelableArrayList("video_list_key")
                    ?: ArrayList()
            // A missing or unreadable position becomes -1, which later guards treat as invalid.
            currentPosition = intent.extras?.getInt("position_key", -1) ?: -1
            showCommentOnStart = intent.extras?.getBoolean("show_comment_key") ?: false
            momentPosition = intent.extras?.getString("moment_position_key", "home_moment")
                    ?: "home_moment"

            fromProfile = intent?.extras?.getBoolean("from_profile_key", false) ?: false
            val fromMyVideos = intent?.extras?.getBoolean("from_my_video", false)
        } else {
            finish()
        }

        // Both comment layers are 63% of the screen height and pinned to the bottom. On a 2000px
        // screen that is 1260px, which is also the distance the slide animations move them, since
        // they use view.height.
        first_layer_comment.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight(this) * 0.63).toInt(),
                Gravity.BOTTOM)
        second_layer_comment.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight(this) * 0.63).toInt(),
                Gravity.BOTTOM)

        iv_show_video_detail_back.setOnClickListener {
            onBackPressed()
        }
        iv_show_video_detail_replay.setOnClickListener {
            refreshPlayback()
        }
        // Liking goes through the login callback; toggleLike still checks the session itself and
        // returns early when logged out.
        ly_show_video_detail_like.setOnClickListener {
            LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                override fun invoke() {
                    toggleLike()
                }
            })
        }
        // Acts as a toggle for the first layer; slideOutPanel clears commentVisible again.
        tv_show_video_comment_num.setOnClickListener {
            if (commentVisible) {
                slideOutPanel(first_layer_comment)
            } else {
                commentVisible = true
                showCommentPanel()
            }
        }
        iv_show_video_detail_avatar.setOnClickListener {
        }
        tv_show_video_comment.setOnClickListener {
            commentVisible = true
            // Opens the input with no target comment, so a sent text becomes a top-level comment.
            commentInputDialog?.showForComment(null, null)
        }
        iv_show_video_detail_more.setOnClickListener {
            // The menu is told whether the viewer is the author; before the detail loads, the null
            // author id never matches, so the viewer is treated as not the author.
            momentMenuDialog.showMenu(supportFragmentManager, videoDetailInfo?.author_id == UserSession.getUserId().toLong())
        }
        iv_show_video_share.setOnClickListener {
            // directly share
            onSdCardPermissionGranted()
        }
        iv_show_video_collect.setOnClickListener {
            LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                override fun invoke() {
                    videoDetailInfo?.let { detailInfo ->
                        getPresenter()?.toggleVideoLike(detailInfo.v_id ?: "", detailInfo.is_favorite == 1)
                    }
                }
            })
        }

        // play video
        if (videoList.size > currentPosition && currentPosition != -1) {
            // loading and waiting for video info before play video
            loadingDelegate.attachAndShow(contentView, videoList[currentPosition].video_pic)

            ShortVideoPlayer.getInstance().addItem(videoList[currentPosition], true, true)

            // The player is a shared singleton: this screen attaches its texture view and listener
            // here, and onDestroy removes both.
            ShortVideoPlayer.getInstance().apply {
                addTextureController(video_detail_texture)
                setListener(ShowVideoPlayerListener(this@ShowVideoDetailActivity))
            }
        } else {
            finish()
            return
        }

        // The pager starts at the same index as the player, and its swipes go to
        // SwitchVideoRoomHandler.
        switch_video_layout.setCurrentIndex(currentPosition)
        switch_video_layout.setCallback(SwitchVideoRoomHandler(this))

        initCommentViews()

        momentMenuDialog.setListener(MomentMenuActionHandler(this))

        // prepare sharing and load the detail of the current video
        if (currentPosition > -1 && videoList.size > currentPosition) {
            shareDelegate = VideoShareDelegate(this).apply {
                bindView(contentView)
            }

            // The answer comes back through bindVideoDetail, or through onVideoInfoLoadFailed if
            // the request fails.
            getPresenter()?.loadVideoDetail(videoList[currentPosition].v_id ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the player outlives this screen, it is paused, stripped of this screen's
        // texture, current item and listener, and left marked for reload.
        ShortVideoPlayer.getInstance().apply {
            setAutoAdvance(fromProfile)
            reportStats()
            pauseAndMarkReload(true)
            removeTextureController(video_detail_texture)
            removeCurrentItem()
            setListener(null)
        }

        // Released only after the player no longer references it.
        video_detail_texture.release()

        // release comment input dialog
        commentInputDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        commentInputDialog = null

        // release confirm delete dialog
        confirmDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        confirmDialog = null

        // release more menu dialog
        momentMenuDialog.dialog?.let {
            if (it.isShowing) {
                momentMenuDialog.dismissAllowingStateLoss()
            }
        }

        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Playback is brought back only if the shared player is paused, by advancing it to the current
     * list item again.
     */
    override fun onResume() {
        super.onResume()
        if (resumed) {
            ShortVideoPlayer.getInstance().also { playerManager ->
                if (playerManager.isPaused) {
                    if (currentPosition > -1 && videoList.size > currentPosition) {
                        ShortVideoPlayer.getInstance().advanceToItem(videoList[currentPosition])
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing or preparing, so a player that is already paused or idle is
        // left alone.
        if (ShortVideoPlayer.getInstance().isPlaying || ShortVideoPlayer.getInstance().isPreparing) {
            ShortVideoPlayer.getInstance().pause()
        }
    }

    /**
     * Sends the like request first, then updates local state optimistically. Liking turns is_liked
     * 0 into 1 and the count 99 into 100, and plays the SVGA once; unliking does the reverse and
     * shows the static icon. The new state is then copied to the first comment layer and the list
     * item, and the item is posted under event 40988.
     */
    private fun toggleLike() {

        if (!UserSession.isLoggedIn()) {
            return
        }

        videoDetailInfo?.let { videoInfo ->
            getPresenter()?.likeVideo(momentPosition, videoInfo)

            if (videoInfo.is_liked == 0) {
                videoInfo.apply {
                    is_liked = 1
                    liked_nums += 1

                    tv_show_video_like_num.text = CommonUtils.formatCount(videoInfo.liked_nums)

                    // One loop, so the animation plays once per like.
                    svga_video_show_detail_like.loops = 1
                    svga_video_show_detail_like.callback = LikeAnimationCallback()
                }

                val svgaParser = SVGAParser(this)
                // The asset is parsed on every like. On a parse error the counter has already
                // changed, but the icon does not.
                svgaParser.parse("nn_show_video_detail_like.svga", object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The static icon is hidden but already set to the liked image behind the
                        // animation.
                        iv_show_video_detail_like.visibility = View.INVISIBLE
                        svga_video_show_detail_like.visibility = View.VISIBLE
                        iv_show_video_detail_like.setImageResource(R.drawable.nn_icon_show_video_detail_like)
                        svga_video_show_detail_like.setVideoItem(videoItem)
                        svga_video_show_detail_like.startAnimation()
                    }

                })
            } else {
                videoInfo.apply {
                    is_liked = 0
                    liked_nums -= 1

                    tv_show_video_like_num.text = CommonUtils.formatCount(videoInfo.liked_nums)

                    svga_video_show_detail_like.visibility = View.INVISIBLE
                    iv_show_video_detail_like.visibility = View.VISIBLE
                    iv_show_video_detail_like.setImageResource(R.drawable.nn_icon_show_video_detail_unlike)
                }
            }

            first_layer_comment?.updateLikeState(videoInfo.is_liked == 1,
                    videoInfo.liked_nums)

            // The list item is updated only when the position is valid.
            if (currentPosition > -1 && videoList.size > currentPosition) {
                val videoItem = videoList[currentPosition]
                videoItem.is_liked = videoInfo.is_liked
                videoItem.liked_nums = videoInfo.liked_nums
                postEvent(EventWrapper(40988, videoItem))
            }
        }
    }

    // Forms the split-out click listener of this screen calls.
    internal fun runShowCommentPanel() = showCommentPanel()

    /**
     * Does nothing before the detail is bound.
     */
    internal fun onFollowMoment() {
        videoDetailInfo?.let { getPresenter()?.showAuthorCard(baseActivity, it) }
    }

    private fun showCommentPanel() {
        // Before the detail loads, an empty video id is sent.
        getPresenter()?.loadMoreComments(videoDetailInfo?.v_id ?: "", commentPage)
        slideInPanel(first_layer_comment)
    }

    /**
     * Binds the first layer to the current item and sets its callbacks; it also creates a new
     * input dialog each time it is called. The list binding is skipped when the position is past
     * the list.
     */
    private fun initCommentViews() {
        // comment list
        if (videoList.isNotEmpty() && videoList.size > currentPosition) {
            first_layer_comment.bindVideoItem(
                    videoList[currentPosition]
            )
            first_layer_comment.setCallback(object : ShowVideoDetailCallback(this) {
                override fun onLikeChanged(liked: Boolean) {
                    LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                        override fun invoke() {
                            toggleLike()
                        }
                    })
                }

                // A null comment is ignored. Otherwise replies are requested, the reply layer
                // opens for that comment, and when push is set the input also opens aimed at it.
                override fun onCommentClick(comment: VideoCommentItem?, position: Int, push: Boolean) {
                    if (comment != null) {
                        getPresenter()?.loadReplies(comment, true)
                        showSecondLayerComments(comment, position)
                        if (push) {
                            commentInputDialog?.showForComment(comment.getVideoComment(), null)
                        }
                    }
                }

                override fun onCommentCountChanged(added: Boolean) {
                    videoDetailInfo?.let { video ->
                        val commentsCount = video.comment_nums
                        // Adjusts the shown total by one; a count of 12 becomes 13 on an add and
                        // 11 on a removal.
                        video.comment_nums = if (added) commentsCount + 1 else commentsCount - 1
                        tv_show_video_comment_num.text = CommonUtils.formatCount(video.comment_nums)
                    }
                }

                override fun onLoadMoreComments(videoId: String) {
                    getPresenter()?.loadMoreComments(videoId, commentPage)
                }

                override fun onSortChanged(sortType: Int) {
                    // Ignored until the detail with its video id is bound.
                    videoDetailInfo?.v_id?.let { getPresenter()?.refreshComments(it, sortType) }
                }

                override fun onBottomLikeClicked(liked: Boolean) {
                    onLikeChanged(liked)
                }

                override fun onCommentDelete(commentId: String, layer: Int) {
                    // Deleting waits for login and is carried out by PendingCommentAction with the
                    // comment id and layer.
                    LoginActivity.startLoginWithCallback(baseActivity, "", PendingCommentAction(this, commentId, layer))
                }
            })
        }

        commentInputDialog = CommentInputDialog(this, object : CommentInputCallback {

            override fun onCommentSend(content: String, triggerData: String?, commentPos: Int) {
                LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        // Each send is routed through login before submitReply posts it.
                        submitReply(content, triggerData, commentPos)
                    }
                })
            }
        })
    }

    /**
     * Rebuilds playback from scratch: the item is removed, added back, and the player reloads.
     */
    private fun refreshPlayback() {
        if (currentPosition > -1 && videoList.size > currentPosition) {
            ShortVideoPlayer.getInstance().removeCurrentItem()
            ShortVideoPlayer.getInstance().addItem(videoList[currentPosition], true, true)
            ShortVideoPlayer.getInstance().reload()
        }
    }

    override fun showCommentList(data: MutableList<VideoCommentItem>) {
        // Unlike updateFirstLayerComments, this does not check the video id.
        first_layer_comment?.showComments(data, true)
    }

    override fun updateFirstLayerComments(data: MutableList<VideoCommentItem>, loadMore: Boolean, vid: String) {
        // Results are shown only if they are for the video still on screen, so a late page for a
        // video the user has swiped away from is dropped.
        if (currentPosition > -1 && videoList.size > currentPosition && videoList[currentPosition].v_id == vid) {
            first_layer_comment?.showComments(data, loadMore)
        }
    }

    override fun updateSecondLayerComments(data: MutableList<VideoCommentItem>, loadMore: Boolean, cpid: String) {
        // sourceTag holds the parent comment id set by showSecondLayerComments, so only replies to
        // the open comment are loaded.
        if (second_layer_comment?.sourceTag == cpid) {
            second_layer_comment?.loadComments(data, loadMore)
        }
    }

    override fun onVideoListLoaded(data: List<ShortVideoItem>) {
    }

    override fun onCommentsCleared(vid: String) {
        // Clears only when the cleared video is still the current one.
        if (currentPosition > -1 && videoList.size > currentPosition && videoList[currentPosition].v_id == vid) {
            // clear first comment layer
            first_layer_comment?.showComments(ArrayList<VideoCommentItem>(), false)
        }
    }

    override fun onReplyCleared(cpid: String) {
        // Clears only the reply layer that shows the matching parent comment.
        if (second_layer_comment?.sourceTag == cpid) {
            // clear second comment layer
            second_layer_comment?.loadComments(ArrayList<VideoCommentItem>(), false)
        }
    }

    override fun onCommentPosted(videoComment: VideoComment, cpid: String?, commentPosition: Int) {
        Toast.makeText(this, getString(R.string.moment_comment_success), Toast.LENGTH_SHORT).show()

        // A non-empty cpid or a non-zero position marks a reply: it goes into the reply layer and
        // bumps that parent's count in the first layer. With no cpid and position 0, the comment
        // is inserted at the top of the first layer.
        if (!TextUtils.isEmpty(cpid) || commentPosition != 0) {

            second_layer_comment?.addComment(VideoCommentItem(videoComment, 1))
            first_layer_comment?.updateCommentCount(cpid, true)
        } else {
            first_layer_comment?.addComment(0, VideoCommentItem(videoComment, 0))
        }
    }

    override fun onCommentFailed() {
        Toast.makeText(this, getString(R.string.moment_comment_fail), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns early when logged out. A non-empty triggerData makes it a reply, sent as type 1;
     * otherwise it is type 0.
     */
    private fun submitReply(content: String, triggerData: String?, position: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }

        videoDetailInfo?.let {
            val isReply = !TextUtils.isEmpty(triggerData)
            getPresenter()?.postComment(it.v_id ?: "", it.author_id, if (isReply) 1 else 0, content, triggerData,
                    position)
        }
    }

    /**
     * Only closing the first layer resets commentVisible. The panel slides from offset 0 down by
     * its own height.
     */
    private fun slideOutPanel(view: View) {
        if (view == first_layer_comment) {
            commentVisible = false
        }
        panelAnimator.translateView(false, this, view, 0, view.height)
    }

    private fun slideInPanel(view: View) {
        // Slides up from its own height to offset 0.
        panelAnimator.translateView(true, this, view, view.height, 0)
    }

    private fun showSecondLayerComments(commentItem: VideoCommentItem, position: Int) {
        // Nothing happens if a reply layer is already showing. Otherwise the layer is tagged with
        // the parent comment id, which later filters reply results, clear and delete events, and
        // old replies are cleared before it slides in.
        if (second_layer_comment?.visibility != View.VISIBLE) {
            second_layer_comment.sourceTag = commentItem.getVideoComment()?.comment_id
            second_layer_comment.videoItem = videoList[currentPosition]
            second_layer_comment.setCallback(
                    CommentActionHandler(
                            this,
                            commentItem, position
                    )
            )
            second_layer_comment.clearComments()
            slideInPanel(second_layer_comment)
        }
    }

    /**
     * Stores the detail and fills the header, counts, follow button, title, music and favorite
     * icon. This runs for the fetched detail and for the fallback built in onVideoInfoLoadFailed.
     */
    override fun bindVideoDetail(detail: VideoDetailInfo) {
        videoDetailInfo = detail
        cl_video_info.visibility = View.VISIBLE
        AppInitHelper.getImageLoader().displayImage(
                DispatcherUrls.resolveImgUrl(detail.author_avatar ?: ""),
                iv_show_video_detail_avatar, R.drawable.nn_icon_me_userhead_default)
        // hide follow button if is followed
        iv_show_video_detail_follow.visibility = if (detail.is_followed == 1 || detail.author_id == UserSession.getUserId().toLong()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        iv_show_video_detail_follow.setOnClickListener {
            getPresenter()?.showAuthorCard(baseActivity, detail)
        }

        first_layer_comment?.updateLikeState(detail.is_liked == 1, detail.liked_nums)

        iv_show_video_detail_like.setImageResource(if (detail.is_liked == 1) R.drawable.nn_icon_show_video_detail_like else R.drawable.nn_icon_show_video_detail_unlike)
        tv_show_video_like_num.text = CommonUtils.formatCount(detail.liked_nums)
        tv_show_video_comment_num.text = CommonUtils.formatCount(detail.comment_nums)
        // An empty name shows nothing; otherwise it is prefixed, so "foo" shows as "@foo".
        tv_show_video_author_name.text = if (TextUtils.isEmpty(
                        detail.author_name)) "" else "@${detail.author_name}"

        // title
        if (!TextUtils.isEmpty(detail.title)) {
            tv_show_video_title.visibility = View.VISIBLE
            tv_show_video_title.text = detail.title
        } else {
            tv_show_video_title.visibility = View.GONE
        }

        // music
        if (detail.music_info != null && !TextUtils.isEmpty(detail.music_info?.name)) {
            tv_show_video_music_name.visibility = View.VISIBLE
            tv_show_video_music_name.text = detail.music_info?.name
        } else {
            tv_show_video_music_name.visibility = View.GONE
        }

        // open the comment panel when the caller asked for it
        if (showCommentOnStart) {
            // Opens the comment panel once; the flag is cleared so later binds leave it closed.
            showCommentOnStart = false
            showCommentPanel()
        }
        // Reads the field set at the top of this method, so it reflects this detail.
        iv_show_video_collect.setImageResource(if (videoDetailInfo?.is_favorite == 1) R.drawable.nn_show_video_collect else R.drawable.nn_show_video_uncollect)
    }

    override fun onVideoInfoLoadFailed() {
        // Acts only while the activity is alive and the position is valid.
        if (isAlive && currentPosition > -1 && videoList.size > currentPosition) {
            Toast.makeText(this, getString(R.string.short_video_failed_to_load_video_info), Toast.LENGTH_SHORT).apply {
                show()
            }

            val basicInfo = videoList[currentPosition]
            // The detail is rebuilt from the list item's own fields, with fixed values for the
            // arguments the item lacks, so the screen still shows counts and, if asked, opens the
            // comments.
            bindVideoDetail(VideoDetailInfo(
                    basicInfo.v_id, basicInfo.video_pic, basicInfo.author_name, basicInfo.author_type,
                    basicInfo.author_avatar, basicInfo.video_link, basicInfo.title, basicInfo.author_id,
                    basicInfo.width, basicInfo.height, basicInfo.is_followed, basicInfo.liked_nums,
                    basicInfo.is_liked, basicInfo.view_nums, basicInfo.comment_nums, 10,
                    basicInfo.publish_time, 0, basicInfo.is_favorite, null))
        }
    }

    /**
     * Returns early when logged out. Confirming calls reportComment with the author, video, moment
     * position, comment id and position. confirmDialog is assigned right after showDialog, before
     * either listener can run, so both listeners find it set.
     */
    private fun showDeleteConfirm(commentId: String?, position: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }

        val dialog = ConfirmDialog.create(baseActivity)
        dialog.setMessage(resources.getString(R.string.moment_comment_confirm_delete))
        // Null listeners are passed with the button labels; the real listeners are set just below.
        dialog.setCancelButton(resources.getString(R.string.cmm_cancel), null as DialogInterface.OnCancelListener?)
        dialog.setConfirmButton(resources.getString(R.string.cmm_delete), null as ConfirmDialog.ConfirmListener?)
        dialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                confirmDialog?.dismiss()
                getPresenter()?.reportComment(videoDetailInfo?.author_id ?: 0,
                        videoDetailInfo?.v_id ?: "",
                        momentPosition,
                        commentId ?: "", position)
            }
        })
        dialog.setCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                confirmDialog?.dismiss()
            }
        })
        dialog.showDialog()
        confirmDialog = dialog
    }

    internal fun showGuideView() {
        // A ViewStub leaves the hierarchy once inflated, so after the first inflation this lookup
        // is null and the guide is not inflated again.
        if (guideView == null && findViewById<ViewStub>(R.id.view_stub_show_video_detail_guide) != null) {
            val guideStub = findViewById<ViewStub>(R.id.view_stub_show_video_detail_guide)
            // a stub without a parent has already been inflated
            if (guideStub.parent != null) {
                guideView = findViewById<ViewStub>(R.id.view_stub_show_video_detail_guide).inflate()
                guideView?.setOnClickListener {
                    guideView?.visibility = View.GONE
                }
            }
        }

        // The guide becomes visible only after its SVGA parses; the parsed item itself is not
        // used, and on error the guide stays hidden.
        SVGAParser(this).parse("nn_show_video_guide.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                guideView?.visibility = View.VISIBLE
            }

            override fun onError() {
            }
        })
    }

    private fun loadBlurBackground(position: Int) {
        // Falls back to the plain background drawable when the position is out of range or the
        // item has no picture.
        if (position > -1 && videoList.size > position && !TextUtils.isEmpty(videoList[position].video_pic)) {
            AppInitHelper.getImageLoader().displayFallbackImage(
                    DispatcherUrls.resolveImageDlUrl(videoList[position].video_pic), swipe_video_blur_img, R.drawable.nn_liveroom_bg_shape)
        } else {
            swipe_video_blur_img.setImageResource(R.drawable.nn_liveroom_bg_shape)
        }
    }

    override fun onSdCardPermissionGranted() {
        // Shares the current item with "detail" as its source.
        if (currentPosition > -1 && videoList.size > currentPosition) {
            shareDelegate.share(videoList[currentPosition], "detail")
        }
    }

    override fun onFavoriteChanged(vid: String, isChange: Boolean) {
        // When isChange is false, only a failure toast is shown.
        if (isChange) {
            // The detail and icon flip only if the event is for the video on screen; the toast and
            // log follow the new state.
            if (vid == videoDetailInfo?.v_id) {
                if (videoDetailInfo?.is_favorite == 0) {
                    videoDetailInfo?.is_favorite = 1
                    iv_show_video_collect.setImageResource(R.drawable.nn_show_video_collect)
                    Toast.makeText(this, R.string.short_video_collect_success, Toast.LENGTH_SHORT).show()
                } else {
                    videoDetailInfo?.is_favorite = 0
                    iv_show_video_collect.setImageResource(R.drawable.nn_show_video_uncollect)
                    Toast.makeText(this, R.string.short_video_cancel_collect_success, Toast.LENGTH_SHORT).show()
                }
                videoDetailInfo?.let { videoInfo ->
                    AppLogger.logFavorite(baseActivity,
                            if (videoInfo.is_favorite == 1) "add" else "cancel",
                            if (videoInfo.author_type == 1) "1" else "0",
                            "detail")
                }
            }
            // The matching list item is flipped on its own; if no item has that id, the method
            // returns here.
            val temp = videoList.firstOrNull { it.v_id == vid } ?: return
            temp.is_favorite = if (temp.is_favorite == 0) 1 else 0
        } else {
            Toast.makeText(this, R.string.cmm_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLifecycleEvent(wrapper: EventWrapper<*>?) {
        // Events are ignored until the activity is created.
        if (wrapper != null && isCreated) {
            when (wrapper.eventCode) {
                40964 -> {
                    showLongToast(getStringById(R.string.moment_delete_success))
                    // Leaves the screen once the delete-success text has been shown.
                    finish()
                }

                40965 -> {
                    // The data is cast to FailEntity without a type check.
                    val errorData = wrapper.data as FailEntity
                    showLongToast(errorData.message)
                }

                40969 -> {
                    val commentId = wrapper.data as String
                    // arg1 0 means a top-level comment: it is removed from the first layer, and
                    // the reply layer closes if it was showing that comment's replies. Any other
                    // arg1 removes a reply and lowers the open parent's count by one.
                    if (wrapper.arg1 == 0) {
                        if (first_layer_comment != null && StringUtil.isNotEmpty(commentId)) {
                            first_layer_comment?.removeComment(commentId)
                        }

                        if (second_layer_comment != null && StringUtil.isNotEmpty(commentId) && commentId == second_layer_comment?.sourceTag) {
                            if (second_layer_comment.visibility == View.VISIBLE) {
                                slideOutPanel(second_layer_comment)
                            }
                        }
                    } else {
                        if (second_layer_comment != null && StringUtil.isNotEmpty(commentId)) {
                            second_layer_comment?.removeComment(commentId)
                            first_layer_comment?.updateCommentCount(second_layer_comment?.sourceTag, false)
                        }
                    }
                }

                45075 -> {
                    updateFollowStatus(wrapper, true)
                }

                45077 -> {
                    updateFollowStatus(wrapper, false)
                }

                36866 -> {
                    // Pauses only when preparing or playing.
                    if (ShortVideoPlayer.getInstance().isPreparing || ShortVideoPlayer.getInstance().isPlaying) {
                        ShortVideoPlayer.getInstance().pause()
                    }
                }
                36867 -> {
                    // Resumes from either a normal pause or a buffering pause.
                    if (ShortVideoPlayer.getInstance().isPaused || ShortVideoPlayer.getInstance().isBufferingPaused) {
                        ShortVideoPlayer.getInstance().resumePlayback()
                    }
                }
            }
        }
    }

    /**
     * Acts only on FollowEntity data aimed at the current author. isUpdate true hides the follow
     * button and shows a success toast; false shows the button again with a failure toast.
     */
    private fun updateFollowStatus(wrapper: EventWrapper<*>, isUpdate: Boolean) {
        val result = wrapper.data
        if (result is FollowEntity) {
            val targetUid = result._targetUserId
            videoDetailInfo?.let { videoInfo ->
                if (targetUid.toLong() == videoInfo.author_id) {
                    // show ui according to follow status
                    if (isUpdate) {
                        iv_show_video_detail_follow.visibility = View.GONE
                        Toast.makeText(this, R.string.home_follow_success, Toast.LENGTH_SHORT).show()
                    } else {
                        iv_show_video_detail_follow.visibility = View.VISIBLE
                        Toast.makeText(this, R.string.cmm_failed_to_follow, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
