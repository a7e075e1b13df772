package com.ixvivel.android.modules.playback

import android.widget.ToggleButton
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.PlaybackProtocol

class PlaybackSwitchCallback(private val fragment: PlaybackSwitchFragment) : PlaybackProtocol.Callback2<Int> {


    override fun onSuccess(t: Int) {
        val user = fragment.whiteUser
        // The new switch state is saved into the cached white user; with none cached nothing changes.
        user?.let { fragment.saveAutoRecordSetting(it) }
    }

    override fun onFail(entity: FailEntity?) {
        val toggleButton = fragment.view?.findViewById<ToggleButton>(R.id.play_back_toggle) ?: return
        // Restore the toggle to the last known state
        toggleButton.isChecked = fragment.autoRecord
    }
}
