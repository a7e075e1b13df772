/*
 * Shows and hides a room menu popup from three menu buttons, anchoring it to the button that
 * matches the current layout. bindView creates the popup and wires the click listener, so it must
 * run before any click or dismissal can reach the popup. Each click toggles the popup, and its
 * switch callbacks either post an event id or open cast settings. The popup is closed when a
 * specific event-bus code arrives or when playback completes.
 */
package com.ixvivel.android.modules.playback.delegate

import android.view.View
import android.widget.ImageView
import app.screencast.ScreenCastManager
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.modules.liveroom_game.audioonly.RoomMenuPopup
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase
import tv.danmaku.ijk.media.player.IMediaPlayer

class AudioOnlyMenuDelegate(activity: BaseActivity) : TheaterModeBase(activity), View.OnClickListener, PlaybackPlayerCallbacks.PlayerListener {

    private lateinit var menuPortrait: ImageView
    private lateinit var menuLandscape: ImageView
    private lateinit var pFullscreenTvMenuLandscape: ImageView
    private var audioOnlyPopup: RoomMenuPopup? = null
    /**
     * Neither callback reads isChecked: the video switch only posts event 57372, and the
     * screen-cast switch opens cast settings whatever state it was switched to.
     */
    private val audioOnlyListener = object : RoomMenuPopup.RoomMenuListener {
        override fun onVideoSwitchChanged(isChecked: Boolean) {
            postEventId(57372)
        }

        override fun onScreenCastSwitchChanged(isChecked: Boolean) {
            ScreenCastManager.getInstance().openCastSettings(activity)
        }
    }

    /**
     * Does nothing if bindView has not yet created the popup or if the popup is already closed.
     */
    private fun hidePopup() {
        audioOnlyPopup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Null wrappers are ignored, and only event code 57347 closes the popup; any other code has no
     * effect here.
     */
    override fun onEventBusMainThread(eventWrapper: EventWrapper<*>?) {
        if (eventWrapper == null) return

        if (eventWrapper.eventCode == 57347) {
            hidePopup()
        }
    }

    /**
     * Each call builds a new popup, so a popup left open from an earlier call is no longer tracked
     * by hidePopup.
     */
    override fun bindView(rootView: View) {
        super.bindView(rootView)

        // popup init
        audioOnlyPopup = RoomMenuPopup(activity, audioOnlyListener)

        // 切换语音模式
        menuPortrait = rootView.findViewById(R.id.tv_menu_portrait)
        menuLandscape = rootView.findViewById(R.id.tv_menu_landscape)
        pFullscreenTvMenuLandscape = rootView.findViewById(R.id.p_fullscreen_tv_menu_landscape)

        menuPortrait.setOnClickListener(this)
        menuLandscape.setOnClickListener(this)
        pFullscreenTvMenuLandscape.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_menu_portrait, R.id.tv_menu_landscape, R.id.p_fullscreen_tv_menu_landscape -> {
                // A null popup means bindView has not run yet, so the click is ignored.
                val popup = audioOnlyPopup ?: return
                if (popup.isShowing) {
                    popup.dismiss()
                } else {
                    // Landscape is checked first, so when both landscape and compact are true the
                    // anchor is menuLandscape, not pFullscreenTvMenuLandscape.
                    val anchor: ImageView = when {
                        isLandscape() -> menuLandscape
                        isCompactLayout() -> pFullscreenTvMenuLandscape
                        else -> menuPortrait
                    }
                    // The menu content is set from the player's current audio-only state and
                    // whether the entity supports audio-only, before the popup is positioned.
                    popup.showMenu(VideoPlayer.getInstance().isAudioOnly, VideoPlayer.getInstance().entity.isSupportAudioOnly, isLandscape(), isCompactLayout())
                    popup.showAtAnchor(activity, anchor, false, isTheaterMode())
                }
            }
        }
    }

    override fun onPrepared(mp: IMediaPlayer) {
    }

    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sar_num: Int, sar_den: Int) {
    }

    /**
     * Completion is the only player callback here that acts; it closes any open menu.
     */
    override fun onCompletion(mp: IMediaPlayer) {
        hidePopup()
    }

    override fun onError(mp: IMediaPlayer, what: Int, extra: Int) {
    }

    override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int, model: Any?) {
    }

    override fun onSpeedChanged(selectedIndex: Float) {
    }

    override fun onPlayStateChanged() {
    }

    override fun onQualityChanged(definition: Int) {
    }

    override fun onPlaybackInfoLoaded(entity: PlayBackEntity) {
    }

}
