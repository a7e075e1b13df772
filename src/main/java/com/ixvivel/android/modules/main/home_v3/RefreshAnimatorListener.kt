/*
 * Ends the home refresh spin at a repeat boundary once loading is done. On each repeat it checks
 * the swipe layout and the view model, and when neither is loading it ends the animator and hides
 * the refresh bar. The other callbacks do nothing.
 */
package com.ixvivel.android.modules.main.home_v3

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NonoRefreshLayout
import com.pribevel.android.R

class RefreshAnimatorListener(private val homeFragment: HomeFragmentV3) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {
        homeFragment.view?.findViewById<NonoRefreshLayout>(R.id.ly_swipe_home)?.apply {
            // stop the refresh animation once neither the layout nor the view model is loading
            if (!isRefreshing && !homeFragment.homeViewModel.isLoading()) {
                animator?.end()
                homeFragment.view?.findViewById<LinearLayout>(R.id.ly_refresh)?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onAnimationCancel(animator: Animator?) {
    }

    override fun onAnimationEnd(animator: Animator?) {
    }

    override fun onAnimationStart(animator: Animator?) {
    }
}
