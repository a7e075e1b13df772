/*
 * Entrance animation for preview items. Each view slides in from one root-view width to the right
 * while fading from transparent to opaque; both run for 200 ms with the same interpolator.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation

object ThemeSlideAnimation : BaseAnimation {
    override fun getAnimators(view: View): Array<Animator?> {
        val interpolator = ThemeProgressInterpolator()
        // The start offset is read from the root view on each call, so it follows the current root
        // width.
        val animator1 = ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f).also {
            it.interpolator = interpolator
            it.duration = 200L
        }

        val animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).also {
            it.duration = 200L
            it.interpolator = interpolator
        }
        return arrayOf(animator1, animator2)
    }
}
