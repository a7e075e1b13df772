/*
 * Drives three dismissible tips next to the chat input (follow, offline and luck draw), each with
 * a portrait and a landscape view, and decides whether a chat message may be sent. Event-bus
 * events, room-setting loads and chat-setting callbacks update the flags living, followed, mode
 * and the three Shown flags. The matching refresh method then turns those flags into view
 * visibility. bindView must run before any refresh or hideAllTips, because every view field is
 * lateinit. While playback is active, every refresh hides both variants of its tip.
 */
package com.ixvivel.android.modules.liveroom.chatinput

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ToastUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.modules.live_record.LiveRecordState
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController
import com.ixvivel.android.modules.privilege.FollowManager
import com.ixvivel.android.protocols.entity.FollowEntity
import com.ixvivel.android.websocket.room_im.entity.OnRoomChatSettingChangeEntity
import app.session.UserSession

/**
 * landscape is fixed at construction. When it is true, each refresh picks the portrait or the
 * landscape view from the current orientation. When it is false, refreshes only touch the portrait
 * views and also honour suppressed.
 */
internal class ChatInputTips constructor(
        activity: BaseActivity,
        private val landscape: Boolean
) : LiveRoomDelegate(activity), View.OnClickListener {

    private var living: Boolean = false
    /**
     * Set by event 8305. On a landscape-capable screen shown in portrait, only mode 0 lets a tip
     * appear.
     */
    private var mode: Int = 0
    private var offlineTipShown: Boolean = false

    private var followed: Boolean = false
    private var followTipShown: Boolean = false
    private var luckDrawTipShown: Boolean = false
    /**
     * Read only when landscape is false. Changing it has no effect until the next refresh.
     */
    private var suppressed: Boolean = false

    /**
     * Shared by the tip flags and canSendChat. Its config comes from loadRoomSettings and
     * onRoomChatSettingChanged.
     */
    val chatLimiter = ChatSendLimiter()

    // Offline tip visibility
    private val isOfflineTipEnable: Boolean
        get() = chatLimiter.isChatBanned && !living && !isRoomHost && !isFloatWindowActive()


    /**
     * All view fields are assigned only in bindView, and reading one earlier throws.
     */
    private lateinit var followTip: View
    private lateinit var followTipClose: View
    private lateinit var followTipLandscape: View
    private lateinit var followTipCloseLandscape: View

    private lateinit var offlineTip: View
    private lateinit var offlineTipClose: View
    private lateinit var offlineTipLandscape: View
    private lateinit var offlineTipCloseLandscape: View

    private lateinit var luckDrawTip: View
    private lateinit var luckDrawTipClose: View
    private lateinit var luckDrawTipLandscape: View
    private lateinit var luckDrawTipCloseLandscape: View

    /**
     * In the landscape-capable case, the variant that is not chosen is always forced GONE, so the
     * two views never show together.
     */
    private fun refreshFollowTip() {
        if (PlaybackController.getInstance().isActive) {
            followTipLandscape.visibility = GONE
            followTip.visibility = GONE
            return
        }

        if (landscape) {
            if (isLandscape || isSpecialMode) {
                followTip.visibility = GONE
                followTipLandscape.visibility = if (followTipShown) VISIBLE else GONE
            } else {
                // the portrait tip only shows in mode 0 while not recording
                followTip.visibility = if (mode == 0 && !isLiveRecording && followTipShown) VISIBLE else GONE
                followTipLandscape.visibility = GONE
            }
        } else {
            followTip.visibility = if (followTipShown && !suppressed) VISIBLE else GONE
        }
    }

    /**
     * Follows the same layout rule as refreshFollowTip, driven by offlineTipShown.
     */
    private fun refreshOfflineTip() {
        if (PlaybackController.getInstance().isActive) {
            offlineTip.visibility = GONE
            offlineTipLandscape.visibility = GONE
            return
        }

        if (landscape) {
            if (isLandscape || isSpecialMode) {
                offlineTipLandscape.visibility = if (offlineTipShown) VISIBLE else GONE
                offlineTip.visibility = GONE
            } else {
                offlineTip.visibility = if (mode == 0 && !isLiveRecording && offlineTipShown) VISIBLE else GONE
                offlineTipLandscape.visibility = GONE
            }
        } else {
            offlineTip.visibility = if (offlineTipShown && !suppressed) VISIBLE else GONE
        }
    }

    /**
     * Follows the same layout rule as refreshFollowTip, driven by luckDrawTipShown.
     */
    private fun refreshLuckDrawTip() {
        if (PlaybackController.getInstance().isActive) {
            luckDrawTip.visibility = GONE
            luckDrawTipLandscape.visibility = GONE
            return
        }

        if (landscape) {
            if (isLandscape || isSpecialMode) {
                luckDrawTipLandscape.visibility = if (luckDrawTipShown) VISIBLE else GONE
                luckDrawTip.visibility = GONE
            } else {
                luckDrawTip.visibility = if (mode == 0 && !isLiveRecording && luckDrawTipShown) VISIBLE else GONE
                luckDrawTipLandscape.visibility = GONE
            }
        } else {
            luckDrawTip.visibility = if (luckDrawTipShown && !suppressed) VISIBLE else GONE
        }
    }

    /**
     * Reads the shared recording state fresh on every call.
     */
    private val isLiveRecording: Boolean
        get() = LiveRecordState.getInstance().recording

    override fun bindView(view: View) {
        super.bindView(view)
        // mode goes back to 0 on every bind, so a mode from an earlier binding is dropped.
        mode = 0

        followTip = view.findViewById(R.id.v_follow_tip)
        followTipClose = view.findViewById(R.id.iv_follow_tip_close)
        followTipLandscape = view.findViewById(R.id.v_follow_tip_landscape)
        followTipCloseLandscape = view.findViewById(R.id.iv_follow_tip_close_landscape)

        // Both orientation variants share this listener, and onClick tells them apart by view id.
        followTipClose.setOnClickListener(this)
        followTipCloseLandscape.setOnClickListener(this)

        offlineTip = view.findViewById(R.id.v_offline_tip)
        offlineTipClose = view.findViewById(R.id.iv_offline_tip_close)
        offlineTipLandscape = view.findViewById(R.id.v_offline_tip_landscape)
        offlineTipCloseLandscape = view.findViewById(R.id.iv_offline_tip_close_landscape)

        offlineTipClose.setOnClickListener(this)
        offlineTipCloseLandscape.setOnClickListener(this)

        luckDrawTip = view.findViewById(R.id.v_luck_draw_tip)
        luckDrawTipClose = view.findViewById(R.id.iv_luck_draw_tip_close)
        luckDrawTipLandscape = view.findViewById(R.id.v_luck_draw_tip_landscape)
        luckDrawTipCloseLandscape = view.findViewById(R.id.iv_luck_draw_tip_close_landscape)

        luckDrawTipClose.setOnClickListener(this)
        luckDrawTipCloseLandscape.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // While recording, close taps are ignored and the tips stay as they are.
        if (LiveRecordState.getInstance().recording) return
        when (v.id) {
            R.id.iv_follow_tip_close, R.id.iv_follow_tip_close_landscape -> {
                // Clearing the flag keeps the tip hidden until loadRoomSettings recomputes it.
                followTipShown = false
                refreshFollowTip()
            }
            R.id.iv_offline_tip_close, R.id.iv_offline_tip_close_landscape -> {
                offlineTipShown = false
                refreshOfflineTip()
            }
            R.id.iv_luck_draw_tip_close, R.id.iv_luck_draw_tip_close_landscape -> {
                // This tip comes back only when event 8360 sets the flag again.
                luckDrawTipShown = false
                refreshLuckDrawTip()
            }
        }
    }

    override fun onEventBusMainThread(event: EventWrapper<*>?) {
        // Events that arrive while the activity is inactive are dropped.
        if (event == null || !isActivityActive) return
        when (event.eventCode) {
            8305 -> {
                // The event data must be an Int here, or the cast throws.
                this.mode = event.data as Int
                refreshAllTips()
            }
            45316 -> {
                val enterStudioEntity = event.data as LiveEnterStudioEntity
                // Only an entry whose user_id matches roomMode is taken. Any other entry returns
                // without change.
                if (enterStudioEntity.user_id == roomMode) {
                    followed = enterStudioEntity.isFollowed
                    if(!UserSession.isLoggedIn()){//if the user is not Login,cache to show the follow tips
                        followed=FollowManager.getInstance().isFollowCached(roomMode)
                    }
                    living = enterStudioEntity.isLiving
                } else {
                    return
                }
            }
            // follow succeeded
            45075 -> {
                val target = event.data as FollowEntity
                // Only the first follow of this room hides the tip. Repeated follow events while
                // already followed do nothing.
                if(target._targetUserId == roomMode && !followed){
                    followed = true
                    followTipShown = false
                    refreshFollowTip()
                }
            }
            // unfollow succeeded
            45077 -> {
                val target = event.data as FollowEntity
                if(target._targetUserId == roomMode){
                    // Unfollowing only clears followed. The follow tip stays hidden until
                    // loadRoomSettings recomputes it.
                    followed = false
                }
            }
            8243, 8350 -> {
                // Both events reload the settings, which recomputes the follow and offline tips.
                loadRoomSettings()
            }
            8360 -> {
                this.luckDrawTipShown = event.data as Boolean
                refreshLuckDrawTip()
            }
            8207 -> {
                // Only a real change of living refreshes the offline tip. A second identical event
                // is a no-op.
                if (living) {
                    living = false
                    updateOffLine()
                }
            }
            8198 -> {
                if (!living) {
                    living = true
                    updateOffLine()
                }
            }
            8377, 8379 -> {
                refreshAllTips()
            }
        }
    }

    private fun loadRoomSettings() {
        // Returns without change when the activity is inactive or roomState has no enter-studio
        // entity.
        if (!isActivityActive) return

        val enterEntity = roomState?.enterStudioEntity ?: return
        if (enterEntity.room_setting == null) {
            val temp = LiveEnterStudioEntity.RoomSetting()

            temp.chat_interval = 0
            temp.chat_must_fans = 0
            temp.no_chat_off_live = 0

            // Stored back on the entity, so later reads find a setting whose fields are all 0 and
            // therefore turn every rule off.
            enterEntity.room_setting = temp
        }
        // living must be set before isOfflineTipEnable is read below, because that getter depends
        // on it.
        living = enterEntity.isLiving
        // A rule is on only when its field is exactly 1. Any other value counts as off.
        chatLimiter.setConfig(enterEntity.room_setting.chat_must_fans == 1, enterEntity.room_setting.no_chat_off_live == 1, enterEntity.room_setting.chat_interval)

        // For example, with limiting on, the user not following, the user not the host and no
        // float window, the tip shows. If any one of these fails, it stays hidden.
        followTipShown = chatLimiter.isChatLimited && !followed && !isRoomHost && !isFloatWindowActive()
        offlineTipShown = isOfflineTipEnable

        refreshFollowTip()
        refreshOfflineTip()
    }

    /**
     * Recomputes the offline tip after living changes, using the current limiter state.
     */
    private fun updateOffLine() {
        offlineTipShown = isOfflineTipEnable
        refreshOfflineTip()
    }

    /**
     * 收到聊天设置变更回调，更新聊天限制条件
     */
    fun onRoomChatSettingChanged(event: OnRoomChatSettingChangeEntity) {
        // Settings meant for another host are ignored.
        if (event.host_id != roomMode) {
            return
        }

        // A null setting returns before the limiter changes.
        val roomSetting = event.room_setting ?: return
        chatLimiter.setConfig(roomSetting.chat_must_fans == 1, roomSetting.no_chat_off_live == 1, roomSetting.chat_interval)
        // Turning the fans-only rule off hides the follow tip. Turning it on does not show the tip
        // here; that waits for loadRoomSettings.
        if (roomSetting.chat_must_fans == 0) {
            followTipShown = false
            refreshFollowTip()
        }

        // A value of 0 hides the offline tip and 1 recomputes it. Any other value leaves the tip
        // as it is.
        if (roomSetting.no_chat_off_live == 0) {
            offlineTipShown = false
            refreshOfflineTip()
        } else if (roomSetting.no_chat_off_live == 1) {
            offlineTipShown = isOfflineTipEnable
            refreshOfflineTip()
        }
    }


    /**
     * Hides the views without clearing the Shown flags, so a later refresh can bring the tips
     * back.
     */
    fun hideAllTips() {
        followTip.visibility = GONE
        followTipLandscape.visibility = GONE
        luckDrawTip.visibility = GONE
        luckDrawTipLandscape.visibility = GONE
        offlineTip.visibility = GONE
        offlineTipLandscape.visibility = GONE
    }

    fun resetChatLimit() {
        // Clears the limiter's history.
        chatLimiter.clearHistory()
    }

    fun refreshAllTips() {
        refreshFollowTip()
        refreshLuckDrawTip()
        refreshOfflineTip()
    }

    /**
     * Runs three checks in order: offline ban, rate limit and follow requirement. The first that
     * fails shows a toast and returns false. For example, when banned while offline with
     * ignoreSendInterval false, it returns false at the first check. With ignoreSendInterval true,
     * it skips that check and goes on to the rate check.
     */
    fun canSendChat(ignoreSendInterval: Boolean): Boolean {
        if (!ignoreSendInterval && chatLimiter.isChatBanned && !living) {
            ToastUtils.showMessage(activity, getString4(R.string.liveroom_black_list_offline_chat_limit))
            return false
        }
        // ignoreSendInterval is passed through, so the limiter decides how the flag changes the
        // rate check.
        if (chatLimiter.isRateLimited(ignoreSendInterval)) {
            ToastUtils.showResToast(activity, R.string.liveroom_socket_chat_too_often, Toast.LENGTH_SHORT)
            return false
        }
        if (!ignoreSendInterval) {
            // Only checked when ignoreSendInterval is false.
            if (chatLimiter.isChatLimited && !followed) {
                ToastUtils.showMessage(activity, getString4(R.string.liveroom_black_list_follow_limit))
                return false
            }
        }
        return true
    }

    fun setSuppressed(suppressed: Boolean) {
        // Takes effect only at the next refresh, because nothing is redrawn here.
        this.suppressed = suppressed
    }
}
