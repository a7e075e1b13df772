/*
 * Shows one short video with its player, author header, like and favorite controls, a
 * recommended-video list and a two-level comment list. It drives the shared ShortVideoPlayer
 * singleton and hands data loading to VideoDetailPresenter. onCreate reads the intent extras into
 * fields, attaches this screen's texture and controller to the player, wires both RecyclerViews,
 * then asks the presenter for the detail, the recommendations and the first comment page; results
 * come back through the VideoDetailView callbacks. Full screen moves the video view between
 * cl_game_video_detail_parent and the window content root, triggered by the controller listener
 * or, 500 ms later through the handler, by the orientation listener. EventBus events keep comment
 * counts, follow state and playback in step with other screens, and onDestroy detaches everything
 * from the player.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.pribevel.android.R
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.ScreenUtils
import app.util.CommonUtils
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.image.ImageLoader
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.main.short_video_v2.interfaces.ControlsVisibilityListener
import com.ixvivel.android.modules.playback.player.PlayerUtils
import com.ixvivel.android.modules.playback.player.VisibilityAnimator
import com.ixvivel.android.modules.video.momentdetail.MomentMenuDialog
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.adapter.GameVideoRecommendAdapter
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentAdapter
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.FollowEntity
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.nn_activity_game_video_detail.*
import app.session.UserSession
import app.shortvideo.presenter.VideoDetailPresenter
import app.analytics.AppLogger
import app.common.util.StringUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The annotation names the presenter the MVP base class binds; every presenter call here uses ?.,
 * so it is skipped while presenter is null.
 */
@PresenterBinding(VideoDetailPresenter::class)
class GameVideoDetailActivity : BaseMvpAcitivty<VideoDetailView, VideoDetailPresenter>(), VideoDetailView {
    /**
     * Item from the intent. The header comment count is read from its comment_nums, not from
     * videoDetailInfo, and like state is copied into it so the event posted by toggleLike carries
     * current values.
     */
    private var videoItem: ShortVideoItem? = null
    /**
     * Set by bindVideoDetail, or built from videoItem in onVideoInfoLoadFailed; null until one of
     * these runs, and like, comment and delete actions return early while it is null.
     */
    private var videoDetailInfo: VideoDetailInfo? = null
    private var commentDialog: CommentInputDialog? = null
    /**
     * Sort order sent to the presenter: 0 (the start value) after time sort, 1 after hot sort.
     * Load-more pages reuse it, so appended pages keep the visible order.
     */
    private var commentSortType: Int = 0
    /**
     * Read only from the from_profile_key extra; onDestroy hands it to setAutoAdvance, and a
     * relaunch from a recommendation forwards it.
     */
    private var fromProfile: Boolean = false
    /**
     * Decides status-bar visibility and whether onCreate clears the full-screen window flag.
     */
    private var hasNotch: Boolean = false
    /**
     * Kept so its own listeners and onDestroy can dismiss it.
     */
    private var deleteDialog: ConfirmDialog? = null
    private var orientationListener: OrientationListener? = null
    private lateinit var mShareDelegate: VideoShareDelegate
    /**
     * Set just before relaunching with a recommended video, so onPause leaves a playing video
     * running and onDestroy skips pauseAndMarkReload; onDestroy resets it to false.
     */
    private var keepPlayback: Boolean = false
    /**
     * When true, onCreate adds videoItem to the player's item list and sets the texture to full
     * screen before binding.
     */
    private var needAddVideo: Boolean = false
    /**
     * When true and comments exist, setupCommentScroll collapses the app bar without animation.
     */
    private var skinRecommend: Boolean = false
    /**
     * Sent with the recommendation request and forwarded on relaunch.
     */
    private var categoryKey: String = ""

    /**
     * First-level comments; each VideoCommentItem wraps a videoComment carrying its id, like state
     * and reply count.
     */
    private val mAdapter: VideoCommentAdapter by lazy {
        VideoCommentAdapter(true)
    }

    private val mRecommendAdapter: GameVideoRecommendAdapter by lazy {
        GameVideoRecommendAdapter()
    }

    /**
     * What-values for the delayed orientation switches; they differ so removing one pending switch
     * leaves the other queued.
     */
    private val landscapeWhatId = 1001
    private val portraitWhatId = 1002
    /**
     * Source label sent with like, report and relaunch calls; stays home_moment when the intent
     * lacks it.
     */
    private var momentPosition: String = "home_moment"

    /**
     * Runs the delayed orientation switches on the main looper; returning true marks each message
     * handled. onDestroy clears all its messages so no switch runs after the views are released.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            landscapeWhatId -> handleLandscapeMessage()
            portraitWhatId -> restorePortraitLayout()
        }
        true
    })

    /**
     * Built on first use; onCreate sets its listener and onDestroy dismisses it only if its dialog
     * exists and shows.
     */
    private val momentMenuDialog: MomentMenuDialog by lazy {
        MomentMenuDialog()
    }

    /**
     * Each choice stores the sort type before refreshing, so later load-more pages use the same
     * order. Nothing is requested when videoItem or its v_id is null.
     */
    private val mChooseCommentSortWindow: SortDialog by lazy {
        SortDialog(this, object : SortDialog.OnSortChangedListener {
            override fun onHotSorted() {
                commentSortType = 1
                videoItem?.v_id?.let { presenter?.refreshComments(it, 1) }
            }

            override fun onTimeSorted() {
                commentSortType = 0
                videoItem?.v_id?.let { presenter?.refreshComments(it, 0) }
            }
        })
    }

    /**
     * Shared by hideCommentPanel and openCommentReply to slide the reply panel out and in.
     */
    private val commentPanelAnimator = VisibilityAnimator()

    override fun isStatusBarTintEnabled(): Boolean = false

    /**
     * The status bar stays visible only when the notch check in onCreate returned true.
     */
    override fun isStatusBarVisible(): Boolean = hasNotch

    /**
     * Back leaves full screen first: while playing with the video view moved out of
     * cl_game_video_detail_parent, a locked controller only shows its left panel, and an unlocked
     * one restores portrait, shows the last-play tip and reloads. Otherwise an open reply panel is
     * hidden, and only then does the activity close.
     */
    override fun onBackPressed() {
        if (game_video_detail_texture.isPlaying() && video_view_game_video_detail.parent != cl_game_video_detail_parent) {
            if (game_video_detail_controller.isLocked()) {
                game_video_detail_controller.showLeftPanel()
            } else {
                restorePortraitLayout()
                game_video_detail_controller.showLastPlayTip(10)
                ShortVideoPlayer.getInstance().reload()
            }
        } else {
            if (second_layer_comment?.visibility == View.VISIBLE) {
                hideCommentPanel(second_layer_comment)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Checked before super.onCreate, so the flag change is in place before the base class
        // runs.
        hasNotch = CommonUtil.isHuaweiNotch(this)
        if (hasNotch) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        super.onCreate(savedInstanceState)
        // Posts event code 40980 with no data as soon as the screen is created.
        EventBus.getDefault().post(EventWrapper<Any>(40980))

        // Without the video item extra the activity finishes, but the rest of onCreate still runs.
        // Every later use of videoItem is null-guarded, so player setup and loads are then
        // skipped.
        if (intent.hasExtra("video_item_key")) {
            videoItem = intent.extras?.getParcelable("video_item_key")
            needAddVideo = intent.extras?.getBoolean("video_need_add", false) ?: false
            categoryKey = intent.extras?.getString("video_category_key", "") ?: ""
            skinRecommend = intent.extras?.getBoolean("skin_recommend_key", false) ?: false
            momentPosition = intent?.extras?.getString("moment_position_key", "home_moment") ?: "home_moment"
            // Launcher.launch never puts from_profile_key, so this stays false on that path.
            fromProfile = intent?.extras?.getBoolean("from_profile_key", false) ?: false
        } else {
            finish()
        }

        // The share delegate binds to the content view before any click can reach the share icon.
        mShareDelegate = VideoShareDelegate(this)
        mShareDelegate.bindView(contentView)

        val hasNavigationBar = ScreenUtils.hasNavigationBar(this)
        // Reply panel height is the screen height minus the 210 dp video area, minus the
        // navigation bar when present. E.g. a 2340 px screen at 3x density gives 2340 - 630 =
        // 1710, then 1710 - 126 = 1584 with a 126 px bar. Anchored to the parent bottom, the panel
        // covers everything below the video.
        val screenHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 210f)
        val finalHeight = if (hasNavigationBar) screenHeight - ScreenUtils.getNavigationBarHeight(this) else screenHeight
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight)
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        second_layer_comment.layoutParams = layoutParams

        if (videoItem != null) {
            // The controller's landscape button enters full screen and its portrait button leaves it.
            game_video_detail_controller.setControlsVisibilityListener(object : ControlsVisibilityListener {
                override fun onControlsShown() = handleLandscapeMessage()

                override fun onControlsHidden() = restorePortraitLayout()
            })
            // The item goes into the player's list only when the caller asked for it; onDestroy
            // removes it with removeItem.
            if (needAddVideo && videoItem != null) {
                game_video_detail_texture.setFullScreen(true)
                ShortVideoPlayer.getInstance().addItem(videoItem!!, true)
            }
            // The controller is bound to the item and the player, the player is reloaded, then
            // texture and controller are registered. onDestroy removes the same pair before
            // releasing them.
            game_video_detail_controller.bindVideo(videoItem, false)
            game_video_detail_controller.setPlayer(ShortVideoPlayer.getInstance())
            ShortVideoPlayer.getInstance().reload()
            ShortVideoPlayer.getInstance().addTextureController(game_video_detail_texture)
            ShortVideoPlayer.getInstance().addController(game_video_detail_controller)
            // The surface size comes from the item's own width and height, not from the view.
            game_video_detail_texture.setSurfaceSize(videoItem!!.width, videoItem!!.height)
        }

        rv_game_video_detail_recommend.adapter = mRecommendAdapter
        rv_game_video_detail_recommend.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (rv_game_video_detail_recommend.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Tapping a recommendation relaunches this activity for that item instead of switching the
        // player in place.
        mRecommendAdapter.setOnItemClickListener { _, _, position ->
            relaunchWithVideo(mRecommendAdapter.getItem(position))
        }

        rv_game_video_detail.adapter = mAdapter
        rv_game_video_detail.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Load-more starts enabled; disableLoadMoreIfNotFullPage turns it off when the first page
        // does not fill the list.
        mAdapter.setEnableLoadMore(true)
        mAdapter.setLoadMoreView(VerticalLoadMoreView())
        mAdapter.disableLoadMoreIfNotFullPage(rv_game_video_detail)
        (rv_game_video_detail.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Each load-more request uses the current commentSortType so appended pages match the
        // visible order.
        mAdapter.setOnLoadMoreListener(
            {
                videoItem?.v_id?.let { presenter?.loadMoreComments(it, commentSortType) }
            },
            rv_game_video_detail
        )
        // Click handling lives in separate listener classes that get this activity and call back
        // through the internal methods near the end of the class.
        mAdapter.setOnItemClickListener(GameVideoItemClickListener(this))
        mAdapter.onItemChildClickListener = GameVideoChildClickListener(this)
        game_video_detail_app_bar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, _ -> }
        )

        // Created once and reused for comments and replies; onDestroy dismisses it if showing and
        // drops it.
        commentDialog = CommentInputDialog(this, GameVideoCommentCallback(this))
        momentMenuDialog.setListener(MomentMenuListener(this))
        iv_game_video_avatar.setOnClickListener { }
        // Enabled only when the sensor can report; onDestroy disables it under the same check.
        orientationListener = OrientationListener(baseActivity)
        if (orientationListener?.canDetectOrientation() == true) {
            orientationListener?.enable()
        }
        // The reply panel starts hidden by being translated down by its own height.
        hideCommentPanel(second_layer_comment)
        // Three requests start together: detail, recommendations (author_id falls back to 0) and
        // the first comment page through loadMoreComments rather than refreshComments. Nothing is
        // requested when v_id is null.
        videoItem?.let {
            val vid = it.v_id ?: return@let
            presenter?.loadVideoDetail(vid)
            presenter?.loadRecommendedVideos(vid, videoItem?.author_id ?: 0L, categoryKey)
            presenter?.loadMoreComments(vid, commentSortType)
        }
    }

    /**
     * The player gets fromProfile for auto-advance and its items are cleared. Playback is paused
     * and marked for reload unless keepPlayback shows a relaunch is under way. Texture and
     * controller are unregistered before release, so the player no longer holds released views.
     */
    override fun onDestroy() {
        super.onDestroy()
        ShortVideoPlayer.getInstance().setAutoAdvance(fromProfile)
        ShortVideoPlayer.getInstance().clearItems()
        if (!keepPlayback) {
            ShortVideoPlayer.getInstance().pauseAndMarkReload(false)
        }
        keepPlayback = false
        ShortVideoPlayer.getInstance().removeItem(videoItem)
        ShortVideoPlayer.getInstance().removeTextureController(game_video_detail_texture)
        ShortVideoPlayer.getInstance().removeController(game_video_detail_controller)
        game_video_detail_texture.release()
        game_video_detail_controller.release()
        if (commentDialog?.isShowing == true) {
            commentDialog?.dismiss()
        }
        commentDialog = null
        // Drops pending orientation switches, which would otherwise touch views after release.
        handler.removeCallbacksAndMessages(null)
        if (orientationListener?.canDetectOrientation() == true) {
            orientationListener?.disable()
        }
        orientationListener = null
        if (deleteDialog?.isShowing == true) {
            deleteDialog?.dismiss()
        }
        deleteDialog = null
        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved.
        if (momentMenuDialog.dialog != null && momentMenuDialog.dialog!!.isShowing) {
            momentMenuDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Runs after the base handler; codes not listed are ignored, as is a null wrapper.
     */
    override fun onEventBusMainThread(eventWrapper: EventWrapper<*>?) {
        super.onEventBusMainThread(eventWrapper)
        if (eventWrapper == null) return
        when (eventWrapper.eventCode) {
            // Code 36866 pauses the shared player whether it is playing or paused while buffering.
            36866 -> {
                if (ShortVideoPlayer.getInstance().isPlaying || ShortVideoPlayer.getInstance().isBufferingPaused) {
                    ShortVideoPlayer.getInstance().pause()
                }
            }

            // Code 40969 carries a comment id in data and a level in arg1, and is ignored while
            // the activity is not active. arg1 0 removes a first-level comment; any other value
            // removes a reply from the open panel.
            40969 -> {
                if (!isActivityActive) return
                val targetCid = eventWrapper.data as String
                val arg1 = eventWrapper.arg1
                if (arg1 == 0) {
                    if (!TextUtils.isEmpty(targetCid)) {
                        // Linear search for the first item with that id; equals with ignoreCase
                        // false is an exact match.
                        var foundPosition = -1
                        val size = mAdapter.data.size
                        for (index in 0 until size) {
                            val cid = mAdapter.data[index].videoComment?.comment_id
                            if (targetCid.equals(cid, false)) {
                                foundPosition = index
                                break
                            }
                        }
                        // Only a found item is removed, and the header count drops with it; e.g.
                        // 12 comments becomes 12 - 1 = 11.
                        if (foundPosition != -1 && foundPosition < mAdapter.data.size) {
                            mAdapter.remove(foundPosition)
                            val videoItem = this.videoItem
                            if (videoItem != null) {
                                videoItem.comment_nums = videoItem.comment_nums - 1
                                updateCommentCount()
                            }
                        }
                    }
                    // If the removed comment is the one whose replies are open, the reply panel
                    // closes too.
                    if (second_layer_comment != null && StringUtils.isNotEmpty(targetCid)
                        && targetCid == second_layer_comment?.sourceTag
                        && second_layer_comment?.visibility == View.VISIBLE
                    ) {
                        hideCommentPanel(second_layer_comment)
                    }
                } else if (second_layer_comment != null && StringUtils.isNotEmpty(targetCid)) {
                    second_layer_comment?.removeComment(targetCid)
                    val sourceTag = second_layer_comment?.sourceTag
                    mAdapter.data.indices.forEach { index ->
                        val item = mAdapter.getItem(index)
                        if (item != null && sourceTag != null && sourceTag == item.videoComment?.comment_id) {
                            item.videoComment.comment_nums = item.videoComment.comment_nums - 1
                            notifyCommentChanged(index)
                        }
                    }
                }
            }

            // 45075 and 45076 share onFollowEvent; 45077 only resets follow state, with no toast.
            45075 -> onFollowEvent(eventWrapper, true)
            45076 -> onFollowEvent(eventWrapper, false)
            45077 -> {
                val data = eventWrapper.data
                if (data is FollowEntity) {
                    val targetUserId = data._targetUserId
                    // Applies only when the event's user is this video's author; targetUserId is
                    // widened to Long for the comparison.
                    if (videoDetailInfo != null && targetUserId.toLong() == videoDetailInfo?.author_id) {
                        videoDetailInfo?.is_followed = 0
                        btn_game_video_detail_follow.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Pauses when paused for buffering, or when playing and not kept for a relaunch.
     */
    override fun onPause() {
        super.onPause()
        if (ShortVideoPlayer.getInstance().isBufferingPaused || (ShortVideoPlayer.getInstance().isPlaying && !keepPlayback)) {
            ShortVideoPlayer.getInstance().pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the base class's resumed flag is set and the player reports paused.
        if (resumed && ShortVideoPlayer.getInstance().isPaused) {
            ShortVideoPlayer.getInstance().resumePlayback()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Runs only when created is set. After the toast, a VideoDetailInfo is built from the intent
     * item's fields in constructor order, with fixed 10, 0 and null in three positions, so the
     * header still binds; nothing binds when videoItem is null.
     */
    override fun onVideoInfoLoadFailed() {
        if (created) {
            val string = getString(R.string.short_video_failed_to_load_video_info)
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
            val item = videoItem ?: return
            videoDetailInfo = VideoDetailInfo(
                item.v_id, item.video_pic, item.author_name, item.author_type,
                item.author_avatar, item.video_link, item.title, item.author_id,
                item.width, item.height, item.is_followed, item.liked_nums,
                item.is_liked, item.view_nums, item.comment_nums, 10, item.publish_time,
                0, item.is_favorite, null
            )
            bindVideoDetail(videoDetailInfo ?: return)
        }
    }

    override fun onCommentFailed() {
        Toast.makeText(this, R.string.moment_comment_fail, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows at most 10 recommendations; e.g. 14 results show the first 10. subList returns a view
     * over data, not a copy.
     */
    override fun onVideoListLoaded(data: List<ShortVideoItem>) {
        if (data.size > 10) {
            mRecommendAdapter.setNewData(data.subList(0, 10))
        } else {
            mRecommendAdapter.setNewData(data)
        }
    }

    /**
     * Replaces the whole list, then rechecks the app-bar scroll setup.
     */
    override fun showCommentList(data: MutableList<VideoCommentItem>) {
        mAdapter.setNewData(data)
        setupCommentScroll()
    }

    /**
     * Ends paging with loadMoreEnd(false) and hides the loading indicator; the count text is
     * redrawn from videoItem.
     */
    override fun onCommentsCleared(vid: String) {
        updateCommentCount()
        mAdapter.loadMoreEnd(false)
        nn_video_comment_loading.visibility = View.GONE
    }

    /**
     * Loads an empty list with isRefresh false into the reply panel.
     */
    override fun onReplyCleared(cpid: String) {
        second_layer_comment?.loadComments(ArrayList(), false)
    }

    /**
     * The flag reports whether the request worked, not the new state. On success for this vid, the
     * local is_favorite flips (0 to 1, anything else to 0), the title row redraws its icon and the
     * change is logged as add or cancel. Other vids are ignored; a failure only shows a toast.
     */
    override fun onFavoriteChanged(vid: String, favorite: Boolean) {
        if (favorite) {
            if (vid == videoDetailInfo?.v_id) {
                if (videoDetailInfo?.is_favorite == 0) {
                    videoDetailInfo?.is_favorite = 1
                    Toast.makeText(this, R.string.short_video_collect_success, Toast.LENGTH_SHORT).show()
                } else {
                    videoDetailInfo?.is_favorite = 0
                    Toast.makeText(this, R.string.short_video_cancel_collect_success, Toast.LENGTH_SHORT).show()
                }
                videoDetailInfo?.let {
                    bindTitle(it)
                    videoDetailInfo?.let { info ->
                        AppLogger.logFavorite(
                            baseActivity,
                            if (info.is_favorite == 1) "add" else "cancel",
                            if (info.author_type == 1) "1" else "0",
                            "detail"
                        )
                    }
                }
            }
        } else {
            Toast.makeText(this, R.string.cmm_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An empty sourceTag with position 0 is a top-level comment: it goes to the top of the list
     * and the count grows by one. Anything else is a reply: it is added to the panel as a level-1
     * item, and the first comment whose id equals sourceTag gets its reply count raised by one and
     * is redrawn; the loop returns at that match.
     */
    override fun onCommentPosted(videoComment: VideoComment, sourceTag: String?, position: Int) {
        Toast.makeText(this, R.string.moment_comment_success, Toast.LENGTH_SHORT).show()
        if (TextUtils.isEmpty(sourceTag) && position == 0) {
            mAdapter.addData(0, VideoCommentItem(videoComment, 0))
            videoItem?.let {
                it.comment_nums = it.comment_nums + 1
                updateCommentCount()
            }
        } else {
            val level2CommentList = ArrayList<VideoCommentItem>()
            level2CommentList.add(VideoCommentItem(videoComment, 1))
            second_layer_comment?.loadComments(level2CommentList, false)
            mAdapter.data.indices.forEach { index ->
                val item = mAdapter.getItem(index)
                // Kotlin's equals on a nullable String is null-safe, so a null sourceTag matches
                // only a null comment id.
                if (item != null && sourceTag.equals(item.videoComment?.comment_id)) {
                    item.videoComment?.let { comment1 ->
                        val comment2 = item.videoComment ?: return
                        comment1.comment_nums = comment2.comment_nums + 1
                    }
                    notifyCommentChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Stores the detail, then fills the title row, comment count, author block and like bar, and
     * sets the click handlers that use it. The follow button shows only when not followed and the
     * author is not the signed-in user; author_id is narrowed to Int for that comparison.
     */
    override fun bindVideoDetail(videoDetailInfo: VideoDetailInfo) {
        this.videoDetailInfo = videoDetailInfo
        bindTitle(videoDetailInfo)
        updateCommentCount()
        ImageLoader.getInstance()
            .loadImage(
                DispatcherUrls.resolveImgUrl(videoDetailInfo.author_avatar), iv_game_video_avatar,
                R.drawable.nn_icon_me_userhead_default
            )
        tv_game_video_detail_author_name.text = videoDetailInfo.author_name ?: ""
        btn_game_video_detail_follow.visibility =
            if (videoDetailInfo.is_followed == 0 && videoDetailInfo.author_id.toInt() != UserSession.getUserId()) View.VISIBLE else View.INVISIBLE
        // The follow button opens the presenter's author card rather than following at once.
        btn_game_video_detail_follow.setOnClickListener {
            presenter?.showAuthorCard(baseActivity, videoDetailInfo)
        }
        tv_game_video_detail_author_fans_count.text = getString(
            R.string.short_video_fans_count,
            CommonUtils.formatCount(this.videoDetailInfo?.author_fans ?: 0)
        )
        tv_game_video_detail_author_video_count.text = getString(
            R.string.short_video_video_count,
            CommonUtils.formatCount(this.videoDetailInfo?.author_video_num ?: 0)
        )
        iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(videoDetailInfo.liked_nums)
        iv_video_comment_bottom_like.setImageResource(
            if (videoDetailInfo.is_liked == 0) R.drawable.nn_icon_video_comment_input_unlike else R.drawable.nn_icon_video_comment_input_like
        )
        // Liking goes through startLoginWithCallback; the callback runs toggleLike, which still
        // returns unless signed in.
        cl_like.setOnClickListener {
            LoginActivity.startLoginWithCallback(
                baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        toggleLike()
                    }
                }
            )
        }
        btn_video_comment.setOnClickListener {
            commentDialog?.showForComment(null, null)
        }
    }

    /**
     * An empty page ends paging and, on refresh, clears the list. A non-empty refresh replaces the
     * list, and a non-empty next page is deduplicated and appended; both then mark the page
     * complete. Every refresh sets the empty view, and the loading indicator is hidden in all
     * cases.
     */
    override fun updateFirstLayerComments(data: MutableList<VideoCommentItem>, isRefresh: Boolean, vid: String) {
        if (data.isEmpty()) {
            mAdapter.loadMoreEnd(false)
            if (isRefresh) {
                mAdapter.setNewData(data)
            }
        } else {
            if (isRefresh) {
                mAdapter.setNewData(data)
                setupCommentScroll()
            } else {
                // Drops items already shown, going by VideoCommentItem equality, so a page that
                // overlaps the last one does not add duplicates.
                data.removeAll(mAdapter.data)
                mAdapter.addData(data)
            }
            mAdapter.loadMoreComplete()
        }
        if (isRefresh) {
            // Inflated with a null root and attachToRoot false, so the adapter supplies the
            // parent.
            mAdapter.setEmptyView(
                layoutInflater.inflate(
                    R.layout.nn_empty_view_video_no_comment,
                    null as ViewGroup?,
                    false
                )
            )
        }
        nn_video_comment_loading.visibility = View.GONE
    }

    /**
     * Replies go straight to the panel, which takes isRefresh to choose between replace and
     * append.
     */
    override fun updateSecondLayerComments(data: MutableList<VideoCommentItem>, isRefresh: Boolean, cpid: String) {
        second_layer_comment?.loadComments(data, isRefresh)
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_game_video_detail
    }

    /**
     * Sensor rotation counts only when system auto-rotate is on and the controller is not locked.
     */
    private fun canAutoRotate(): Boolean {
        return ScreenUtils.isAutoRotateEnabled(this) && !game_video_detail_controller.isLocked()
    }

    /**
     * Sends the like request, then updates local state at once: unliked becomes liked with count +
     * 1 and plays the like animation, liked becomes unliked with count - 1. Both videoDetailInfo
     * and videoItem get the new flag and count, and event 40988 then carries videoItem. Returns
     * early when signed out or before detail exists.
     */
    private fun toggleLike() {
        if (!UserSession.isLoggedIn()) return
        val _videoDetailInfo = videoDetailInfo ?: return
        presenter?.likeVideo(momentPosition, _videoDetailInfo)
        if (_videoDetailInfo.is_liked == 0) {
            _videoDetailInfo.liked_nums = _videoDetailInfo.liked_nums + 1
            _videoDetailInfo.is_liked = 1
            videoItem?.is_liked = _videoDetailInfo.is_liked
            videoItem?.liked_nums = _videoDetailInfo.liked_nums
            // loops = 1 plays the animation once.
            svga_video_comment_bottom_like.loops = 1
            SVGAParser(this).parse(
                "nn_video_comment_input_like.svga",
                object : SVGAParser.ParseCompletion {
                    // The count text and animation change only after the file has parsed; onError
                    // does nothing.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(_videoDetailInfo.liked_nums)
                        iv_video_comment_bottom_like.visibility = View.INVISIBLE
                        svga_video_comment_bottom_like.visibility = View.VISIBLE
                        svga_video_comment_bottom_like.setVideoItem(videoItem)
                        svga_video_comment_bottom_like.startAnimation()
                        // While the animation view shows, tapping it unlikes: likeVideo is sent
                        // again and the count and flag on videoDetailInfo are reversed.
                        svga_video_comment_bottom_like.setOnClickListener { svga ->
                            svga.visibility = View.INVISIBLE
                            presenter?.likeVideo(momentPosition, _videoDetailInfo)
                            _videoDetailInfo.liked_nums = _videoDetailInfo.liked_nums - 1
                            _videoDetailInfo.is_liked = 0
                            iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(_videoDetailInfo.liked_nums)
                            iv_video_comment_bottom_like.visibility = View.VISIBLE
                            iv_video_comment_bottom_like.setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
                        }
                    }

                    override fun onError() {
                    }
                }
            )
        } else {
            // The unlike path hides the animation view and shows the static unliked icon.
            svga_video_comment_bottom_like.visibility = View.INVISIBLE
            _videoDetailInfo.liked_nums = _videoDetailInfo.liked_nums - 1
            _videoDetailInfo.is_liked = 0
            videoItem?.is_liked = _videoDetailInfo.is_liked
            videoItem?.liked_nums = _videoDetailInfo.liked_nums
            iv_video_comment_bottom_like_count.text = CommonUtils.formatCount(_videoDetailInfo.liked_nums)
            iv_video_comment_bottom_like.visibility = View.VISIBLE
            iv_video_comment_bottom_like.setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
        }
        postEvent(EventWrapper(40988, videoItem))
    }

    /**
     * With skinRecommend and at least one comment, the app bar collapses at once. The scroll flag
     * is set in a post, so it applies after pending layout; SCROLL_FLAG_SCROLL alone lets the
     * comment-count row scroll off with the list.
     */
    private fun setupCommentScroll() {
        if (skinRecommend && mAdapter.data.size > 0) {
            game_video_detail_app_bar.setExpanded(false, false)
        }
        game_video_detail_app_bar.post {
            val params = ly_comment_count.layoutParams
            if (params is AppBarLayout.LayoutParams) {
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            }
        }
    }

    /**
     * Reads videoItem, not videoDetailInfo, which is why the add and remove paths change
     * videoItem.comment_nums before calling this; shows 0 when there is no item.
     */
    private fun updateCommentCount() {
        val string = context.getString(
            R.string.short_video_comment_count, CommonUtils.formatCount(
                videoItem?.comment_nums ?: 0
            )
        )
        tv_comment_title.text = string
    }

    /**
     * publish_time goes straight into Date, so it is taken as epoch milliseconds and shown in the
     * device time zone as yyyy-MM-dd HH:mm.
     */
    private fun bindTitle(info: VideoDetailInfo) {
        tv_game_video_detail_video_title.text = info.title ?: ""
        tv_game_video_detail_viewer.text = CommonUtils.formatCount(info.view_nums)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        tv_game_video_detail_upload_time.text = format.format(Date(info.publish_time))
        iv_game_video_detail_collect.setImageResource(
            if (info.is_favorite == 1) R.drawable.nn_icon_video_follow_collect else R.drawable.nn_icon_video_follow_uncollect
        )
        // Needs login; the callback reads videoDetailInfo at tap time and asks to favorite when
        // is_favorite is 0, otherwise to remove. The result arrives in onFavoriteChanged.
        iv_game_video_detail_collect.setOnClickListener {
            LoginActivity.startLoginWithCallback(
                baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        presenter?.toggleVideoLike(
                            videoDetailInfo?.v_id ?: return,
                            videoDetailInfo?.is_favorite == 0
                        )
                    }
                }
            )
        }
        // Sharing uses videoItem, so it does not wait for the detail to load.
        iv_game_video_detail_share.setOnClickListener {
            videoItem?.let { mShareDelegate.share(it, "detail") }
        }
        iv_video_comment_title_sort.setOnClickListener {
            showCommentSortWindow(it)
        }
    }

    /**
     * Skips the redraw unless the list is idle (scrollState 0), not computing layout, and position
     * is in range; RecyclerView rejects notify calls made while it computes a layout.
     */
    private fun notifyCommentChanged(position: Int) {
        if (rv_game_video_detail.scrollState == 0 && !rv_game_video_detail.isComputingLayout
            && position < mAdapter.data.size
        ) {
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Reloads the player, forces portrait, moves the video view from the content root back into
     * cl_game_video_detail_parent at full width and 210 dp high, and clears system UI flags. The
     * parent check keeps the view from being added twice.
     */
    private fun restorePortraitLayout() {
        ShortVideoPlayer.getInstance().reload()
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.dp2px(this, 210f)
        )
        PlayerUtils.scanForActivity(this).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val viewGroup =
            PlayerUtils.scanForActivity(context).findViewById<View>(
                android.R.id.content
            ) as ViewGroup
        viewGroup.removeView(video_view_game_video_detail)
        if (video_view_game_video_detail.parent == null) {
            cl_game_video_detail_parent.addView(video_view_game_video_detail, layoutParams)
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Dismisses the input dialog and stamps the orientation listener so it ignores the sensor for
     * a second. It then starts playback, requests sensor landscape, moves the video view from its
     * layout parent to the window content root at full size, and sets decor flags 5894.
     */
    private fun handleLandscapeMessage() {
        commentDialog?.dismiss()
        orientationListener?.setLastChangeTime(System.currentTimeMillis())
        ShortVideoPlayer.getInstance().start()
        PlayerUtils.scanForActivity(this).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        cl_game_video_detail_parent.removeView(video_view_game_video_detail)
        val viewGroup =
            PlayerUtils.scanForActivity(context).findViewById<View>(
                android.R.id.content
            ) as ViewGroup
        if (video_view_game_video_detail.parent == null) {
            viewGroup.addView(video_view_game_video_detail, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        window.decorView.systemUiVisibility = 5894
    }

    /**
     * Slides the view down by its own height.
     */
    private fun hideCommentPanel(view: View) {
        commentPanelAnimator.translateView(false, this, view, 0, view.height)
    }

    /**
     * The sort icon toggles the popup. Its content is measured with unspecified specs to get a
     * width; x keeps its right edge 40 px from the screen edge and y puts its top 10 dp above the
     * anchor's bottom. E.g. a 1080 px screen and 300 px content give x = 1080 - 300 - 40 = 740.
     */
    private fun showCommentSortWindow(anchor: View) {
        if (mChooseCommentSortWindow.isShowing) {
            mChooseCommentSortWindow.dismiss()
        } else if (created) {
            mChooseCommentSortWindow.contentView.measure(0, 0)
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val x = ScreenUtils.getScreenWidth(this) - mChooseCommentSortWindow.contentView.measuredWidth - 40
            val y = location[1]
            mChooseCommentSortWindow.showAtLocation(
                anchor, Gravity.TOP or Gravity.START,
                x, anchor.height + y - ScreenUtils.dp2px(this, 10f)
            )
        }
    }

    /**
     * Confirm calls the presenter's reportComment with author id, video id, position label,
     * comment id and list position; cancel only dismisses. deleteDialog is set after showDialog,
     * and both listeners reach the dialog through that field.
     */
    private fun showDeleteCommentDialog(commentId: String, position: Int) {
        if (!UserSession.isLoggedIn()) return
        val dialog = ConfirmDialog.create(baseActivity)
        dialog.setMessage(resources.getString(R.string.moment_comment_confirm_delete))
        dialog.setNegativeButton(resources.getString(R.string.cmm_cancel), null as DialogInterface.OnCancelListener?)
        dialog.setPositiveButton(resources.getString(R.string.cmm_delete), null as ConfirmDialog.OnConfirmListener?)
        dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                deleteDialog?.dismiss()
                presenter?.reportComment(
                    videoDetailInfo?.author_id ?: 0L, videoDetailInfo?.v_id ?: "",
                    momentPosition, commentId, position
                )
            }
        })
        dialog.setCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                deleteDialog?.dismiss()
            }
        })
        dialog.showDialog()
        deleteDialog = dialog
    }

    /**
     * Ignored when signed out, when the item or its comment is missing, when the row lacks the
     * SVGAImageView, or while an animation runs, which blocks rapid repeat taps. Liking sets the
     * flag and count + 1, redraws and plays the one-shot animation over the static icon; unliking
     * reverses both. Either way likeComment is sent with the changed comment.
     */
    private fun likeComment(view: View, position: Int) {
        if (!UserSession.isLoggedIn()) return
        val item = mAdapter.getItem(position) ?: return
        val _videoDetailInfo: VideoComment = item.videoComment ?: return
        val likeAnimView = view.findViewById<View>(R.id.svga_comment_video_like)
        if (likeAnimView is SVGAImageView && !likeAnimView.isAnimating) {
            if (_videoDetailInfo.is_liked == 0) {
                _videoDetailInfo.is_liked = 1
                _videoDetailInfo.liked_nums = _videoDetailInfo.liked_nums + 1
                notifyCommentChanged(position)
                val sVGAParser = SVGAParser(context)
                likeAnimView.loops = 1
                likeAnimView.callback = object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {}

                    override fun onRepeat() {}

                    override fun onFinished() {
                    }

                    override fun onPause() {
                    }
                }
                sVGAParser.parse("nn_video_home_game_and_comment_like.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        likeAnimView.visibility = View.VISIBLE
                        view.findViewById<View>(R.id.iv_video_comment_like).visibility =
                            View.INVISIBLE
                        likeAnimView.setVideoItem(videoItem)
                        likeAnimView.startAnimation()
                    }

                    override fun onError() {}
                })
            } else {
                _videoDetailInfo.liked_nums = _videoDetailInfo.liked_nums - 1
                _videoDetailInfo.is_liked = 0
                notifyCommentChanged(position)
            }
            presenter?.likeComment(momentPosition, _videoDetailInfo, 0)
        }
    }

    /**
     * keepPlayback is set before starting, so this instance's onPause and onDestroy leave the
     * player running. The new intent passes needAddVideo true, so the new screen adds the item to
     * the player.
     */
    private fun relaunchWithVideo(videoItem: ShortVideoItem?) {
        videoItem ?: return
        keepPlayback = true
        startActivityWithExtras(
            this, videoItem, true, categoryKey, false,
            momentPosition, fromProfile
        )
    }

    /**
     * A non-empty sourceTag makes the post a reply (type 1), otherwise top-level (type 0);
     * sourceTag and position go to the presenter unchanged.
     */
    private fun submitComment(content: String, sourceTag: String?, position: Int) {
        if (!UserSession.isLoggedIn()) return
        val info = videoDetailInfo ?: return
        val isReply = !TextUtils.isEmpty(sourceTag)
        presenter?.postComment(
            info.v_id ?: "", info.author_id, if (isReply) 1 else 0,
            content, sourceTag, position
        )
    }

    /**
     * Requests the replies for the comment at position, points the panel at its id and the video,
     * sets a new callback, clears old replies and slides the panel up from its own height to 0.
     * With focusInput the input dialog opens as a reply to that comment.
     */
    internal fun openCommentReply(position: Int, focusInput: Boolean) {
        val item = mAdapter.getItem(position) ?: return
        presenter?.loadReplies(item, true)
        second_layer_comment?.sourceTag = item.videoComment?.comment_id
        second_layer_comment?.videoItem = videoItem
        second_layer_comment?.setCallback(CommentActionListener(item, this, position, false, item))
        second_layer_comment.clearComments()
        commentPanelAnimator.translateView(true, this, second_layer_comment, second_layer_comment.height, 0)
        if (focusInput) {
            commentDialog?.showForComment(item.videoComment, null)
        }
    }

    /**
     * true marks the author followed and hides the button; false marks unfollowed, shows the
     * button and toasts a follow failure. Events for other users do nothing.
     */
    private fun onFollowEvent(eventWrapper: EventWrapper<*>, followed: Boolean) {
        val data = eventWrapper.data
        if (data is FollowEntity) {
            val targetUserId = data._targetUserId
            if (videoDetailInfo != null && targetUserId.toLong() == videoDetailInfo?.author_id) {
                if (followed) {
                    videoDetailInfo?.is_followed = 1
                    btn_game_video_detail_follow.visibility = View.INVISIBLE
                    Toast.makeText(this, R.string.home_follow_success, Toast.LENGTH_SHORT).show()
                } else {
                    videoDetailInfo?.is_followed = 0
                    btn_game_video_detail_follow.visibility = View.VISIBLE
                    Toast.makeText(this, R.string.cmm_failed_to_follow, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun placeholderAction() {
    }

    // Forms the split-out listeners of this screen call.
    internal fun getCommentAdapterOf(): VideoCommentAdapter = mAdapter

    internal fun getCommentDialogOf(): CommentInputDialog? = commentDialog

    internal fun getMomentPositionOf(): String = momentPosition

    internal fun getVideoItem(): ShortVideoItem? = videoItem

    /**
     * These wrappers let the listener classes reach private actions without changing those
     * methods.
     */
    internal fun onCommentLikeClicked(view: View, position: Int) = likeComment(view, position)

    internal fun deleteCommentFrom(commentId: String, position: Int) = showDeleteCommentDialog(commentId, position)

    /**
     * An avatar tap opens nothing here, as with the header avatar.
     */
    internal fun onCommentItemSelected(item: VideoCommentItem?) {
    }

    internal fun submitCommentFrom(content: String, commentId: String?, position: Int) = submitComment(content, commentId, position)

    internal fun onLikeLoginSuccess() = toggleLike()

    internal fun hideCommentPanelFor(view: View) = hideCommentPanel(view)

    /**
     * Turns sensor angles into portrait or landscape switches with two guards: a change within a
     * second of the last one is dropped, and each accepted one is posted 500 ms later after
     * removing any pending message of the same kind.
     */
    private inner class OrientationListener(context: Context) : OrientationEventListener(context) {
        private var lastOrientation: Int = 0
        private var lastChangeTime: Long = 0

        // handleLandscapeMessage sets this, so a switch from the controller also starts the
        // one-second quiet period.
        fun setLastChangeTime(value: Long) {
            lastChangeTime = value
        }

        override fun onOrientationChanged(angle: Int) {
            if (angle == ORIENTATION_UNKNOWN || !canAutoRotate()) return
            // Rounds to the nearest quarter turn: 100 gives 145 / 90 * 90 = 90, 300 gives 345 / 90
            // * 90 = 270, and 350 gives 395 / 90 * 90 = 360, which % 360 makes 0.
            val orientation = ((angle + 45) / 90 * 90) % 360
            if (lastOrientation == orientation) return
            // Ignore changes within a second of the last switch
            if (System.currentTimeMillis() - lastChangeTime >= 1000) {
                lastOrientation = orientation
                // 90 and 270 mean landscape; 0 and 180 fall through to portrait.
                if (orientation == 90 || orientation == 270) {
                    handler.removeMessages(landscapeWhatId)
                    handler.sendEmptyMessageDelayed(landscapeWhatId, 500)
                    return
                }
                handler.removeMessages(portraitWhatId)
                handler.sendEmptyMessageDelayed(portraitWhatId, 500)
            }
        }
    }

    /**
     * launch never sets from_profile_key or intent flags, and its start_new_task_key extra is not
     * read by onCreate; the private startActivityWithExtras serves the relaunch from a
     * recommendation tap.
     */
    companion object Launcher {
        fun launch(
            context: Context,
            videoItem: ShortVideoItem,
            needAddVideo: Boolean,
            categoryKey: String,
            skinRecommend: Boolean,
            momentPosition: String
        ) {
            context.startActivity<GameVideoDetailActivity>(
                "video_item_key" to videoItem,
                "video_need_add" to needAddVideo,
                "video_category_key" to categoryKey,
                "skin_recommend_key" to skinRecommend,
                "moment_position_key" to momentPosition,
                "start_new_task_key" to false
            )
        }

        /**
         * Adds NEW_TASK and CLEAR_TOP and passes every extra onCreate reads, including
         * from_profile_key.
         */
        private fun startActivityWithExtras(
            context: Context,
            videoItem: ShortVideoItem,
            needAddVideo: Boolean,
            categoryKey: String,
            skinRecommend: Boolean,
            momentPosition: String,
            fromProfile: Boolean
        ) {
            val intent = Intent(context, GameVideoDetailActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("video_item_key", videoItem)
                putExtra("video_need_add", needAddVideo)
                putExtra("video_category_key", categoryKey)
                putExtra("skin_recommend_key", skinRecommend)
                putExtra("moment_position_key", momentPosition)
                putExtra("from_profile_key", fromProfile)
            }
            context.startActivity(
                intent
            )
        }
    }
}
