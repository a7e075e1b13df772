/*
 * Shows the home feed as a two-column grid of live rooms behind two fixed header items, pages it
 * through HomeViewModel, and plays a preview of one visible room through the shared
 * HomeLivePlayerManager. View-model data reaches the listener and observer classes of the package,
 * which call back through the companion's static forms into setData, appendData and
 * handleEventReport. Playback starts from playRunnable, posted one second after schedulePlay once
 * config, device and visibility checks pass. choosePlayPosition then prefers cachedPosition, then
 * the touched playPosition, then the first playable cover, skipping user ids held in
 * playedPositions. All delayed work goes through weakHandler; homeViewModel is set in onCreate and
 * the list is wired in onLazyLoad, so both must run before data or player callbacks arrive.
 */
package com.ixvivel.android.modules.main.home_v3

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.MemoryUtils
import app.util.CommonUtils
import com.ixvivel.android.common.base.LazyFragment
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.helper.device.DevicePerformance
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.common.view.banner.BannerAdapter
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsManager
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakViewModel
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager
import com.ixvivel.android.modules.main.category.view.CategoryDetailActivityV2
import com.ixvivel.android.modules.main.category.view.CategoryRecommendHostActivity
import com.ixvivel.android.modules.main.home_v3.adapter.HomeLiveRoomAdapterV3
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3
import com.ixvivel.android.modules.main.liveplayer.HomeLivePlayerManager
import com.ixvivel.android.modules.playback.PlaybackSwitchManager
import com.ixvivel.android.modules.playback.float_window.PlaybackFloatWindow
import com.ixvivel.android.modules.privilege.FollowManager
import com.ixvivel.android.modules.privilege.QuickSpeakManager
import com.ixvivel.android.modules.privilege.WatchHistoryManager
import com.ixvivel.android.protocols.entity.BannerEntity
import app.session.UserSession
import app.settings.RemoteConfig
import app.log.Logger
import app.analytics.AppLogger
import kotlinx.android.synthetic.main.nn_ly_home_fragment_v3.*
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.ArrayList
import java.util.Random
import java.util.TreeSet

class HomeFragmentV3 : LazyFragment() {

    private val tag: String = HomeFragmentV3::class.java.simpleName
    /**
     * Runs every delayed action of this fragment (play, rotation, refresh timeout); onDestroyView
     * drops all its callbacks and messages at once, and stopPlayback and stopHomeLivePlayer cancel
     * a pending play.
     */
    internal val weakHandler by lazy { WeakHandler() }

    /**
     * Created on first use with two empty HomeChannelItemV3 entries that fill the header slots;
     * several checks below read a size of exactly 2 as an empty feed. Banner clicks pass the
     * banner's link and index to DeepLinkHelper.
     */
    internal val homeAdapter by lazy {
        val data = ArrayList<HomeChannelItemV3>()
        data.add(HomeChannelItemV3())
        data.add(HomeChannelItemV3())
        HomeLiveRoomAdapterV3(data, object : BannerAdapter.OnBannerClickListener {
            override fun onBannerClick(i: Int, entity: BannerEntity) {
                DeepLinkHelper.openLink(baseActivity, entity.link, i, 1, "")
            }
        })
    }
    /**
     * Milliseconds (3 minutes) a pause must exceed before onResume posts the rotation runnable;
     * compared against lastPauseTime.
     */
    private val refreshInterval = 180000
    /**
     * Page index passed to loadHotLiveChannel; resetList restores it to 1, and the companion's
     * getPage and setPage let the load-more code read and advance it.
     */
    private var page = 1
    internal lateinit var homeViewModel: HomeViewModel

    /**
     * Spins iv_refresh through a full turn; built lazily on first access, so it binds to the view
     * iv_refresh holds at that moment. REFRESH_START_ROTATION sets its duration and infinite
     * repeat before starting it, and resetList keeps ly_refresh shown while it runs.
     */
    internal val rotationAnimator by lazy {
        ObjectAnimator.ofFloat(iv_refresh, "rotation", 0f, 360f)
    }
    /**
     * Set true by REFRESH_START_ROTATION; being internal, other classes of the package can read
     * and write it.
     */
    internal var refreshing = false
    /**
     * Time of the last pause, recorded by an event in onEvent; 0 means none, and onResume clears
     * it after checking.
     */
    private var lastPauseTime = 0L

    /**
     * Holds user ids, not positions: the user of a room whose stream ended or failed is added so
     * the pickers skip it, and the set is cleared when any video starts rendering or the list is
     * reset. The TreeSet keeps duplicates out.
     */
    private val playedPositions = TreeSet<Int>()
    /**
     * Item the user last touched, set by updateVisibleTarget (-1 when the touch hit no playable
     * cover) and cleared by isTouchedPositionPlayable once that item can no longer play.
     */
    private var playPosition = -1
    /**
     * Position to resume after a pause, or -1 for none. stopHomeLivePlayer fills it with the
     * playing position, while stopPlayback and resetList clear it.
     */
    internal var cachedPosition = -1

    internal var pendingLoad = false
    private var dragging = false
    /**
     * Login state captured at the end of onLazyLoad; the login event compares against it to tell
     * whether the list was built while logged out.
     */
    private var loggedIn = false
    /**
     * Becomes true only after onLazyLoad has wired the list, so event handlers can tell whether
     * reloading is possible yet.
     */
    private var initialized = false

    /**
     * Snaps the list to item starts; REFRESH_START_ROTATION uses it to scroll back to position 0.
     */
    internal val gravityHelper = GravitySnapHelper(Gravity.START)

    /**
     * Checked both when scheduling and again when playRunnable fires, since conditions can change
     * during the one-second delay: the fragment must be visible with its list present, no float
     * window showing, no active playback float window, Wi-Fi connected, power saving off, and
     * visible to the user.
     */
    private fun canAutoPlay(): Boolean {
        if (!isVisible || rv_home_liveroom_list == null || baseActivity.isFloatWindowShowing) {
            return false
        }

        val isGameLiveStart = PlaybackFloatWindow.getInstance().isActive
        if (isGameLiveStart || !CommonUtils.isWifiConnected(baseActivity) || DevicePerformance.isPowerSaving(baseActivity) || !isVisibleToUser()) {
            return false
        }

        return true
    }

    /**
     * Shared handler for completion and error: records the room's user as played, stops the
     * player, and schedules a new pick so a different room starts.
     */
    private fun onPlayerCompleted() {
        val livePlayerManager = HomeLivePlayerManager.getInstance()
        val playPosition = livePlayerManager.playPosition
        // Resolves the user id at the player's position, or 0 when nothing is playing, the item is
        // missing or it has no user; a 0 id is never recorded.
        val playingUserId = if (playPosition >= 0) homeAdapter.getItem(playPosition)?.user?.user_id ?: 0 else 0
        if (playingUserId > 0 && !playedPositions.contains(playingUserId)) {
            playedPositions.add(playingUserId)
        }
        //播放结束,强制restart 另外一个视频
        stopHomeLivePlayer()
        // stopHomeLivePlayer has just cached the finished position. Clearing it keeps
        // schedulePlay from restarting the same room, so another item is picked.
        this.cachedPosition = -1

        //再次触发播放
        schedulePlay()
    }

    /**
     * Kept as single instances so weakHandler.removeCallbacks can cancel exactly these posts.
     */
    private val refreshTimeoutRunnable = RefreshActionRunnable(RefreshActionRunnable.REFRESH_TIMEOUT, this)
    private val startRotationRunnable = RefreshActionRunnable(RefreshActionRunnable.REFRESH_START_ROTATION, this)
    /**
     * Registered with the shared player in onLazyLoad and removed in onDestroyView; only
     * completion, error and the render-start info change any state here.
     */
    private val playerCallback: HomeLivePlayerManager.PlayerCallback = object : HomeLivePlayerManager.PlayerCallback {
        override fun onError(what: Int, extra: Int) {
            Logger.debug(tag, "livePlayerCallback  onError", null)
            onPlayerCompleted()
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            Logger.debug(tag, "livePlayerCallback  onVideoSizeChanged", null)
        }

        override fun onCompletion() {
            Logger.debug(tag, "livePlayerCallback  onCompletion", null)
            onPlayerCompleted()
        }

        override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int, obj: Any?) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                Logger.debug(tag, " video buffering start", null)
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                Logger.debug(tag, " video buffering end", null)
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // The first rendered frame clears the played set and hides the cover image, so a
                // skipped room becomes eligible again after any successful start.
                playedPositions.clear()
                HomeLivePlayerManager.getInstance().hideCoverView()
                Logger.debug(tag, " video render start", null)
            }
        }

        override fun onPrepared(mp: IMediaPlayer) {
            Logger.debug(tag, "livePlayerCallback  onPrepared", null)
        }
    }

    /**
     * 设置能够自动播放的，cover item
     */
    internal var playRunnable = RefreshActionRunnable(RefreshActionRunnable.REFRESH_AUTO_PLAY, this)

    /**
     * Shows the manual refresh button after 10 minutes (600000 ms); REFRESH_TIMEOUT posts this
     * again, so it repeats until resetList cancels and restarts the countdown.
     */
    private fun scheduleRefreshTimeout() {
        weakHandler.postDelayed(refreshTimeoutRunnable, 10 * 60 * 1000L)
    }

    /**
     * Starts a full reload from page 1: hides the empty view, turns load-more off until data
     * arrives, asks the view model for home data, forgets played users and stops playback.
     */
    private fun resetList() {
        ly_home_empty?.visibility = View.INVISIBLE
        setLoadMoreEnabled(false)
        page = 1
        homeViewModel.loadHome()
        playedPositions.clear()
        stopHomeLivePlayer()
        // stopHomeLivePlayer has just cached the playing position; it is cleared because it
        // indexes the old list.
        cachedPosition = -1
        // Runs only when the refresh button view exists; the button stays visible while the
        // rotation animates so the spin remains on screen.
        ly_refresh?.run {
            if (!rotationAnimator.isRunning)
                visibility = View.GONE
            weakHandler.removeCallbacks(refreshTimeoutRunnable)
            scheduleRefreshTimeout()
        }
    }

    private fun showLoading() {
        ly_home_loading?.visibility = View.VISIBLE
    }

    /**
     * Stops the current preview and forgets its position, so the next pick does not return to it;
     * a pending play is cancelled even when nothing is playing.
     */
    internal fun stopPlayback() {
        val livePlayerManager = HomeLivePlayerManager.getInstance()
        val curPlayPosition = livePlayerManager.playPosition
        if (curPlayPosition >= 0) {
            cachedPosition = -1
            homeAdapter.notifyStopLive(curPlayPosition)
            //停止播放
            livePlayerManager.stop()
        }
        weakHandler.removeCallbacks(playRunnable)
    }

    /**
     * Like stopPlayback, but keeps the stopped position in cachedPosition so onVisible or onResume
     * can resume that room if its cover is still visible enough.
     */
    private fun stopHomeLivePlayer() {
        val livePlayerManager = HomeLivePlayerManager.getInstance()
        val curPlayPosition = livePlayerManager.playPosition
        Logger.debug(tag, "stopHomeLivePlayer() curPlayPosition:$curPlayPosition", null)
        if (curPlayPosition >= 0) {
            cachedPosition = curPlayPosition
            homeAdapter.notifyStopLive(curPlayPosition)
            //停止播放
            livePlayerManager.stop()
        }
        weakHandler.removeCallbacks(playRunnable)
    }

    /**
     * The title bar's first right icon shows the session avatar when logged in, otherwise the
     * default head icon.
     */
    private fun updateAvatar() {
        if (UserSession.isLoggedIn()) {
            nn_title_bar.setRightOneImage(UserSession.getAvatar())
        } else {
            nn_title_bar.setRightOneIcon(R.drawable.nn_icon_me_userhead_default)
        }
    }

    /**
     * 取列表头部的两个固定 item
     */
    private fun headerItems(): List<HomeChannelItemV3> {
        // Returns the two fixed leading items, or an empty list if the adapter holds fewer than
        // two.
        return if (homeAdapter.data.size >= 2) homeAdapter.data.take(2) else ArrayList()
    }

    private fun loadNextPage() {
        homeViewModel.loadHotLiveChannel(page)
    }

    /**
     * Wires the title bar, refresh controls and list, fills the two header placeholders, shows the
     * loader and starts the first load; the player callback is attached last, once the list exists
     * for onPlayerCompleted to read.
     */
    override fun onLazyLoad() {
        setStatusBarMode(baseActivity)

        setStatusBarMode(baseActivity)

        // HomeClickListener receives slot index 0, 1 or 2 to tell the three title bar icons apart.
        nn_title_bar.setRightThreeClickListener(HomeClickListener(0, this))
        nn_title_bar.setRightTwoClickListener(HomeClickListener(1, this))
        nn_title_bar.setRightOneClickListener(HomeClickListener(2, this))
        updateAvatar()

        rotationAnimator.addListener(RefreshAnimatorListener(this))
        ly_refresh?.setOnClickListener(RenewClickListener(this))
        ly_swipe_home?.setRefreshListener(HomeRefreshListener(this))

        // Two spans per row; HomeSpanSizeLookup decides how many spans each item takes.
        val layoutManager = WrapContentGridLayoutManager(mContext, 2)

        rv_home_liveroom_list.layoutManager = layoutManager
        rv_home_liveroom_list.adapter = homeAdapter
        // A zero add duration makes newly inserted pages appear at once rather than animating in.
        rv_home_liveroom_list.itemAnimator?.apply {
            addDuration = 0
        }
        gravityHelper.attachToRecyclerView(rv_home_liveroom_list)

        // Snapshot taken once at setup and passed to the touch listener; later refresh state does
        // not change this value.
        val refreshing = ly_swipe_home?.isRefreshing == true || homeViewModel.isLoading()
        rv_home_liveroom_list.setOnTouchListener(HomeTouchListener(this, refreshing))
        homeAdapter.setOnLoadMoreListener(HomeLoadMoreListener(this), rv_home_liveroom_list)
        homeAdapter.setSpanSizeLookup(HomeSpanSizeLookup(this))
        homeAdapter.setOnItemClickListener(HomeItemClickListener(this))
        homeAdapter.setLoadMoreView(VerticalLoadMoreView())
        homeAdapter.setOnItemChildClickListener(HomeItemChildClickListener(this))

        rv_home_liveroom_list.addOnScrollListener(HomeScrollListener(this, layoutManager))

        ly_home_empty.findViewById<TextView>(R.id.id_tv_retry).text = getString(R.string.cmm_no_data)
        ly_home_empty.findViewById<View>(R.id.id_btn_retry).setOnClickListener(HomeReloadClickListener(this))

        // Replaces any data with two fresh placeholders so the header slots exist before the first
        // response.
        val list = ArrayList<HomeChannelItemV3>()
        list.add(HomeChannelItemV3())
        list.add(HomeChannelItemV3())
        homeAdapter.setNewData(list)
        showLoading()
        resetList()

        scheduleRefreshTimeout()
        loggedIn = UserSession.isLoggedIn()
        initialized = true

        HomeLivePlayerManager.getInstance().setCallback(playerCallback)
    }

    /**
     * Leaving view keeps the current position cached and pauses the banner carousel.
     */
    override fun onInvisible() {
        stopHomeLivePlayer()
        homeAdapter.stopBanner()
    }

    /**
     * A cached position of 0 or more means playback was interrupted here, so a new pick is
     * scheduled; findCachedPosition then decides whether that room is still visible enough to
     * resume.
     */
    override fun onVisible() {
        setStatusBarMode(baseActivity)
        homeAdapter.startBanner()
        if (cachedPosition >= 0) {
            schedulePlay()
            Logger.debug(tag, "prePlayPosition > 0 postDelayedToPlay()", null)
        }
    }

    /**
     * Losing Wi-Fi stops playback but keeps the position cached; regaining it does not restart
     * here, since canAutoPlay is only checked on the next schedulePlay.
     */
    fun onWifiChanged() {
        val isWifiConnected = CommonUtils.isWifiConnected(baseActivity)
        if (!isWifiConnected) {
            stopHomeLivePlayer()
        }
        Logger.debug(tag, "isWifiConnected :$isWifiConnected", null)
    }

    /**
     * Ends the refresh and loading indicators after a response, re-enables pull-to-refresh and
     * shows the empty view when only the two header items remain.
     */
    fun onDataRefreshed() {
        hideLoadingState()
        this.loadMoreFail()
        this.setRefreshEnabled(true)
        if (homeAdapter != null) {
            var isEmpty = false
            if (homeAdapter.data.size == 2) {
                isEmpty = true
            }
            if (isEmpty) {
                ly_home_empty?.visibility = View.VISIBLE
            } else {
                ly_home_empty?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 提供一个延时播放
     */
    fun schedulePlay() {
        // A remote flag value of 1 turns auto-play off entirely; any other value goes on to the
        // device checks.
        val isClose = RemoteConfig.getInstance().homeAutoPlayClose
        Logger.debug("HomeLivePlayHelper", "isClose : $isClose", null)
        var canPlay = false
        if (isClose != 1) {
            val minCpu = RemoteConfig.getInstance().homeAutoPlayMinCpu
            val minMemory = RemoteConfig.getInstance().homeAutoPlayMinMemory
            // Max CPU frequency in kHz divided by 1000, so 2,000,000 kHz compares as 2000 against
            // homeAutoPlayMinCpu.
            val cpu = DevicePerformance.getCpuMaxFreqKhz() / 1000
            // Total memory divided by 2^20 and cut to Int before comparing with
            // homeAutoPlayMinMemory; 3,221,225,472 gives 3072.
            val memory = (MemoryUtils.getTotalMemory(AppHelper.getContext()) / 1048576L).toInt()
            Logger.debug("HomeLivePlayHelper", "minCpu= $minCpu", null)
            Logger.debug("HomeLivePlayHelper", "minMemeory= $minMemory", null)
            Logger.debug("HomeLivePlayHelper", "cpu= $cpu", null)
            Logger.debug("HomeLivePlayHelper", "memory= $memory", null)
            if (cpu >= minCpu && memory >= minMemory) {
                canPlay = true
            }
        }
        if (canPlay && canAutoPlay()) {
            Logger.debug(tag, "postDelayedToPlay()", null)
            // Removing first keeps at most one pending play, so repeated calls within a second
            // push the start back to one second after the last call.
            weakHandler.removeCallbacks(playRunnable)
            weakHandler.postDelayed(playRunnable, 1000)
        }
    }

    /**
     * Marks the end of paging and disables load-more until resetList or setData turns it on again.
     */
    fun loadMoreEnd() {
        if (homeAdapter != null) {
            homeAdapter.loadMoreEnd()
            homeAdapter.setEnableLoadMore(false)
        }
    }

    /**
     * onDataRefreshed calls this on every refresh, not only after a failed page.
     */
    fun loadMoreFail() {
        if (homeAdapter != null) {
            homeAdapter.loadMoreFail()
        }
    }


    fun loadMoreComplete() {
        if (homeAdapter != null) {
            homeAdapter.loadMoreComplete()
        }
    }

    /**
     * Creates the view model and its observers before any view exists; banner and category data
     * share HomeTabDataObserver, told apart by 0 and 1. The quick-speak list is fetched once here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.bannerLiveData.observe(this, HomeTabDataObserver(0, this))
        homeViewModel.categoryLiveData.observe(this, HomeTabDataObserver(1, this))
        homeViewModel.hotLiveData.observe(this, HomeListObserver(this))
        //直接请求一次
        QuickSpeakManager.getInstance().fetchQuickSpeakFromServer()
    }

    /**
     * Clears all handler work and detaches the player callback so nothing reaches views that are
     * gone; animator listeners are removed so RefreshAnimatorListener no longer fires.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        weakHandler.removeCallbacksAndMessages(null)
        HomeLivePlayerManager.getInstance().setCallback(null)
        if (rotationAnimator != null) {
            rotationAnimator.removeAllListeners()
        }
    }

    /**
     * Restarts the banner, posts the rotation if the pause lasted over refreshInterval, and
     * reschedules play when a position is cached.
     */
    override fun onResume() {
        super.onResume()
        homeAdapter.startBanner()

        // For example, a pause recorded at t=1,000,000 ms and a resume at t=1,200,000 ms differ by
        // 200,000 > 180,000, so the rotation runnable is posted; a lastPauseTime of 0 skips the
        // check.
        if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > refreshInterval) {
            weakHandler.post(startRotationRunnable)
        }
        lastPauseTime = 0
        if (cachedPosition > 0) {
            schedulePlay()
        }
    }

    /**
     * Stops banner and preview with the position cached, so onResume can schedule a new pick from
     * it.
     */
    override fun onStop() {
        super.onStop()
        homeAdapter.stopBanner()
        stopHomeLivePlayer()
    }

    /**
     * Caches the position first so the later pick can consider it, then defers the stop to the
     * list's message queue so it runs after the current scroll callback.
     */
    private fun postStopPlay(position: Int) {
        cachedPosition = position
        rv_home_liveroom_list.post { stopPlayAt(position) }
    }

    fun setLoadMoreEnabled(enable: Boolean) {
        if (homeAdapter != null) {
            homeAdapter.setEnableLoadMore(enable)
        }
    }

    fun setRefreshEnabled(enable: Boolean) {
        ly_swipe_home?.isEnabled = enable
    }

    /**
     * Stops the pull-to-refresh spinner only if it is running, and hides the full-screen loader.
     */
    fun hideLoadingState() {
        val swipeRefreshLayout = ly_swipe_home
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        ly_home_loading?.visibility = View.INVISIBLE
    }

    /**
     * Replaces the list with a fresh first page; a list of exactly 2 holds only the header items
     * and ends paging, while any longer list enables load-more. A null list is ignored.
     */
    private fun setData(list: MutableList<HomeChannelItemV3>?) {
        if (list == null || homeAdapter == null) return
        homeAdapter.setNewData(list)
        hideLoadingState()
        val isEmpty = list.size == 2

        if (isEmpty) {
            loadMoreEnd()
        }
        setLoadMoreEnabled(!isEmpty)
    }

    /**
     * Acts on the item at index 3: when its type is 1001 or 1002 and it has a user, posts an
     * EventWrapper carrying that user id and schedules play; type 1003, lists of 3 or fewer items,
     * or a missing user do nothing.
     */
    private fun handleEventReport(list: MutableList<HomeChannelItemV3>) {
        if (list.size <= 3) return
        if (list[3].type == 1003) return

        if (list[3].type == 1002 || list[3].type == 1001) {
            val userEntity = list[3].user
            if (userEntity != null) {
                EventBus.getDefault().post(EventWrapper(4104, userEntity.user_id))
                schedulePlay()
            }
        }
    }

    /**
     * Only the 'more' text of a type 1003 section reacts: it reports an event and opens a detail
     * or recommended-host screen for the section's channel key.
     */
    internal fun onChildClick(view: View, position: Int) {
        val contentV2: HomeChannelItemV3? = homeAdapter.data[position]
        if (null == contentV2) return

        when (view.id) {
            R.id.tv_home_liveroom_more_text -> {
                if (contentV2.type == 1003) {
                    var id: String? = ""
                    var result = ""
                    val hotLive = contentV2.hotLive
                    // Id and language text are filled only when the section has hotLive data with
                    // hide_more equal to 0; otherwise the screen opens with an empty id and text.
                    if (hotLive != null && hotLive.hide_more == 0) {
                        id = contentV2.hotLive!!.channel_key
                        result = HomeLiveRoomAdapterV3.resolveLanguageText(contentV2.hotLive?.lang)
                    }
                    // guess_what_you_like and recommend_anchors get their own content ids, the
                    // latter also a different screen; every other channel key is reported as the
                    // event result.
                    if (contentV2.channelKey == "guess_what_you_like") {
                        reportEvent(null, "home", "guessyoulike", "more", null, null)
                        CategoryDetailActivityV2.start(mContext, id, result)
                    } else if (contentV2.channelKey == "recommend_anchors") {
                        reportEvent(null, "home", "hostrecommend", "more", null, null)
                        CategoryRecommendHostActivity.start(mContext, id, result)
                    } else {
                        reportEvent(null, "home", "channel-recommend", "More", contentV2.channelKey, null)
                        CategoryDetailActivityV2.start(mContext, id, result)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Reached through postStopPlay: stops the player at the given position and schedules the next
     * pick, which may return to this position if it is still visible enough.
     */
    private fun stopPlayAt(position: Int) {
        Logger.debug(tag, "stopPlay() curPlayPosition:$position", null)
        homeAdapter.notifyStopLive(position)
        //停止播放
        HomeLivePlayerManager.getInstance().stop()
        //在播放下一个item
        schedulePlay()
    }

    /**
     * Runs when playRunnable fires and acts only when nothing is playing. Order of preference: a
     * cached position still visible enough, then the item the user touched if it is still
     * playable, then the first visible playable cover, possibly moved on by one item.
     */
    private fun choosePlayPosition(recyclerView: RecyclerView) {
        val livePlayerManager = HomeLivePlayerManager.getInstance()
        val oldPlayPosition = livePlayerManager.playPosition
        //优先缓存
        if (oldPlayPosition < 0) {
            var newPlayPosition: Int
            // findCachedPosition runs twice here; it only reads view state, so both calls return
            // the same value.
            if (findCachedPosition(recyclerView) >= 0) {
                newPlayPosition = findCachedPosition(recyclerView)
                Logger.debug(tag, "use valid cache position:$newPlayPosition", null)
            } else if (playPosition > 0 && isTouchedPositionPlayable(recyclerView)) {
                newPlayPosition = playPosition
            } else {
                newPlayPosition = findFirstPlayablePosition(recyclerView)
                Logger.debug(tag, "use a new  position:$newPlayPosition", null)
                // 随机改为播放下一个 item
                if (Random().nextInt() % 2 == 0) {
                    // Random().nextInt() may be negative, but any even value gives 0 here, so
                    // roughly half the picks move on; e.g. a first playable position of 4 becomes
                    // 5 if item 5 is type 1002 with a user not in the played set.
                    val nextPosition = newPlayPosition + 1
                    if (nextPosition < homeAdapter.data.size) {
                        val nextItem: HomeChannelItemV3? = homeAdapter.data[nextPosition]
                        if (nextItem != null && nextItem.type == 1002 && nextItem.user != null) {
                            if (!isRecentlyPlayed(nextItem.user!!)) {
                                newPlayPosition = nextPosition
                            }
                        }
                    }
                }
            }
            //开启新的播放
            Logger.debug(tag, "use a new  position:$newPlayPosition", null)
            homeAdapter.notifyStartLive(newPlayPosition)
        } else {
            Logger.debug(tag, "current positon $oldPlayPosition", null)
        }
    }

    /**
     * 触摸选中的位置是否仍然可以播放，不可播放时清除该位置
     */
    private fun isTouchedPositionPlayable(view: RecyclerView?): Boolean {
        // Playable means a type 1002 item with an unplayed user whose cover view is laid out and
        // at least half visible; any failed check resets playPosition to -1 so it is not tried
        // again.
        if (playPosition >= 0) {
            if (view != null && playPosition < homeAdapter.data.size && homeAdapter.getItemViewType(playPosition) == 1002) {
                val item = homeAdapter.getItem(playPosition)
                if (item != null && item.user != null && !isRecentlyPlayed(item.user!!)) {
                    val layoutManager = view.layoutManager as? GridLayoutManager
                    if (layoutManager != null && playPosition >= 0 && layoutManager.findViewByPosition(playPosition) != null) {
                        val itemView = layoutManager.findViewByPosition(playPosition) as View
                        if (itemView.findViewById<View>(R.id.iv_home_liveroom_cover) != null) {
                            val rect = Rect()
                            itemView.findViewById<View>(R.id.iv_home_liveroom_cover).getLocalVisibleRect(rect)
                            val height = itemView.findViewById<View>(R.id.iv_home_liveroom_cover).height
                            // With a cover 400 px high: a top of 150 lies between 0 and 200 and
                            // counts; a local rect from 0 to 400 means fully shown; a bottom of
                            // 300, not 400 and above 200, also counts.
                            if (rect.top > 0 && rect.top < height / 2) {
                                return true
                            }
                            if (rect.bottom != height && rect.bottom > height / 2 || rect.top == 0 && rect.bottom == height) {
                                return true
                            }
                        }
                    }
                }
            }
            playPosition = -1
        }
        return false
    }

    /**
     * 从第一个可见 item 开始查找可播放的位置
     */
    private fun findFirstPlayablePosition(recyclerView: RecyclerView): Int {
        // Scans forward from the first visible position to the end of the data for a type 1002
        // item with an unplayed user and a laid-out cover; returns -1 when the grid has no
        // GridLayoutManager or nothing qualifies.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        if (layoutManager != null) {
            var position = layoutManager.findFirstVisibleItemPosition()
            if (position < homeAdapter.data.size) {
                val size = homeAdapter.data.size
                while (position < size) {
                    if (homeAdapter.getItemViewType(position) == 1002) {
                        val item = homeAdapter.getItem(position)
                        if (item != null && item.user != null && !isRecentlyPlayed(item.user!!)
                                && layoutManager.findViewByPosition(position) != null) {
                            val itemView = layoutManager.findViewByPosition(position)
                            if (itemView?.findViewById<View>(R.id.iv_home_liveroom_cover) != null) {
                                val rect = Rect()
                                itemView.findViewById<View>(R.id.iv_home_liveroom_cover).getLocalVisibleRect(rect)
                                val height = itemView.findViewById<View>(R.id.iv_home_liveroom_cover).height
                                // Accepts a cover whose top is cut by less than half its height,
                                // or one fully shown; e.g. height 400 with rect.top 120 passes,
                                // top 0 with bottom 400 passes, but a cover cut only at the bottom
                                // does not pass here.
                                if (rect.top > 0 && rect.top < height / 2 || rect.top == 0 && rect.bottom == height) {
                                    return position
                                }
                            }
                        }
                    }
                    position++
                }
            }
        }
        return -1
    }

    /**
     * Opens the tapped room together with neighbouring users: only type 1001 or 1002 items with a
     * user open, and the span size at the position picks the window of positions passed to
     * collectUsers. The reported content id differs for guess_what_you_like.
     */
    private fun openRoomAt(position: Int) {
        val homeItem: HomeChannelItemV3? = homeAdapter.data[position]

        if (null == homeItem) return
        if (homeItem.type != 1001 && homeItem.type != 1002) {
            return
        }
        if (homeItem.user == null) return
        val users = ArrayList<UserEntity>()
        // Span sizes 1 to 8 each pick a window reaching back span minus one positions; e.g. span 3
        // at position 10 collects positions 8 to 15.
        val positionInGroup = homeAdapter.getSpanSize(position)
        when (positionInGroup) {
            1 -> {
                collectUsers(users, position, position + 7)
            }
            2 -> {
                collectUsers(users, position - 1, position + 6)
            }
            3 -> {
                collectUsers(users, position - 2, position + 5)
            }
            4 -> {
                collectUsers(users, position - 3, position + 4)
            }
            5 -> {
                collectUsers(users, position - 4, position + 3)
            }
            6 -> {
                collectUsers(users, position - 5, position + 2)
            }
            7 -> {
                collectUsers(users, position - 6, position + 1)
            }
            8 -> {
                collectUsers(users, position - 7, position + 1)
            }
        }
        // The user is taken at index span size minus one of the collected list, so span 3 opens
        // the third collected user.
        val user = users.get(positionInGroup - 1)
        CommonHelper.openLiveRoomWithLocation(mContext, user, homeItem.channelKey)
        //日志埋点
        if (homeItem.channelKey == "guess_what_you_like") {
            reportEvent(null, "home", "guessyoulike", "open", null, null)
        } else {
            reportEvent(null, "home", "room", null, null, null)
        }
    }

    /**
     * Walks start to end inclusive, skipping index 0 and any index beyond the data, and stops at
     * the first type 1003 item; items without a user add nothing, so the result can be shorter
     * than the window.
     */
    private fun collectUsers(users: ArrayList<UserEntity>, start: Int, end: Int) {
        for (i in start..end) {
            if (i <= 0 || i >= homeAdapter.data.size) continue
            //退出循环
            if ((homeAdapter.data[i] as HomeChannelItemV3).type == 1003) return
            val entity = (homeAdapter.data[i] as HomeChannelItemV3).user
            if (entity != null) users.add(entity)
        }
    }

    /**
     * Appends a loaded page and completes the load-more state; an empty page ends paging.
     * Pull-to-refresh is re-enabled either way, and a null list changes nothing.
     */
    private fun appendData(list: MutableList<HomeChannelItemV3>?) {
        if (list == null || homeAdapter == null) return

        homeAdapter.addData(list)
        loadMoreComplete()
        //加载完成, 如果list的返回数量小于默认的1, 则为没有数据更新了
        if (list.isEmpty()) {
            loadMoreEnd()
        }
        //加载数据操作，可以打开刷新了
        setRefreshEnabled(true)
    }

    /**
     * Forwards to AppLogger with this fragment's context; null arguments are passed through as
     * given.
     */
    fun reportEvent(groupId: String?, viewId: String?, contentId: String?, actionId: String?, result: String?, reason: String?) {
        AppLogger.logEvent(mContext, groupId, viewId, contentId, actionId, result, reason)
    }

    /**
     * 表示正在播放的uid....
     */
    private fun isRecentlyPlayed(entity: UserEntity): Boolean {
        // Compares the user id against playedPositions, so a room is skipped by its user wherever
        // it sits in the list.
        return playedPositions.contains(entity.user_id)
    }

    internal fun setDragging(dragging: Boolean) {
        this.dragging = dragging
    }

    /**
     * Records which visible playable cover contains the point (x, y), compared with each cover's
     * getGlobalVisibleRect, so the point must be in the same window coordinates. The first hit
     * becomes playPosition; no hit, or visible positions beyond the data, sets it to -1.
     */
    fun updateVisibleTarget(x: Int, y: Int) {
        val recyclerView = rv_home_liveroom_list ?: return

        val layoutManager = recyclerView.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager
        if (gridLayoutManager != null) {
            val start = gridLayoutManager.findFirstVisibleItemPosition()
            val end = gridLayoutManager.findLastVisibleItemPosition()
            val count = homeAdapter.data.size
            var oldPlayPosition = -1
            if (start < count && end < count) {
                for (i in start..end) {
                    //非正常播放itemtype跳过
                    if (homeAdapter.getItemViewType(i) != 1002) {
                        continue
                    }
                    val data = homeAdapter.getItem(i)
                    if (data == null || data.user == null) {
                        continue
                    }
                    if (isRecentlyPlayed(data.user!!)) {
                        continue
                    }
                    if (gridLayoutManager.findViewByPosition(i) == null) continue
                    if (gridLayoutManager.findViewByPosition(i)?.findViewById<View>(R.id.iv_home_liveroom_cover) == null) continue
                    val rect = Rect()
                    gridLayoutManager.findViewByPosition(i)!!.findViewById<View>(R.id.iv_home_liveroom_cover).getGlobalVisibleRect(rect)
                    val height = gridLayoutManager.findViewByPosition(i)!!.findViewById<View>(R.id.iv_home_liveroom_cover).height
                    if (!(x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom)) {
                        continue
                    }
                    oldPlayPosition = i
                    break
                }
            }
            //         重新选择了播放item
            playPosition = oldPlayPosition
        }
    }

    /**
     * 尝试使用缓存位置
     */
    private fun findCachedPosition(view: RecyclerView?): Int {
        //如果依然可见，则直接继续执行就可以了
        if (cachedPosition < 0) return cachedPosition
        // Returns the cached position only if its item view is laid out and its cover passes the
        // same half-visible test as isTouchedPositionPlayable; otherwise -1, while cachedPosition
        // itself stays unchanged.
        if (view != null) {
            val manager = view.layoutManager
            val layoutManager = manager as? GridLayoutManager

            if (layoutManager != null && cachedPosition >= 0) {
                if (layoutManager.findViewByPosition(cachedPosition) != null) {
                    val itemView = layoutManager.findViewByPosition(cachedPosition) as View
                    if (itemView.findViewById<View>(R.id.iv_home_liveroom_cover) != null) {
                        val rect = Rect()
                        itemView.findViewById<View>(R.id.iv_home_liveroom_cover).getLocalVisibleRect(rect)
                        // With height 400: top 100 keeps it, a bottom of 250 on a cover cut at the
                        // bottom keeps it, top 0 with bottom 400 keeps it; top 300 returns -1.
                        val height = itemView.findViewById<View>(R.id.iv_home_liveroom_cover).height
                        //没有被遮住
                        if (rect.top > 0 && rect.top < height / 2) {
                            return cachedPosition
                        } else if (rect.bottom != height && rect.bottom > height / 2) {
                            return cachedPosition
                        } else {
                            if (rect.top == 0 && rect.bottom == height) {
                                return cachedPosition
                            }
                        }
                    }
                }
            }
        }
        return -1
    }


    /**
     * 当前播放的封面被遮挡一半以上或已不可见时停止播放
     */
    internal fun restorePlayback(manager: WrapContentGridLayoutManager) {
        // Checks the playing cover after movement: more than half cut at the top, less than half
        // shown at the bottom, or its view no longer laid out, and the stop is posted with the
        // position cached.
        val livePlayerManager = HomeLivePlayerManager.getInstance()
        val curPlayPosition = livePlayerManager.playPosition
        if (curPlayPosition < 0) return
        if (manager.findViewByPosition(curPlayPosition) != null) {
            val itemView = manager.findViewByPosition(curPlayPosition)
            if (itemView != null && itemView.findViewById<View>(R.id.iv_home_liveroom_cover) != null) {
                val rect = Rect()
                itemView.findViewById<View>(R.id.iv_home_liveroom_cover).getLocalVisibleRect(rect)
                val height = itemView.findViewById<View>(R.id.iv_home_liveroom_cover).height
                // Height 400: top 250 exceeds 200, so it stops; top 0 with bottom 150, below 200,
                // also stops; top 100 keeps playing.
                if (rect.top > 0 && rect.top > height / 2) {
                    Logger.debug(tag, "curPlayPosition:$curPlayPosition 上面被遮挡一半", null)
                    postStopPlay(curPlayPosition)
                } else if (rect.top == 0 && rect.bottom < height / 2) {
                    postStopPlay(curPlayPosition)
                    Logger.debug(tag, "curPlayPosition:$curPlayPosition 下面被遮挡一半", null)
                }
            }
        } else {
            postStopPlay(curPlayPosition)
        }
    }

    /**
     * Reacts to app-wide event codes; each branch is a fixed action for its code.
     */
    override fun onEvent(eventWrapper: EventWrapper<*>) {
        when (eventWrapper.eventCode) {
            // When the event carries true the list reloads; Wi-Fi state is then rechecked in every
            // case.
            8214 -> run {
                val data = eventWrapper.data
                if (data is Boolean && data) {
                    resetList()
                }
                onWifiChanged()
            }
            // Either code reschedules play, but only once the fragment is prepared and shown to
            // the user.
            8232, 57361 -> run {
                if (isPrepared() && isVisibleToUser()) {
                    schedulePlay()
                }
            }
            // Refreshes avatar and list, but only after onLazyLoad has built the views.
            8352 -> run {
                if (isLazyLoaded) {
                    updateAvatar()
                    resetList()
                }
            }
            // Toggles the title bar red point from the event data, which must be a Boolean for the
            // cast.
            24590 -> run {
                if (!isLazyLoaded) return@run
                //红点展示出来？
                nn_title_bar.setRedPointVisible(eventWrapper.data as Boolean)
            }
            // Reloads the list when it was built while logged out and no load is running, updates
            // the avatar, then starts the per-account fetches of start-live params, quick chats,
            // playback switch, black list, watch history and follow cache.
            45097 -> run {
                if (initialized && !loggedIn) {
                    if (!homeViewModel.isLoading()) {
                        resetList()
                    }
                }
                if (isLazyLoaded && UserSession.isLoggedIn()) {
                    updateAvatar()
                }
                StartLiveParamsManager.getInstance().fetchFromServer(false, null)
                QuickSpeakViewModel().fetchQuickChats(baseActivity)
                PlaybackSwitchManager.getInstance().load(baseActivity, null)
                BlackListManager.getInstance().fetch(null)
                WatchHistoryManager.getInstance().syncHistory()
                FollowManager.getInstance().syncFollowCacheToServer()

            }
            // Both codes only refresh the avatar, once the views exist.
            45111,
            45131 -> {
                if (isLazyLoaded) {
                    updateAvatar()
                }
            }
            // Records the pause time that onResume compares with refreshInterval.
            57352 -> run {
                lastPauseTime = System.currentTimeMillis()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.nn_ly_home_fragment_v3
    }

    /**
     * One Runnable type for the three handler actions, chosen by the action code given at
     * construction; it holds the fragment directly to call its private members.
     */
    internal class RefreshActionRunnable(private val action: Int, private val target: HomeFragmentV3) : Runnable {

        override fun run() {
            when (action) {
                // canAutoPlay is checked again because this runs a second after scheduling.
                REFRESH_AUTO_PLAY -> {
                    if (target.canAutoPlay()) {
                        val layoutManager = target.rv_home_liveroom_list
                        target.choosePlayPosition(layoutManager)
                    }
                }
                REFRESH_START_ROTATION -> {
                    // Half-second turns repeating without end; the list then scrolls to the first
                    // item when it has any.
                    target.rotationAnimator.duration = 500
                    target.rotationAnimator.repeatCount = Animation.INFINITE
                    target.rotationAnimator.start()
                    target.refreshing = true
                    if (target.homeAdapter.data.size > 0) {
                        target.gravityHelper.smoothScrollToSnapPosition(0)
                    }
                }
                // Shows the manual refresh button and queues the next timeout, making this a
                // repeating ten-minute timer.
                REFRESH_TIMEOUT -> {
                    target.ly_refresh?.visibility = View.VISIBLE
                    target.scheduleRefreshTimeout()
                }
                else -> {
                }
            }
        }

        companion object {
            const val REFRESH_AUTO_PLAY = 0
            const val REFRESH_START_ROTATION = 1
            const val REFRESH_TIMEOUT = 2
        }
    }

    // Static forms the Java listeners and observers of this package call.
    companion object {
        @JvmStatic
        fun handleItemClick(fragment: HomeFragmentV3, position: Int) = fragment.openRoomAt(position)

        @JvmStatic
        fun getPage(fragment: HomeFragmentV3): Int = fragment.page

        @JvmStatic
        fun setPage(fragment: HomeFragmentV3, page: Int) {
            fragment.page = page
        }

        @JvmStatic
        fun getTopLiveRooms(fragment: HomeFragmentV3): List<HomeChannelItemV3> = fragment.headerItems()

        /**
         * Passes the list to handleEventReport, which only reads its item at index 3.
         */
        @JvmStatic
        fun setTopLiveRooms(fragment: HomeFragmentV3, items: MutableList<HomeChannelItemV3>) = fragment.handleEventReport(items)

        @JvmStatic
        fun setListItems(fragment: HomeFragmentV3, items: MutableList<HomeChannelItemV3>?) = fragment.setData(items)

        @JvmStatic
        fun appendItems(fragment: HomeFragmentV3, items: MutableList<HomeChannelItemV3>?) = fragment.appendData(items)

        @JvmStatic
        fun loadNextPage(fragment: HomeFragmentV3) = fragment.loadNextPage()

        @JvmStatic
        fun resetListStatic(fragment: HomeFragmentV3) = fragment.resetList()

        @JvmStatic
        fun showLoadingStatic(fragment: HomeFragmentV3) = fragment.showLoading()

        @JvmStatic
        fun getAdapterStatic(fragment: HomeFragmentV3): HomeLiveRoomAdapterV3 = fragment.homeAdapter
    }
}
