/*
 * Shows or hides the fragment's expand arrow based on the line counts of the live title and notice
 * views, which reflect their last layout. When either view spans more than one line, the arrow
 * gets the up drawable and a true tag, which ExpandToggleListener reads.
 */
package com.ixvivel.android.modules.playback.fragment

import android.view.View

import com.pribevel.android.R

import theme.support.content.res.ColorResolver

class ExpandArrowUpdater(private val fragment: PlaybackProfileFragment) : Runnable {
    override fun run() {
        if (fragment.liveTitleView == null || fragment.liveNoticeView == null || fragment.liveNoticePickView == null) return
        if (fragment.liveNoticeView!!.lineCount <= 1 && fragment.liveTitleView!!.lineCount <= 1) {
            fragment.liveNoticePickView!!.visibility = View.GONE
        } else {
            // Each text view's current height is stored in its own tag.
            fragment.liveNoticeView!!.tag = fragment.liveNoticeView!!.height
            fragment.liveTitleView!!.tag = fragment.liveTitleView!!.height
            fragment.liveNoticePickView!!.visibility = View.VISIBLE
            fragment.liveNoticePickView!!.tag = true
            fragment.liveNoticePickView!!.setImageDrawable(
                ColorResolver.getDrawable(
                    fragment.baseActivity,
                    R.drawable.nn_live_notice_up
                )
            )
        }
    }
}
