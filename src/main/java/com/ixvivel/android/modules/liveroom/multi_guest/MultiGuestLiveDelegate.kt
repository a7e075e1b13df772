/*
 * Runs the multi-guest seat feature of a live room in two modes. In mode 10 the room's user is the
 * signed-in user. In mode 11 the room's user is the host read from the activity's room data.
 * bindView creates the collaborators: a GuestLinkController for requests, an MGWaitingManager for
 * the queue panel, a CameraToggleController and a MultiGuestGiftManager. In mode 11 it also
 * subscribes to stream metadata and video rectangles, and these drive setupSeats. Server pushes
 * come into handleMediaEvent, request replies into handleResponse and app events into
 * onEventBusMainThread. All three lead to applyLiveData, enterSeat and exitSeat, which move the
 * SeatManager between its modes and start or reset the pusher. Three companion flags are shared by
 * every instance and are cleared by reset and unbindView.
 */
package com.ixvivel.android.modules.liveroom.multi_guest

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.log.Logger
import app.session.UserSession
import butterknife.BindView
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ScreenUtils
import com.pribevel.common.utils.EncodeUtils
import com.pribevel.common.utils.ToastUtils
import app.util.CommonUtils
import com.ixvivel.android.agora.MultiGuestEntity
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.base.BasePermissionActivity
import com.ixvivel.android.common.base.BasePresenter
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterHelper
import com.ixvivel.android.modules.liveroom.LiveRoomActivity
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout
import com.ixvivel.android.modules.liveroom.gift.multiguest.MultiGuestGiftManager
import com.ixvivel.android.modules.liveroom.multi_guest.camera.CameraToggleController
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController
import com.ixvivel.android.modules.liveroom.multi_guest.control.fetchMultiGuestParams
import com.ixvivel.android.modules.liveroom.multi_guest.control.getStringRes
import com.ixvivel.android.modules.liveroom.multi_guest.control.getUserEntity
import com.ixvivel.android.modules.liveroom.multi_guest.control.sendUserEvent
import com.ixvivel.android.modules.liveroom.multi_guest.control.TimeoutScheduler
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LinkMarker
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LiveStartListener
import com.ixvivel.android.modules.liveroom.multi_guest.listener.RtcEventListener
import com.ixvivel.android.modules.liveroom.multi_guest.seat.SeatManager
import com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest.MGWaitingManager
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.protocols.entity.StartLiveEntity
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnCameraStatus
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnConfirmGuestLinkInviteData
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnGuestLinkConfirm
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnGuestLinkInviteConfirm
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnGuestOffLine
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnMicrophoneStatus
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity
import org.json.JSONObject

/**
 * 多人连麦（6 人版）直播间控制器。
 */
class MultiGuestLiveDelegate(
    activity: BaseActivity,
    liveMode: Int,
    pusher: LinkMarker?,
    videoShowDelegate: VideoShowDelegate?
) : BasePresenter(activity) {

    companion object {
        /**
         * Log tag made from the class's simple name plus a fixed suffix.
         */
        private val TAG = MultiGuestLiveDelegate::class.java.simpleName + ",dq+"
        /**
         * Set when an enter-studio event reports a six-seat room, when mode 10 binds with a
         * pusher, or when stream metadata yields a guest list; setupSeats in mode 11 returns early
         * while it is false.
         */
        @JvmField
        var is6SeatLive: Boolean = false

        /**
         * True from a successful enterSeat until exitSeat, reset or unbindView; enterSeat clears
         * it before fetching, so a failed attempt leaves it false. Event 45097 also sets it just
         * before finishing the activity.
         */
        @JvmField
        var seatJoined: Boolean = false

        /**
         * Last mute state handed to the pusher by setMicMute; restoreMediaState reapplies it when
         * the stream resumes.
         */
        @JvmField
        var micMuted: Boolean = false
    }

    // region ── UI 视图 ──
    @BindView(R.id.multi_guest_layout)
    @JvmField
    var multiGuestLayout: ViewGroup? = null

    /**
     * Shown when this user takes a seat and hidden by exitSeat and reset; enterSeat takes the
     * error path if it is not bound.
     */
    @BindView(R.id.multi_guest_tetures)
    @JvmField
    var multiGuestTextures: ViewGroup? = null

    /**
     * This container and containerAllSeatsUI are always given the same layout params object, so
     * they keep the same size and position.
     */
    @BindView(R.id.container_all_seats_textures)
    @JvmField
    var containerAllSeatsTexture: ViewGroup? = null

    @BindView(R.id.container_all_seats_ui)
    @JvmField
    var containerAllSeatsUI: ViewGroup? = null

    /**
     * lateinit: bindView passes it to MGWaitingManager right after super.bindView, so it must be
     * bound by then or access throws.
     */
    @BindView(R.id.include_multi_guest_waiting_layout)
    lateinit var waitingLayout: View

    /**
     * Shown at bind time only in primary mode; setMenuVisibility also shows or hides it when a
     * seat is taken or left.
     */
    var switchCameraButton: MenuItemLayout? = null
        private set

    /**
     * Looked up only outside primary mode, so in mode 10 it stays null and setMenuVisibility skips
     * it.
     */
    var beautyButton: MenuItemLayout? = null
        private set
    // endregion

    // region ── 协作者 ──
    var guestRoomController: GuestLinkController? = null
    /**
     * Owns the waiting panel; it gets the room state and both guest lists from applyLiveData.
     */
    private var waitingManager: MGWaitingManager? = null
    private var cameraController: CameraToggleController? = null
    /**
     * Gift handler; told to release a seat when this user takes or leaves it, and fed gift and
     * room messages from the event bus.
     */
    var liveMessageHandler: MultiGuestGiftManager? = null
    /**
     * Null until setupSeats runs and null again after reset; its mode flags (isModeZero,
     * isModeOne, isModeThree) choose the branch in many handlers below.
     */
    @JvmField
    var seatsManager: SeatManager? = null
    /**
     * Created once by initVideoFilterHelper after a seat is taken; the beauty button does nothing
     * while it is null.
     */
    private var videoFilterHelper: VideoFilterHelper? = null
    // endregion

    // region ── 事件/定时 ──
    @kotlin.jvm.JvmField
    protected var handler: WeakHandler = WeakHandler()

    /** 等待上麦确认超时器 */
    var waitTimeoutScheduler: TimeoutScheduler = TimeoutScheduler()
        /**
         * Only this class replaces it; handleResponse arms a timeout per request id and unbindView
         * cancels all of them.
         */
        private set
    // endregion

    // region ── 状态 ──
    var liveMode = 0
    /**
     * Declared as LinkMarker but cast to WrapAgoraMultiGuestPusher at each use, so any non-null
     * value must be that type or the cast throws ClassCastException.
     */
    var pusher: LinkMarker? = null
    /**
     * True only for liveMode 10, fixed in init.
     */
    private var isPrimaryMode = false
    /**
     * Network state, updated by event 8214 and checked again in the 16431 handler.
     */
    private var connected = false
    /**
     * Set at the start of the 16431 handler; cleared by a successful enterSeat and by reset.
     */
    private var quitting = false
    /**
     * True between pauseStream and resumeStream; the metadata listener drops metadata while it is
     * set.
     */
    private var paused = false
    /**
     * Makes setupSeats send setRoomParams only once, until reset sets it back to false.
     */
    private var enterRequested = false
    /**
     * Last app_data string read from stream metadata; an equal value is skipped, so the same guest
     * list is not decoded and applied twice.
     */
    private var appData: String = ""
    /**
     * Video area reported by VideoShowDelegate; mode-11 seat layout is sized from it, and
     * setupSeats in mode 11 waits until it is set.
     */
    private var videoRect: Rect? = null
    private var lastDisconnectTime: Long = 0
    /**
     * True when the user was already logged in before the join login flow, or after a successful
     * enterRoom reply with a positive reqId; the login callback then skips requestSeat.
     */
    private var pendingEnterAfterLogin = false
    /**
     * Seat this user holds, 0 meaning none; set by a successful enterSeat, set back to 0 on
     * failure and by reset, and used by the 16431 handler to rejoin the same seat.
     */
    var seatIndex: Int = 0
    /**
     * Waiting queue from the latest live data; onJoinLinkClicked scans it for the current user.
     */
    var waitingUsers: MutableList<MsgOnLiveData.WaitingUser>? = null
    /**
     * Guest list decoded from stream metadata, kept apart from linkedGuests, which comes from
     * server live data.
     */
    private var linkedUserList: List<MsgOnLiveData.LinkedUser>? = null
    /**
     * Linked guests from the latest server live data; restoreMediaState reads the camera state
     * from it and the 16431 handler checks it before rejoining.
     */
    private var linkedGuests: MutableList<MsgOnLiveData.LinkedUser>? = null
    private var videoShowDelegate: VideoShowDelegate? = null
    /**
     * Held when a summary arrives while the activity is not visible, so onInit can show the end
     * dialog later; cleared once shown, by event 8282 and by reset.
     */
    private var offlineSummary: MsgOnOfflineSummary? = null
    /**
     * True only while the 16431 handler decides to keep or rejoin a mode-11 seat above 0.
     */
    var rejoinPending: Boolean = false

    /** 进入后台超时后仍在麦上则结束连麦 */
    private val pauseTimeoutRunnable = Runnable {
        // pauseStream posts this with a 13000 ms delay and resumeStream removes it, so it only
        // ends the link if the app stays in the background that long while seats are in mode one.
        if (seatsManager != null && seatsManager!!.isModeOne) {
            stopSeatIfActive()
        }
    }
    // endregion

    init {
        this.liveMode = liveMode
        this.pusher = pusher
        this.videoShowDelegate = videoShowDelegate
        // Mode 10 is the only primary mode.
        this.isPrimaryMode = liveMode == 10
    }

    /**
     * Synchronized on the delegate, as is applyLiveData, which replaces the lists. Returns true
     * when any entry has the current user's id and that id is not roomUserId, so the room's own
     * user never counts. Null or empty input gives false. Example: my id 7, room user 3, list [3,
     * 7] gives true; if my id were 3, the match is skipped and the result is false.
     */
    @Synchronized
    private fun isUserLinked(users: List<MsgOnLiveData.LinkedUser>?): Boolean {
        if (users != null && users.size > 0) {
            for (u in users) {
                val myUid = UserSession.getUserId()
                if (u.user_id == myUid && myUid != roomUserId) {
                    return true
                }
            }
        }
        return false
    }

    /** 主播端返回自己的用户 ID，观众端返回直播间信息中的 ID */
    val roomUserId: Int
        get() {
            // Mode 10 gives the current user's id. Mode 11 takes hostUserId from whichever room
            // activity is running. Every other case, including missing room data, gives 0.
            val act = activity
            return when (liveMode) {
                10 -> UserSession.getUserId()
                11 -> when (act) {
                    is LiveRoomActivity -> act.roomInfo?.hostUserId ?: 0
                    is GameLiveRoomActivity -> act.roomData?.hostUserId ?: 0
                    else -> 0
                }
                else -> 0
            }
        }

    /**
     * Computed from the activity on every read, so two reads can differ.
     */
    protected val currentUser: UserEntity?
        get() = activity.getUserEntity(liveMode)

    // region ── 座位 / 布局管理 ──

    private fun setupSeats() {
        // In mode 11, seats are built only once: the room must be marked six-seat, a user and a
        // video rectangle must exist, and no seat manager may be set. In mode 10 it always
        // rebuilds, and the next line resets the old manager first.
        if (liveMode == 11 && (!is6SeatLive || currentUser == null || videoRect == null || seatsManager != null)) return
        if (seatsManager != null) seatsManager!!.reset()

        // The new manager replaces any earlier one and is handed to the camera controller before
        // the seats are filled.
        val sm = SeatManager(pusher)
        seatsManager = sm
        cameraController?.setSeatManager(sm)

        // Mode 10 sizes the seat area to the full screen width at the pusher's aspect ratio.
        // Example: a 720x1280 video on a 1080 px screen gives newH = 1280 / 720 * 1080 = 1920. A
        // video width of 0 gives height 0 instead of dividing by zero.
        if (10 == liveMode) {
            sm.setupSeats(multiGuestLayout, multiGuestTextures, 0)
            val wp = pusher as WrapAgoraMultiGuestPusher
            val w = wp.videoWidth
            val h = wp.videoHeight.toFloat()
            val screenW = ScreenUtils.getScreenWidth(activity)
            val newH = if (w > 0) (h / w * screenW).toInt() else 0
            // Both containers share this one params object, placed 92 dp below the top.
            val lp = containerAllSeatsUI!!.layoutParams as RelativeLayout.LayoutParams
            lp.width = screenW
            lp.height = newH
            lp.topMargin = ScreenUtils.dpToPx(activity, 92.0f)
            containerAllSeatsTexture!!.layoutParams = lp
            containerAllSeatsUI!!.layoutParams = lp
            multiGuestLayout!!.visibility = View.VISIBLE
            multiGuestTextures!!.visibility = View.VISIBLE
        } else if (11 == liveMode) {
            // Mode 11 starts the manager with 3 and lays the seats over the video rectangle; if
            // the manager is in mode three, the metadata guest list fills the seats.
            sm.setupSeats(multiGuestLayout, multiGuestTextures, 3)
            updateSeatLayout()
            if (sm.isModeThree) sm.setLinkedUsers(linkedUserList)
        }

        // The gift handler works on the same manager, so it must be updated each time a new one is
        // built.
        liveMessageHandler?.setSeatsManager(sm)

        (pusher as WrapAgoraMultiGuestPusher).setGuestListener(AgoraEventListener(this))

        // RTC callbacks and seat callbacks go to listener objects that hold this delegate; reset
        // detaches the RTC one.
        sm.setListener(SeatEventListener(this))

        // Seat 0 gets the current user, except in mode three when seat 0 already holds that same
        // user id, so an entry from the metadata list is not overwritten.
        if (currentUser != null) {
            val user = currentUser
            if (!sm.isModeThree || user == null || user.user_id != sm.getSeatUserId(0)) {
                val self = SeatManager.linkedUserFrom(user)
                val seat = sm.getSeat(0)
                seat.setLinkedUser(self)
                seat.refresh()
            }
        }

        // The layout and waiting panel are shown on every successful setup.
        multiGuestLayout?.visibility = View.VISIBLE
        waitingManager?.setVisibility(View.VISIBLE)

        // The room parameters go out once per setup cycle: roomUserId, the value 2, the current
        // user's cluster and a GuestMessageListener bound to this delegate. enterRequested stays
        // true until reset.
        if (guestRoomController != null && !enterRequested) {
            enterRequested = true
            guestRoomController!!.setRoomParams(roomUserId, 2, currentUser!!.cluster, GuestMessageListener(this))
        }
    }

    /**
     * Asks the waiting manager for permissions only in mode 11 while seats are in mode three; runs
     * after the join login flow.
     */
    private fun resetWaiting() {
        if (seatsManager != null && seatsManager!!.isModeThree && waitingManager != null) {
            if (liveMode == 11) waitingManager!!.requestPermission()
        }
    }

    /** 更新座位布局（当视频矩形变化时调用） */
    private fun updateSeatLayout() {
        // Fits both seat containers to the video rectangle with 1 dp more at the top. Example: a
        // rect from top 200 to bottom 800 with 1 dp = 3 px gives height 603 and top margin 197.
        // Does nothing without a video delegate, a rectangle or the texture container.
        val rect = videoRect
        if (videoShowDelegate == null || rect == null || containerAllSeatsTexture == null) return
        if (containerAllSeatsUI != null) {
            val lp = containerAllSeatsUI!!.layoutParams as RelativeLayout.LayoutParams
            lp.width = rect.right - rect.left
            val bottomHeight = ScreenUtils.dpToPx(activity, 1.0f)
            lp.height = rect.bottom - rect.top + bottomHeight
            lp.topMargin = rect.top - bottomHeight
            containerAllSeatsTexture!!.layoutParams = lp
            containerAllSeatsUI!!.layoutParams = lp
            // requestLayout makes the changed params take effect on the next layout pass.
            containerAllSeatsUI!!.requestLayout()
        }
    }
    // endregion

    // region ── 媒体事件分发 ──

    @SuppressLint("StringFormatMatches")
    fun handleMediaEvent(json: JSONObject?) {
        // Picks a branch on the pushed message's cmd string; null input and unknown commands are
        // ignored.
        if (json == null) return
        val cmd = json.optString("cmd")
        if ("onLiveDataChange" == cmd) {
            // A live data change replaces the guest lists through applyLiveData.
            applyLiveData(MsgOnLiveData(json))
        } else if ("onGuestLinkConfirm" == cmd) {
            val msg = MsgOnGuestLinkConfirm(json)
            // In mode 11, an accepted link puts this user on the given position through enterSeat
            // and drops any held offline summary.
            if (11 == liveMode && msg.isAcceptLink) {
                enterSeat(roomUserId, msg.msgData.position)
                offlineSummary = null
            }
        } else if ("onGuestLinkInviteConfirm" == cmd) {
            val msg = MsgOnGuestLinkInviteConfirm(json)
            // Mode 10 shows a toast only for rejections, naming the user.
            if (10 == liveMode && !msg.isAcceptLink) {
                ToastUtils.showShortToast(activity,
                    activity.resources.getString(R.string.multi_guest_user_has_reject, msg.msgData.user_name))
            }
        } else if ("onMicrophoneStatusChange" == cmd) {
            // Mic status pushes go straight to setMicMute, which mutes the pusher and marks the
            // own seat.
            setMicMute(MsgOnMicrophoneStatus(json).isMute)
        } else if ("inviteGuestLink" == cmd) {
            waitingManager?.showInviteDialog()
        } else if ("onGuestKickedOut" == cmd) {
            // The toast is only shown in mode 11, but exitSeat runs in both modes; it only has an
            // effect while seats are in mode one.
            if (11 == liveMode) {
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_kicked_out_by_host))
            }
            exitSeat()
        } else if ("onGuestOffLine" == cmd) {
            val msg = MsgOnGuestOffLine(json)
            // Mode 10 shows a toast with the position that was left.
            if (10 == liveMode && msg.msgData != null) {
                ToastUtils.showShortToast(activity,
                    activity.resources.getString(R.string.multi_guest_toast_someone_left, msg.msgData.position))
            }
        } else if ("onOfflineSummary" == cmd) {
            offlineSummary = MsgOnOfflineSummary(json)
            // Mode 11 with data: if the activity is visible, it sends the exit request and shows
            // the end dialog now. Otherwise it keeps the summary for onInit and posts event 8277
            // with its data.
            if (11 == liveMode && offlineSummary!!.msgData != null) {
                if (isActivityVisible) {
                    endLiveRequest()
                    GuestDialogs.showLiveEndDialog(activity, offlineSummary!!.msgData)
                    offlineSummary = null
                } else {
                    postEvent(EventWrapper(8277, offlineSummary!!.msgData))
                }
            }
        }
    }

    /**
     * Handles replies to controller requests. A reply without cmd counts as a failure and shows a
     * retry toast with the rst code, except when the tag is getInteractiveLiveData.
     */
    fun handleResponse(tag: String?, reqId: Int, response: JSONObject?) {
        if (response == null) return
        val cmd = response.optString("cmd")
        val rst = response.optInt("rst")
        if (TextUtils.isEmpty(cmd)) {
            if ("getInteractiveLiveData" != tag) {
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_failed_please_retry) + "[" + rst + "]")
            }
            return
        }
        if ("enterRoom" == cmd) {
            // pendingEnterAfterLogin becomes true only for rst 0 with a positive reqId while
            // logged in; a successful enter then fetches the interactive data.
            pendingEnterAfterLogin = rst == 0 && reqId > 0 && UserSession.isLoggedIn()
            if (rst == 0 && guestRoomController != null) guestRoomController!!.fetchInteractiveData()
        } else if ("getInteractiveLiveData" == cmd) {
            val data = MsgOnLiveData(response)
            // The guest dialog is refreshed before the new lists are applied.
            waitingManager?.refreshGuestDialog()
            applyLiveData(data)
        } else if ("inviteGuestLink" == cmd) {
            // Codes 0, 5, 8 and 9 each map to their own text; any other code leaves the text empty
            // and no toast is shown.
            val toast: String
            if (rst == 0) toast = activity.getStringRes(R.string.multi_guest_invite_has_send_toast)
            else if (rst == 5) toast = activity.getStringRes(R.string.multi_guest_no_empty_seat)
            else if (rst == 8) toast = activity.getStringRes(R.string.multi_guest_user_not_in_room)
            else if (rst == 9) toast = activity.getStringRes(R.string.multi_guest_has_joined)
            else toast = ""
            if (!TextUtils.isEmpty(toast)) ToastUtils.showShortToast(activity, toast)
        } else if ("confirmGuestLinkWait" == cmd) {
            // Success while seats are in mode zero arms a timeout for this reqId with a
            // RetryListener; rst 10 shows the cancel-wait toast and other codes show nothing.
            if (rst == 0 && seatsManager != null && seatsManager!!.isModeZero) {
                waitTimeoutScheduler.scheduleItemTimeout(reqId, RetryListener(this))
            } else if (rst == 10) {
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_user_has_cancel_wait))
            }
        } else if ("confirmGuestLinkInvite" == cmd) {
            // A missing position becomes 0, and 0 does not enter a seat.
            if (rst == 0) {
                val confirm = MsgOnConfirmGuestLinkInviteData(response)
                val pos = confirm.msgData?.position ?: 0
                if (pos > 0) enterSeat(roomUserId, pos)
            }
        } else if ("joinWaitQueue" == cmd) {
            // A failure shows the server's err_msg if there is one, otherwise the retry text with
            // the code.
            if (rst == 0) {
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_wait_accept_toast))
            } else {
                val errorMsg = response.optString("err_msg")
                val displayMsg = if (TextUtils.isEmpty(errorMsg)) getString(R.string.multi_guest_failed_please_retry) + "[" + rst + "]" else errorMsg
                ToastUtils.showShortToast(activity, displayMsg)
            }
        } else if ("exitGuestLink" == cmd) {
            // A successful exit reply is what tears down the local seat after endLiveRequest.
            if (rst == 0) exitSeat()
        } else if ("changeMicrophoneStatus" == cmd) {
            // Only rst 6 is reported, with the text chosen by mode.
            if (rst == 6) {
                if (10 == liveMode)
                    ToastUtils.showShortToast(activity, activity.getStringRes(R.string.multi_guest_micro_off_by_guest))
                if (11 == liveMode)
                    ToastUtils.showShortToast(activity, activity.getStringRes(R.string.multi_guest_micro_off_by_anchor))
            }
        } else if ("changeCameraStatus" == cmd) {
            // On success the camera follows the status in the reply; any failure, including
            // missing data with rst 0, shows a toast with the code.
            val status = MsgOnCameraStatus(response)
            if (rst == 0 && status.msgData != null) {
                cameraController?.toggleCamera(status.msgData.status)
            } else {
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_failed_please_retry) + "[" + rst + "]")
            }
        } else if (rst != 0) {
            ToastUtils.showShortToast(activity, getString(R.string.multi_guest_failed_please_retry) + "[" + rst + "]")
        }
    }

    // endregion

    // region ── 消息处理 ──

    @Synchronized
    private fun applyLiveData(data: MsgOnLiveData?) {
        // Replaces both lists with the message's lists. data_changed_type chooses what is updated:
        // 0 updates the waiting panel and the seats, 2 only the panel, 1 only the seats, and seats
        // are skipped while in mode three. The rank dialog is refreshed in every case.
        if (data != null && data.msgData != null) {
            // The old lists are emptied in place, so any holder of them sees them empty.
            if (linkedGuests != null) linkedGuests!!.clear()
            if (waitingUsers != null) waitingUsers!!.clear()
            linkedGuests = data.msgData.link_guests
            waitingUsers = data.msgData.waiting_queue
            val layoutUpdateType = data.msgData.data_changed_type

            if (waitingManager != null && (layoutUpdateType == 0 || layoutUpdateType == 2)) {
                waitingManager!!.setRoomState(roomUserId)
                waitingManager!!.onGuestListChanged(waitingUsers, linkedGuests)
            }
            if (seatsManager != null && !seatsManager!!.isModeThree && (layoutUpdateType == 0 || layoutUpdateType == 1)) {
                seatsManager!!.refreshSeatsWithRewards(linkedGuests)
            }
            GuestDialogs.refreshRankDialog()
        }
    }

    /**
     * Opens the rank dialog for a seat user; its callback opens the link panel at the chosen
     * position.
     */
    fun showLinkedUser(user: MsgOnLiveData.LinkedUser?) {
        if (user == null) return
        GuestDialogs.showRankDialog(activity, user, guestRoomController) { pos ->
            waitingManager?.openLinkPanel(pos)
        }
    }

    // endregion

    // region ── 座位状态 ──

    private fun enterSeat(roomUid: Int, seat: Int) {
        // Clears seatJoined, then fetches start parameters for the room and this user; the seat is
        // only taken in the success callback.
        seatJoined = false
        val delegate = this
        activity.fetchMultiGuestParams(roomUid, UserSession.getUserId(), object : LiveStartListener {
            // Sets seatIndex back to 0, then releaseOwnSeat resets the pusher, empties the own
            // seat and sends the exit request. Exceptions from that cleanup are printed, so the
            // failure toast still shows.
            override fun onStartLiveError(error: String?) {
                delegate.seatIndex = 0
                try {
                    releaseOwnSeat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ToastUtils.showShortToast(activity, getString(R.string.multi_guest_board_seat_fail) + "(" + error + ")")
            }

            override fun onStartLive(startLiveEntity: StartLiveEntity?) {
                // Needs the seat manager, pusher and texture view; if any is missing, the error
                // path runs.
                if (seatsManager == null || pusher == null || multiGuestTextures == null) {
                    onStartLiveError("object is null")
                    return
                }
                if (linkedGuests != null) {
                    seatsManager!!.refreshSeatsWithRewards(linkedGuests)
                }
                val sm = seatsManager!!
                // The manager goes to mode one before the seat is filled; exitSeat,
                // stopSeatIfActive and the pause timeout act only in that mode.
                sm.setMode(1)
                val mySeat = sm.getSeat(seat)
                // The seat shows a local entry for the current user: unmuted, camera status 0,
                // marked as joined, at the chosen position.
                val placeholder = MsgOnLiveData.LinkedUser()
                placeholder.user_id = UserSession.getUserId()
                placeholder.user_name = UserSession.getLoginName()
                placeholder.is_mute = 0
                placeholder.camera_status = 0
                placeholder.position = seat
                placeholder.setHasJoin(true)
                if (mySeat != null) {
                    mySeat.setLinkedUser(placeholder)
                    mySeat.refresh()
                }
                // A seat index with no seat ends in the error path.
                if (mySeat == null) {
                    onStartLiveError("seat is null")
                    return
                }
                delegate.seatIndex = seat

                // The gift handler releases this seat before pushing starts.
                liveMessageHandler?.releaseSeat(seat)

                delegate.quitting = false
                seatJoined = true
                // Posts event 8265, shows the camera and beauty controls and the textures, then
                // starts pushing into the seat's own container with the fetched start entity.
                delegate.postEventId(8265)
                delegate.setMenuVisibility(View.VISIBLE)
                cameraController?.setButtonVisibility(View.VISIBLE)
                multiGuestTextures!!.visibility = View.VISIBLE
                val p = pusher as WrapAgoraMultiGuestPusher
                p.startPushing(roomUid, startLiveEntity, false, 3, mySeat.getContainer())

                // The beauty filter helper needs the pusher's filter, so it is created after
                // pushing starts.
                initVideoFilterHelper()
            }
        })
    }

    /**
     * Resets the pusher if one exists and empties whichever seat holds the current user; the exit
     * request is sent in every case.
     */
    private fun releaseOwnSeat() {
        if (pusher != null) {
            (pusher as WrapAgoraMultiGuestPusher).reset()
            val mySeat = seatsManager?.getSeatByUserId(UserSession.getUserId())
            if (mySeat != null) {
                mySeat.setLinkedUser(null)
                mySeat.refresh()
            }
        }
        endLiveRequest()
    }

    private fun initVideoFilterHelper() {
        // Built once, and only when the pusher exposes a video filter.
        if (videoFilterHelper == null && (pusher as WrapAgoraMultiGuestPusher).getAgoraVideoFilter() != null) {
            videoFilterHelper = VideoFilterHelper(activity, (pusher as WrapAgoraMultiGuestPusher).getAgoraVideoFilter())
        }
    }

    /**
     * Acts only while seats are in mode one. It moves the manager to mode three, posts 8266, hides
     * the controls and textures, resets the pusher and empties the own seat. Gifts are released
     * only for a seat index above 0; with no seat found, the index stays -1 and nothing is
     * released.
     */
    fun exitSeat() {
        if (seatsManager != null && seatsManager!!.isModeOne) {
            seatsManager?.setMode(3)
            postEventId(8266)
            seatJoined = false
            cameraController?.setButtonVisibility(View.GONE)
            setMenuVisibility(View.GONE)
            multiGuestTextures?.visibility = View.GONE
            if (pusher != null) {
                (pusher as WrapAgoraMultiGuestPusher).reset()
                val mySeat = seatsManager!!.getSeatByUserId(UserSession.getUserId())
                var exitSeat = -1
                if (mySeat != null) {
                    exitSeat = mySeat.getSeatIndex()
                    mySeat.setLinkedUser(null)
                    mySeat.refresh()
                }
                if (liveMessageHandler != null && exitSeat > 0) liveMessageHandler!!.releaseSeat(exitSeat)
            }
        }
    }

    fun endLiveRequest() {
        // Only mode 11 sends exitGuestLink; a successful reply in handleResponse then calls
        // exitSeat.
        if (11 == liveMode && guestRoomController != null) guestRoomController!!.exitGuestLink()
    }

    fun stopSeatIfActive() {
        // Sends the exit request only while seats are in mode one.
        if (seatsManager != null && seatsManager!!.isModeOne) endLiveRequest()
    }

    fun dropGuest(guestId: Int) {
        // Only mode 10 sends the kick request.
        if (10 == liveMode && guestRoomController != null)
            guestRoomController!!.kickOutGuest(guestId)
    }

    /** 踢出嘉宾并将其座位标记为未加入 */
    fun kickGuestFromSeat(guestId: Int) {
        // Sends the kick, then marks the guest's seat as not joined right away, without waiting
        // for a reply, unless the guest is at position 0.
        dropGuest(guestId)
        val seat = seatsManager!!.getSeatByUserId(guestId)
        if (seat != null) {
            val user = seat.getLinkedUser()
            if (user != null && user.position != 0) {
                user.setHasJoin(false)
            }
            seat.refresh()
        }
    }

    fun releaseGiftSeat(userId: Int) {
        if (liveMessageHandler != null) {
            // Releases the gift state of the seat that holds this user, if there is one.
            val seat = seatsManager!!.getSeatByUserId(userId)
            if (seat != null) {
                liveMessageHandler!!.releaseSeat(seat.getSeatIndex())
            }
        }
    }

    /**
     * The argument order depends on mode: mode 10 passes (roomUserId, target, status), mode 11
     * passes (target, own id, status). Other modes send nothing.
     */
    fun changeMicStatus(targetId: Int, status: Int) {
        val controller = guestRoomController
        if (controller != null) {
            if (10 == liveMode) {
                controller.setMicrophoneStatus(roomUserId, targetId, status)
            } else if (11 == liveMode) {
                controller.setMicrophoneStatus(targetId, UserSession.getUserId(), status)
            }
        }
    }

    /**
     * Sends the exit request and tears down the seat locally without waiting for the reply, then
     * refreshes the live room menu when there is one.
     */
    fun leaveSeat() {
        stopSeatIfActive()
        exitSeat()
        val act = activity
        if (act is LiveRoomActivity) {
            if (act.menuDelegate != null) {
                act.menuDelegate.refreshMenuLayout()
            }
        }
    }

    /**
     * Shows or hides the camera switch and beauty buttons together; a null button is skipped.
     */
    fun setMenuVisibility(visibility: Int) {
        switchCameraButton?.visibility = visibility
        beautyButton?.visibility = visibility
    }

    private fun setWaitingVisibility(visibility: Int) {
        waitingManager?.setVisibility(visibility)
    }

    /**
     * micMuted changes only when a pusher exists. Outside mode three, the own seat's is_mute
     * becomes 1 or 0 and the seat is redrawn.
     */
    fun setMicMute(mute: Boolean) {
        if (pusher != null) {
            (pusher as WrapAgoraMultiGuestPusher).setMuted(mute)
            micMuted = mute
        }
        val sm = seatsManager
        if (sm != null && !sm.isModeThree) {
            val mySeat = sm.getSeatByUserId(UserSession.getUserId())
            if (mySeat != null) {
                mySeat.getLinkedUser().is_mute = if (mute) 1 else 0
                mySeat.refresh()
            }
        }
    }

    /** 恢复本地麦克风静音和摄像头状态 */
    fun restoreMediaState() {
        // Mute is reapplied only when micMuted is true. The camera is turned on only when the
        // current user's entry in linkedGuests has camera_status 1; nothing here turns it off.
        if (micMuted) {
            if (pusher != null) (pusher as WrapAgoraMultiGuestPusher).setMuted(true)
        }
        if (cameraController != null) {
            var cameraOn = false
            val guests = linkedGuests
            if (guests != null && guests.size > 0) {
                for (u in guests) {
                    if (u.user_id == UserSession.getUserId()) {
                        if (u.camera_status == 1) cameraOn = true
                        break
                    }
                }
            }
            if (cameraOn) cameraController!!.toggleCamera(1)
        }
    }

    /** 释放所有麦位 */
    fun releaseSeats() {
        // In mode one, this user leaves its own seat. In mode zero, every user not at position 0
        // is kicked, and only when the list holds more than one user. Example: users at positions
        // 0, 2 and 4 lead to kicks for the users at 2 and 4. The held summary is dropped in all
        // cases.
        if (seatsManager != null) {
            if (seatsManager!!.isModeOne) {
                stopSeatIfActive()
                exitSeat()
            } else if (seatsManager!!.isModeZero) {
                val users = seatsManager!!.linkedUsers
                if (users != null && users.size > 1) {
                    for (u in users) {
                        if (u.position != 0) dropGuest(u.user_id)
                    }
                }
            }
        }
        offlineSummary = null
    }

    // endregion

    // region ── 推流暂停/恢复 ──

    @Synchronized
    private fun resumeStream() {
        // Cancels the pending pause timeout, clears paused and restarts the preview. Outside mode
        // three it also restores mute and camera and shows the layout.
        handler.removeCallbacks(pauseTimeoutRunnable)
        paused = false
        if (pusher != null) (pusher as WrapAgoraMultiGuestPusher).startPreview()
        if (seatsManager != null && !seatsManager!!.isModeThree) {
            restoreMediaState()
            multiGuestLayout?.visibility = View.VISIBLE
        }
    }

    @Synchronized
    private fun pauseStream() {
        // Each pause restarts the 13 s timeout; the preview only stops while seats are in mode
        // one.
        paused = true
        handler.removeCallbacks(pauseTimeoutRunnable)
        handler.postDelayed(pauseTimeoutRunnable, 13000L)
        if (pusher != null && seatsManager != null && seatsManager!!.isModeOne) {
            (pusher as WrapAgoraMultiGuestPusher).stopPreview()
        }
    }

    // endregion

    // region ── 等待板权限 ──

    /** 暂停等待板 */
    fun pauseWaiting() {
        // Only for six-seat rooms: the waiting manager shows its permission failure.
        if (!is6SeatLive) return
        if (waitingManager != null) waitingManager!!.showPermissionFail()
    }

    /** 恢复等待板 */
    fun resumeWaiting() {
        if (!is6SeatLive) return
        // Below API 23, which has no run-time permissions, the check is whether the camera and
        // microphone can be used; if either fails, the permission failure is shown instead of
        // flushing the waiting manager's pending actions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (!CommonUtils.isCameraAvailable() || !CommonUtils.isMicrophoneAvailable())) {
            pauseWaiting()
            return
        }
        if (waitingManager != null) waitingManager!!.flushPendingActions()
    }

    // endregion

    // region ── 登录流程 ──

    fun onJoinLinkClicked() {
        // The join confirmation is shown only when the current user is not in the waiting queue
        // and seats are in mode three. Every other case, including a null seat manager, ends in
        // the has-joined toast.
        var alreadyWaiting = false
        val users = waitingUsers
        if (users != null && !users.isEmpty()) {
            for (u in users) {
                val uid = u.user_id
                if (uid > 0 && uid == UserSession.getUserId()) {
                    alreadyWaiting = true
                    break
                }
            }
        }
        val act = activity
        if (!alreadyWaiting) {
            if (seatsManager != null && seatsManager!!.isModeThree) {
                GuestDialogs.showJoinLinkConfirm(act) { accepted -> onJoinLinkConfirmed(act, accepted) }
                return
            }
        }
        ToastUtils.showShortToast(act, getString(R.string.multi_guest_has_joined))
    }

    /**
     * Records whether the user was logged in before the login flow. If they were not, the callback
     * sends requestSeat(2), and a successful enterRoom reply updates the flag and resets waiting.
     * Otherwise resetWaiting runs at once.
     */
    private fun onJoinLinkConfirmed(context: BaseActivity, accepted: Boolean) {
        pendingEnterAfterLogin = UserSession.isLoggedIn()
        LoginActivity.startLoginWithCallback(context, "") {
            guestRoomController?.setUserId(UserSession.getUserId())
            if (!pendingEnterAfterLogin) {
                guestRoomController!!.requestSeat(2) { response ->
                    if (response == null) return@requestSeat
                    val cmd = response.optString("cmd")
                    val rst = response.optInt("rst")
                    if (rst == 0 && "enterRoom" == cmd) {
                        pendingEnterAfterLogin = UserSession.isLoggedIn()
                        resetWaiting()
                    } else {
                        ToastUtils.showShortToast(activity,
                            getString(R.string.multi_guest_failed_please_retry) + "[" + rst + "]")
                    }
                }
            } else {
                resetWaiting()
            }
        }
    }

    // endregion

    // region ── 事件总线 ──

    override fun onEventBusMainThread(event: EventWrapper<*>?) {
        if (event == null) return
        val code = event.getEventCode()
        // Each known event code has its own branch; any other code is ignored.
        when (code) {
            8207 -> reset()

            16426 -> {
                // The data must be an Int user id; only mode 10 invites, and only for a positive
                // id.
                val userId = event.getData() as Int
                if (10 == liveMode && guestRoomController != null && userId > 0)
                    guestRoomController!!.inviteGuest(userId)
            }

            45316 -> {
                // Marks the room six-seat and posts 8246 when the studio entity says so.
                // setupSeats runs either way; in mode 11 it returns early if the flag is still
                // false.
                if ((event.getData() as LiveEnterStudioEntity).is6SeatMultiGuestLive()) {
                    is6SeatLive = true
                    postEventId(8246)
                }
                setupSeats()
            }

            49154 -> {
                // Only mode 10 sends the user event.
                if (10 == liveMode) sendUserEvent()
            }

            8274 -> {
                // The data is a seat position; the waiting manager opens the link panel there.
                val pos = event.getData() as Int
                if (waitingManager != null) waitingManager!!.openLinkPanel(pos)
            }

            8275 -> {
                // Opens the rank dialog for the user in the given seat, if there is one.
                val pos = event.getData() as Int
                if (seatsManager != null) {
                    val user = seatsManager!!.getSeatUser(pos)
                    if (user != null) {
                        GuestDialogs.showRankDialog(activity, user, guestRoomController) { p ->
                            waitingManager?.openLinkPanel(p)
                        }
                    }
                }
            }

            49153 -> {
                // Raw room messages go to the gift handler only when both it and the JSON are
                // non-null.
                val json = event.getData() as JSONObject?
                if (liveMessageHandler != null && json != null) liveMessageHandler!!.onRecvMessage(json)
            }

            49159 -> {
                // Gift messages are passed on even when the data is null.
                liveMessageHandler?.handleGiftMessage(event.getData() as GuestGiftEntity?)
            }

            16431 -> {
                // Sets quitting first. With seats in mode zero the activity just finishes.
                // Otherwise, with no network, it sends the exit request, exits locally, forgets
                // appData and finishes. With a network, a mode-11 user holding a seat above 0
                // either gives the seat up under the 22 s rule or re-enters the same seat.
                quitting = true
                if (seatsManager != null && seatsManager!!.isModeZero) {
                    activity.finish()
                } else {
                    rejoinPending = false
                    connected = CommonUtils.isNetworkAvailable(activity)
                    if (!connected) {
                        endLiveRequest()
                        exitSeat()
                        appData = ""
                        activity.finish()
                    } else if (seatsManager != null && !seatsManager!!.isModeZero) {
                        // quitting is always true at this point, so rejoinPending depends only on
                        // seatIndex and mode.
                        rejoinPending = quitting && seatIndex > 0 && 11 == liveMode
                        if (rejoinPending) {
                            appData = ""
                            val nowMs = System.currentTimeMillis()
                            // A disconnect more than 22 s before this event gives up the seat. For
                            // example, disconnected at t and event at t+30 s ends the link. A
                            // lastDisconnectTime of 0 means no disconnect is going on (none was
                            // recorded, or the network came back), so the seat is kept.
                            if (lastDisconnectTime > 0 && nowMs - lastDisconnectTime > 22000L) {
                                endLiveRequest()
                                exitSeat()
                            } else if (isUserLinked(linkedGuests)) {
                                enterSeat(roomUserId, seatIndex)
                            }
                        }
                    }
                }
            }

            8214 -> {
                connected = event.getData() as Boolean
                // The disconnect time is what the 22 s rejoin limit is measured from; a
                // reconnect clears it, so only a disconnect still going on counts.
                lastDisconnectTime = if (connected) 0 else System.currentTimeMillis()
            }

            // Drops the held summary so onInit shows no end dialog.
            8282 -> offlineSummary = null

            45097 -> {
                // Sets the controller's user id and enters the room again. Outside primary mode,
                // if the metadata guest list already holds this user, seatJoined is set, a toast
                // is shown and the activity finishes.
                if (guestRoomController != null) guestRoomController!!.setUserId(UserSession.getUserId())
                if (guestRoomController != null) guestRoomController!!.enterRoom(2)
                val linked = isUserLinked(linkedUserList)
                if (!isPrimaryMode && linked) {
                    seatJoined = true
                    ToastUtils.showToast(activity, getString(R.string.multi_guest_quit_msg))
                    activity.finish()
                }
            }
        }
    }

    // endregion

    // region ── BasePresenter 生命周期 ──

    override fun onInit() {
        // Resumes the stream, then shows any held summary unless seats are in mode zero; the
        // summary is dropped either way.
        resumeStream()
        if (offlineSummary != null && offlineSummary!!.msgData != null) {
            if (seatsManager != null && !seatsManager!!.isModeZero)
                GuestDialogs.showLiveEndDialog(activity, offlineSummary!!.msgData)
            offlineSummary = null
        }
    }

    override fun onRefresh() {
        // A refresh while the app is not in the foreground pauses the stream and starts the 13 s
        // timeout.
        if (!ScreenUtils.isAppForeground(activity)) pauseStream()
    }

    /** 重置所有状态 */
    fun reset() {
        // Clears guest data only for a six-seat room; is6SeatLive is checked here before being
        // cleared below. Then it hides the views, drops the seat manager, detaches the RTC
        // listener and sets all state back to its start value.
        if (is6SeatLive) clearGuestData()
        setWaitingVisibility(View.GONE)
        multiGuestLayout?.visibility = View.GONE
        multiGuestTextures?.visibility = View.GONE
        if (seatsManager != null) {
            seatsManager!!.reset()
            seatsManager = null
        }
        // Detaches the RTC listener that setupSeats attached.
        if (pusher != null) (pusher as WrapAgoraMultiGuestPusher).setGuestListener(null as RtcEventListener?)
        appData = ""
        enterRequested = false
        is6SeatLive = false
        enterRequested = false
        quitting = false
        seatJoined = false
        seatIndex = 0
        GuestDialogs.dismissRankDialog()
        liveMessageHandler?.release()
        micMuted = false
        offlineSummary = null
        videoRect = null
        pendingEnterAfterLogin = false
    }

    /** 允许外部释放 linkedGuests 等数据 */
    fun clearGuestData() {
        // Leaves the room, resets the waiting panel and empties both lists in place.
        guestRoomController?.leaveRoom()
        waitingManager?.reset()
        linkedGuests?.clear()
        waitingUsers?.clear()
    }

    override fun bindView(root: View) {
        super.bindView(root)

        guestRoomController = GuestLinkController()
        waitingManager = MGWaitingManager(liveMode, activity as BasePermissionActivity, guestRoomController)
        waitingManager!!.bindView(waitingLayout)

        // pusher must be non-null here; the camera controller is built around it.
        cameraController = CameraToggleController(pusher!!, CameraCallback(this))
        cameraController!!.bindView(root, activity, isPrimaryMode)

        switchCameraButton = root.findViewById(R.id.switch_camera_btn)
        // Camera switching is offered at bind time only in primary mode.
        switchCameraButton!!.visibility = if (isPrimaryMode) View.VISIBLE else View.GONE
        switchCameraButton!!.setOnClickListener {
            if (pusher != null) (pusher as WrapAgoraMultiGuestPusher).switchCamera()
        }

        liveMessageHandler = MultiGuestGiftManager(activity)

        // Mode 10 builds seats at once and marks the room six-seat when a pusher exists. Other
        // modes wait for the video delegate's metadata and rectangle callbacks.
        if (isPrimaryMode) {
            setupSeats()
            if (pusher != null) {
                is6SeatLive = true
                val roomId = roomUserId
                (pusher as WrapAgoraMultiGuestPusher).updateChannelParams(roomId)
            }
        } else {
            if (videoShowDelegate != null) {
                val metadataListener = object : VideoShowDelegate.MetadataListener {
                    override fun onMetadata(metadata: String?) {
                        // Metadata is dropped while paused. app_data is read from the metadata
                        // JSON; an empty or unchanged value is ignored. A new value is decoded
                        // with EncodeUtils and parsed on the UI thread into the guest list, which
                        // marks the room six-seat and sets up seats. Parse errors are printed and
                        // dropped.
                        if (paused) return
                        try {
                            val appData = JSONObject(metadata).optString("app_data")
                            if (!TextUtils.isEmpty(appData) && !appData.equals(this@MultiGuestLiveDelegate.appData)) {
                                this@MultiGuestLiveDelegate.appData = appData
                                val decoded = EncodeUtils.decode(appData)
                                Logger.debug("mg2 SEI app_data=$decoded")
                                activity.runOnUiThread {
                                    if (!TextUtils.isEmpty(decoded)) {
                                        val entity = CommonUtils.fromJson(decoded, MultiGuestEntity::class.java)
                                        if (entity != null) {
                                            linkedUserList = entity.userList
                                            is6SeatLive = true
                                            setupSeats()
                                            if (seatsManager != null && seatsManager!!.isModeThree)
                                                seatsManager!!.setLinkedUsers(linkedUserList)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                videoShowDelegate!!.removeMetadataListener(metadataListener)
                videoShowDelegate!!.addMetadataListener(metadataListener)
                // Rectangle callbacks are handled on the UI thread. A null or changed rect is
                // stored, then seats are set up and laid out again; an equal rect changes nothing.
                videoShowDelegate!!.setRectListener(object : VideoShowDelegate.VideoRectListener {
                    override fun onVideoRect(rect: Rect?) {
                        activity.runOnUiThread {
                            if (videoRect == null || rect == null || videoRect!!.left != rect.left || videoRect!!.top != rect.top
                                || videoRect!!.right != rect.right || videoRect!!.bottom != rect.bottom) {
                                videoRect = rect
                                setupSeats()
                                updateSeatLayout()
                            }
                        }
                    }
                })
            }
            // Outside mode 10, the beauty button starts hidden until a seat is taken, and it opens
            // the beauty dialog once the filter helper exists.
            if (liveMode != 10) {
                beautyButton = root.findViewById(R.id.beauty_btn)
                setMenuVisibility(View.GONE)
                beautyButton!!.setOnClickListener {
                    videoFilterHelper?.showBeautyDialog(activity, null)
                }
            }
        }
    }

    /**
     * Clears the shared flags, then releaseSeats may send exit or kick requests before
     * clearGuestData leaves the room and the controller is released. Every pending handler
     * callback, including the pause timeout, is removed before the super call.
     */
    override fun unbindView() {
        is6SeatLive = false
        seatJoined = false
        micMuted = false
        appData = ""
        releaseSeats()
        clearGuestData()
        seatsManager?.reset()
        guestRoomController?.release()
        waitTimeoutScheduler.cancelAll()
        liveMessageHandler?.release()
        handler.removeCallbacksAndMessages(null)
        super.unbindView()
    }

    // endregion

}
