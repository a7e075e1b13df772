/*
 * Sends the tapped auto-record toggle's new state to the fragment.
 */
package com.ixvivel.android.modules.playback

import android.view.View
import android.widget.ToggleButton
import com.pribevel.android.R

class SwitchToggleClickListener(private val fragment: PlaybackSwitchFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val toggleButton = fragment.requireView().findViewById<ToggleButton>(R.id.play_back_toggle)
        val isChecked = toggleButton.isChecked
        
        // By click time the toggle already shows the new state, so autoRecord keeps the old one,
        // which PlaybackSwitchCallback restores on failure.
        fragment.autoRecord = !isChecked
        
        fragment.requestSetAutoRecord(isChecked)
    }
}
