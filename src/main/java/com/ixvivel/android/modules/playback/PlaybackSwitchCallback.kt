package com.ixvivel.android.modules.playback

import android.widget.ToggleButton
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.PlaybackProtocol

class PlaybackSwitchCallback(private val fragment: PlaybackSwitchFragment) : PlaybackProtocol.Callback2 {


    override fun onSuccess(t: Any?) {
        // Throws ClassCastException unless the result is a non-null Int.
        t as Int
        val user = fragment.getWhiteUser()
        // Rebinding from the stored white user redraws the view; with none stored nothing changes.
        user?.let { fragment.bindWhiteUser(it) }
    }

    override fun onFailure(entity: FailEntity?) {
        val toggleButton = fragment.requireView().findViewById<ToggleButton>(R.id.play_back_toggle)
        // Restore the toggle to the last known state
        toggleButton.isChecked = fragment.getAutoRecord()
    }
}
