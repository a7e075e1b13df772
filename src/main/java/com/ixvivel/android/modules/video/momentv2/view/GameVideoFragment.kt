/*
 * Shows a vertical list of short video items and plays one of them inline by moving a single
 * shared texture view and a single controls view into the tapped item's container. Tapping that
 * container calls playItemAt. It creates both views once through initPlayers, detaches them from
 * any earlier parent, binds the item to the ShortVideoPlayer singleton and adds the views over the
 * item. playingPosition records which item holds the views, with -1 meaning none; pauseIfOutOfView
 * and openDetail reset it and detach the views. Turning the device sideways posts a delayed
 * message that opens FullScreenVideoActivity, and onDestroy unregisters both views from the shared
 * player.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.MainActivity
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.controller.ShortVideoPlayerController
import com.ixvivel.android.modules.main.short_video_v2.controller.ShortVideoTextureController
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.main.short_video_v2.interfaces.ControlsVisibilityListener
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController
import com.ixvivel.android.modules.video.momentv2.adapter.GameVideoAdapter
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.nn_fragment_home_video.*

@ViewPagerAware
class GameVideoFragment : BaseShortVideoFragment(), ControlsVisibilityListener {

    // Message code for the delayed full-screen launch. It is both posted and removed by this
    // value, so only one such launch is ever pending.
    private val autoPlayMessageWhat = 2001

    // Every message carrying autoPlayMessageWhat calls onControlsHidden, which opens the
    // full-screen page; other codes are ignored. Returning true marks each message as handled.
    private val handler = WeakHandler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            autoPlayMessageWhat -> onControlsHidden()
        }
        return@Callback true
    })
    // Set true when playItemAt adds the views to an item, and set false only when updatePlayback
    // pauses the player. canAutoPlay requires it, so rotation has no effect until a video has been
    // attached here.
    private var videoAttached: Boolean = false
    private var scrolling: Boolean = false
    private var lastClickTime: Long = 0L
    // Set when onControlsHidden launches the full-screen page. The next pause that updatePlayback
    // would perform is skipped once and the flag is cleared, so the shared player keeps running
    // across that first request.
    private var returningFromFullScreen = false

    // Created lazily by initPlayers and reused for every item; it stays registered with the
    // ShortVideoPlayer singleton until onDestroy.
    private var textureController: ShortVideoTextureController? = null
    private var playerController: ShortVideoPlayerController? = null
    private var orientationListener: OrientationListener? = null

    private val mAdapter: GameVideoAdapter by lazy { GameVideoAdapter() }
    // Cleared by openDetail and set again in onVisible. updatePlayback only pauses while this is
    // true.
    private var autoPlayEnabled = true
    // Adapter index of the item that currently holds the player views, or -1 when none does.
    private var playingPosition = -1

    override fun getLayoutResId(): Int = R.layout.nn_fragment_home_video

    override fun getAdapter(): BaseQuickAdapter<ShortVideoItem, BaseViewHolder> = mAdapter

    override fun getRecyclerView(): RecyclerView = rv_game_video

    override fun getRefreshLayout(): NonoRefreshLayout = swipe_home_video

    override fun initAdapter() {
        rv_game_video.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        rv_game_video.adapter = mAdapter
        (rv_game_video.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        mAdapter.setEnableLoadMore(true)
        // Paging asks the presenter for the next page of the same category; the view spinner comes
        // from VerticalLoadMoreView.
        mAdapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    presenter?.loadCategory(category, false)
                },
                rv_game_video
        )
        mAdapter.loadMoreView = VerticalLoadMoreView()
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            openDetail(position)
        }

        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.fl_video_round_angle -> {
                    // Playback only starts while the list is idle, so a tap during a fling or drag
                    // cannot attach the player to an item that is still moving.
                    if (rv_game_video.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        playItemAt(position)
                    }
                }
                R.id.iv_author_avatar -> onPageTick(position)
                // The like action goes through the login flow. toggleLikeState checks UserSession
                // again and returns early, so the callback changes nothing while the user is still
                // logged out.
                R.id.ly_video_like -> LoginActivity.startLoginWithCallback(baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        toggleLikeState(view, position)
                    }
                })
                R.id.tv_video_comment -> openDetail(position, true)
                // Calls the base class openDetail directly. This skips this class's 800 ms
                // debounce and its player detaching.
                R.id.iv_video_more -> super.openDetail(position)
                else -> {
                }
            }
        }

        // When scrolling stops, playback is torn down only if the playing item has left the
        // visible range. Dragging and settling just mark the list as scrolling.
        rv_game_video.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrolling = false
                        pauseIfOutOfView(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> scrolling = true
                }
            }
        })
    }

    override fun onSetupExtra() {
        // The listener is enabled only when the sensor can report orientation. onDestroy disables
        // it under the same check.
        orientationListener = OrientationListener(baseActivity)
        val listener = orientationListener
        if (listener != null && listener.canDetectOrientation()) {
            listener.enable()
        }
        // Creates both player views up front; the later initPlayers call in playItemAt then finds
        // them and does nothing.
        initPlayers()
    }

    private fun onPageTick(position: Int) {
    }

    override fun requestVideoList() {
        // Forces the current item's views off before reloading, because positions in the new data
        // no longer match playingPosition.
        pauseIfOutOfView(true)
        presenter?.reloadCategory(category, false)
    }

    override fun onVisible() {
        autoPlayEnabled = true
    }

    override fun onInvisible() {
        updatePlayback()
    }

    override fun onControlsShown() {
    }

    // Runs on a tap from the controls and on the delayed orientation message. The range check
    // rejects -1 and any position left over after the data shrank.
    override fun onControlsHidden() {
        val position = playingPosition
        if (position in 0..(mAdapter.data.size - 1)) {
            returningFromFullScreen = true
            // Restarting the listener's 1000 ms window ignores orientation changes that arrive
            // while the full-screen page is opening.
            orientationListener?.setLastChangeTime(System.currentTimeMillis())
            val intent = Intent(baseActivity, FullScreenVideoActivity::class.java)
            intent.putExtra("video_item", mAdapter.data[playingPosition])
            baseActivity.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending full-screen message so it cannot launch after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        val listener = orientationListener
        if (listener != null && listener.canDetectOrientation()) {
            listener.disable()
        }
        orientationListener = null
        // The shared player outlives this page, so the controllers registered in initPlayers are
        // removed from it before they are released.
        textureController?.let { ShortVideoPlayer.getInstance().removeTextureController(it) }
        playerController?.let { ShortVideoPlayer.getInstance().removeController(it) }
        textureController?.release()
        playerController?.release()
    }

    override fun onEventBusMainThread(event: EventWrapper<*>?) {
        super.onEventBusMainThread(event)
        // Only these two event codes re-check playback; all other events are handled by the base
        // class alone.
        if (36866 == event?.eventCode || 40991 == event?.eventCode) {
            updatePlayback()
        }
    }

    // Stops inline playback when force is true or when the playing item is outside the visible
    // range. Example: playing 5 while items 7 to 10 are visible gives 5 < 7, so the item is
    // stopped; playing 8 is kept unless forced. Nothing happens outside MainActivity or before
    // both controllers exist, and playingPosition stays unchanged in that case.
    private fun pauseIfOutOfView(force: Boolean) {
        val layoutManager = rv_game_video.layoutManager as LinearLayoutManager
        // These positions include partly visible items, so an item is stopped only after it has
        // fully scrolled off.
        val fvi = layoutManager.findFirstVisibleItemPosition()
        val lvi = (rv_game_video.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val p = playingPosition
        if (p > -1 && (force || p < fvi || p > lvi)) {
            val activity = baseActivity
            if (activity is MainActivity) {
                val playerController = playerController
                val textureController = textureController
                if (playerController != null && textureController != null) {
                    playingPosition = -1
                    ShortVideoPlayer.getInstance().clearItems()
                    ShortVideoPlayer.getInstance().pause()
                    detachPlayers(playerController, textureController)
                }
            }
        }
    }

    private fun openDetail(position: Int, toScrollToBottom: Boolean = false) {
        // Debounce: with the last click at 1000 ms, a click at 1500 ms is ignored because 500 <
        // 800.
        if (System.currentTimeMillis() - lastClickTime < 800) return
        lastClickTime = System.currentTimeMillis()
        val item = mAdapter.getItem(position)
        if (item != null) {
            // Turning auto play off here keeps updatePlayback from pausing the shared player while
            // the detail page is shown.
            autoPlayEnabled = false
            // Opening the playing item resets its saved progress and rebinds its row. In that case
            // the shared player keeps its item and is not paused; for any other item it is cleared
            // and paused below.
            if (position == playingPosition) {
                item.currentPosition = 0
                mAdapter.notifyItemChanged(position)
            }
            GameVideoDetailActivity.launch(baseActivity, item, position != playingPosition, category, toScrollToBottom,"home_moment")
            val activity = baseActivity
            if (activity is MainActivity) {
                val playerController = playerController
                val textureController = textureController
                if (playerController != null && textureController != null) {
                    detachPlayers(playerController, textureController)
                    if (position != playingPosition) {
                        ShortVideoPlayer.getInstance().clearItems()
                        ShortVideoPlayer.getInstance().pause()
                    }
                }
            }
            // Reset even outside MainActivity, so no row is treated as playing after a detail page
            // opens.
            playingPosition = -1
        }
    }

    // Retapping the item that is already playing does nothing, because position equals
    // playingPosition.
    private fun playItemAt(position: Int) {
        if (position < mAdapter.data.size) {
            val pp = playingPosition
            // Clears the played flag on the previous item and redraws its row before the views
            // move away from it.
            if (pp > -1 && pp < mAdapter.data.size) {
                mAdapter.getItem(playingPosition)?.isPlayed = false
                refreshItem(rv_game_video, pp)
            }

            // Returns null unless the row for position is currently laid out, so the views are
            // attached only to an on-screen container.
            val textureParent = mAdapter.getViewByPosition(rv_game_video, position, R.id.fl_video_round_angle)
            val item = mAdapter.getItem(position)
            if (textureParent is FrameLayout && item != null) {
                val activity = baseActivity
                if (activity is MainActivity && position != playingPosition) {
                    item.isPlayed = true
                    item.momentPosition = "video_home"
                    mAdapter.notifyItemChanged(position)
                    playingPosition = position

                    initPlayers()
                    val playerController = playerController
                    val textureController = textureController
                    if (playerController != null && textureController != null) {
                        // Drops the previous item's PlaybackListener before detaching and
                        // rebinding, so it receives no events about the new item.
                        playerController.setPlayerActionListener(null as IShortVideoPlayerController.PlayerActionListener?)
                        detachPlayers(playerController, textureController)

                        playerController.bindVideo(item, false)
                        playerController.resetProgress()
                        // Clearing before adding leaves the shared player holding only this item.
                        ShortVideoPlayer.getInstance().clearItems()
                        ShortVideoPlayer.getInstance().addItem(item, true)
                        playerController.setPlayerActionListener(PlaybackListener(item))
                        playerController.setControlsVisibilityListener(this)
                        // Both views fill the width and take the container's current height. The
                        // texture is added first, so the controls sit above it.
                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textureParent.height)
                        textureParent.addView(textureController, params)
                        textureParent.addView(playerController, params)
                        // Allows canAutoPlay and updatePlayback to act on this item.
                        videoAttached = true
                    }
                }
            }
        }
    }

    // Updates the like state locally right after asking the presenter, without waiting for the
    // result. A tap while the like animation is running is ignored, and the presenter is not
    // called.
    private fun toggleLikeState(view: View, position: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        mAdapter.getItem(position)?.let { videoItem ->
            val svgaImageView = view.findViewById<View>(R.id.svga_game_video_like)
            if (svgaImageView !is SVGAImageView) {
                return
            }
            if (svgaImageView.isAnimating()) {
                return
            }
            presenter?.likeVideo("video_home", videoItem)
            // 0 means not liked. Liking adds one to the count, redraws the row and plays the
            // animation once in place of the static icon; unliking subtracts one and only redraws.
            if (videoItem.is_liked == 0) {
                videoItem.is_liked = 1
                videoItem.liked_nums = videoItem.liked_nums + 1
                refreshItem(rv_game_video, position)
                val parser = SVGAParser(baseActivity)
                svgaImageView.loops = 1
                svgaImageView.callback = object : SVGACallback {
                    override fun onPause() {
                    }

                    override fun onFinished() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }

                }
                parser.parse("nn_video_home_game_and_comment_like.svga", object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    // Swaps the static icon for the animation view only after parsing succeeds; on
                    // error the icon stays as it is.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svgaImageView.visibility = View.VISIBLE
                        view.findViewById<View>(R.id.iv_video_like).visibility = View.INVISIBLE
                        svgaImageView.setVideoItem(videoItem)
                        svgaImageView.startAnimation()
                    }

                })
            } else {
                videoItem.liked_nums = videoItem.liked_nums - 1
                videoItem.is_liked = 0
                refreshItem(rv_game_video, position)
            }
        }
    }

    // Idempotent: each view is created and registered with the singleton once, and the controls
    // view is bound to that same player instance.
    private fun initPlayers() {
        if (textureController == null) {
            textureController = ShortVideoTextureController(baseActivity)
            ShortVideoPlayer.getInstance().addTextureController(textureController!!)
        }
        if (playerController == null) {
            playerController = ShortVideoPlayerController(baseActivity)
            ShortVideoPlayer.getInstance().addController(playerController!!)
            playerController!!.setPlayer(ShortVideoPlayer.getInstance())
        }
    }

    // Removes each view only when its parent is a FrameLayout; a view under any other parent type
    // stays where it is.
    private fun detachPlayers(playerController: IShortVideoPlayerController, textureController: ShortVideoTextureController) {
        val oldParent = playerController.parent
        if (oldParent is FrameLayout) {
            oldParent.removeView(playerController)
        }
        val oldTextureParent = textureController.parent
        if (oldTextureParent is FrameLayout) {
            oldTextureParent.removeView(textureController)
        }
    }

    // Pauses only when a video is attached, the player is playing or paused for buffering, and
    // auto play is on. The first such pause after a full-screen launch is skipped and only clears
    // returningFromFullScreen.
    private fun updatePlayback() {
        if (videoAttached
                && (ShortVideoPlayer.getInstance().isPlaying || ShortVideoPlayer.getInstance().isBufferingPaused)
                && autoPlayEnabled) {
            if (returningFromFullScreen) {
                returningFromFullScreen = false
            } else {
                ShortVideoPlayer.getInstance().pause()
                videoAttached = false
            }
        }
    }

    private fun canAutoPlay(): Boolean {
        // The orientation listener acts only while the app is in the foreground, this page is
        // user-visible and a video is attached.
        return ScreenUtils.isForeground(baseActivity) && userVisibleHint && videoAttached
    }

    private inner class OrientationListener(context: Context) : OrientationEventListener(context) {
        private var lastRotation = 0
        /**
         * Set only by setLastChangeTime. Rotations detected within 1000 ms of it are ignored.
         */
        private var lastChangeTime: Long = 0

        fun setLastChangeTime(lastChangeTime: Long) {
            this.lastChangeTime = lastChangeTime
        }

        override fun onOrientationChanged(orientation: Int) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return
            }
            if (!canAutoPlay()) {
                return
            }
            // round to the nearest multiple of 90 degrees
            val rotation = (orientation + 45) / 90 * 90
            // Example: 290 becomes 335 / 90 = 3, giving 270. 350 becomes 395 / 90 = 4, giving 360,
            // which % 360 maps to 0.
            val result = rotation % 360
            if (lastRotation != result) {
                val now = System.currentTimeMillis()
                // lastRotation is not updated inside the window, so a turn that is rejected there
                // is accepted on the first sensor reading after it ends.
                if (now - lastChangeTime >= 1000) {
                    lastRotation = result
                    // Turning to 90 or 270 schedules the full-screen launch after 500 ms and
                    // replaces any pending launch, so only the last sideways turn fires. A return
                    // to 0 or 180 only updates lastRotation.
                    if (lastRotation == 90 || lastRotation == 270) {
                        handler.removeMessages(autoPlayMessageWhat)
                        handler.sendEmptyMessageDelayed(autoPlayMessageWhat, 500)
                    }
                }
            }
        }
    }

}
