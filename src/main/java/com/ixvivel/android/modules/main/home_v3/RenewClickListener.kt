/*
 * Starts a manual refresh by spinning the rotation animator with no repeat limit, marking the
 * fragment as refreshing and, when the list has items, snapping back to the top.
 */
package com.ixvivel.android.modules.main.home_v3

import android.animation.ObjectAnimator
import android.view.View

internal class RenewClickListener(private val homeFragment: HomeFragmentV3) : View.OnClickListener {
    override fun onClick(view: View?) {
        homeFragment.rotationAnimator.duration = 500
        homeFragment.rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        // With INFINITE repeats the spin keeps going until something ends it, such as
        // RefreshAnimatorListener at a repeat once loading is done.
        homeFragment.rotationAnimator.start()
        homeFragment.refreshing = true
        // The scroll is skipped for an empty list.
        if (homeFragment.homeAdapter.data.size > 0) {
            homeFragment.gravityHelper.smoothScrollToSnapPosition(0)
        }
    }
}
