/*
 * Forwards arrow clicks to the fragment's toggleLiveNotice, passing the arrow's tag, which must
 * hold a Boolean; ExpandArrowUpdater sets it to true.
 */
package com.ixvivel.android.modules.playback.fragment

import android.view.View

import app.common.util.view.OnViewClickListener

class ExpandToggleListener(private val fragment: PlaybackProfileFragment) :
    OnViewClickListener() {
    override fun onViewClick(v: View) {
        // Clicks that happen before any tag is set are ignored.
        if (fragment.liveNoticePickView != null && fragment.liveNoticePickView!!.tag != null) {
            val isExpand = fragment.liveNoticePickView!!.tag as Boolean
            fragment.toggleLiveNotice(isExpand)
        }
    }
}
