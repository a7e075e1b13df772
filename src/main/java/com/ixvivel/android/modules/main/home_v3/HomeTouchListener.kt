/*
 * Watches raw touches on a home view to track which item is under the finger and, on release,
 * stops playback when the cached position differs from the one playing. It returns consumeTouch
 * for every event, including ACTION_DOWN, which it otherwise ignores.
 */
package com.ixvivel.android.modules.main.home_v3

import android.view.MotionEvent
import android.view.View
import com.ixvivel.android.modules.main.liveplayer.HomeLivePlayerManager

internal class HomeTouchListener(val homeFragment: HomeFragmentV3, val consumeTouch: Boolean): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) {
            // Moves are skipped while pendingLoad is set; rawX and rawY are screen coordinates,
            // not relative to v.
            if (event.action == MotionEvent.ACTION_MOVE && !homeFragment.pendingLoad) {
                homeFragment.updateVisibleTarget(event.rawX.toInt(), event.rawY.toInt())
            } else if (event.action == MotionEvent.ACTION_UP) {
                homeFragment.setDragging(false)
                // A cachedPosition of 0 or below never stops playback; cachedPosition 3 with
                // playPosition 5 stops it, while 5 and 5 keeps it playing.
                if (homeFragment.cachedPosition > 0) {
                    if (homeFragment.cachedPosition != HomeLivePlayerManager.getInstance().playPosition) {
                        homeFragment.stopPlayback()
                    }
                }
            }
        }
        return consumeTouch
    }
}
