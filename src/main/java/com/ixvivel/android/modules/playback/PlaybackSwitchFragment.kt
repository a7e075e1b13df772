/*
 * Shows the playback auto-record switch and keeps it in step with the server and a local cache.
 * The toggle starts from the auto_record flag of PlaybackSwitchManager's user, and clicks go to
 * SwitchToggleClickListener. requestSetAutoRecord sends 1 or 0 with PlaybackSwitchCallback, and
 * saveAutoRecordSetting writes the toggle state into SharedPrefs as JSON.
 */
package com.ixvivel.android.modules.playback

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseModuleFragment
import com.ixvivel.android.common.utils.SharedPrefs
import com.ixvivel.android.protocols.PlaybackProtocol
import kotlinx.android.synthetic.main.nn_fragment_setting_playback.*

class PlaybackSwitchFragment : BaseModuleFragment() {

    internal var autoRecord = false
    internal var whiteUser: WhiteUser? = null
    private val playbackProtocol by lazy {
        PlaybackProtocol()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        whiteUser = PlaybackSwitchManager.getInstance().user
        val toggleButton = play_back_toggle
        // A null user counts as off; only an auto_record value of 1 checks the toggle.
        val isEnable = whiteUser?.playback?.auto_record == 1
        toggleButton.isChecked = isEnable
        toggleButton.setOnClickListener(SwitchToggleClickListener(this))
    }

    /**
     * 请求后台，设置自动录制
     */
    internal fun requestSetAutoRecord(isOpen: Boolean) {
        playbackProtocol.setAutoRecord(if (isOpen) 1 else 0, PlaybackSwitchCallback(this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.nn_fragment_setting_playback
    }

    /**
     * 更新缓存
     */
    internal fun saveAutoRecordSetting(user: WhiteUser) {
        // The flag is taken from the toggle, not from the server reply, and nothing is saved once
        // the toggle view is gone. The JSON is built from the whiteUser field, not from the user
        // argument, so the change is stored only when both are the same object.
        val play_auto_record = user.playback
        val toggleButton = play_back_toggle ?: return
        play_auto_record.auto_record = if (toggleButton.isChecked) 1 else 0
        val json = Gson().toJson(whiteUser)
        if (context != null) {
            SharedPrefs.get("SP_PLAYBACK_SWITCH").edit().putString("KEY_PLAYBACK_SWITCH", json).apply()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
