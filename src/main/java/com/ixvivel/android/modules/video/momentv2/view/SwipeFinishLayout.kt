/*
 * attachToActivity moves the decor view's first child into this layout and adds the layout to the
 * decor, so it takes whatever content the decor holds when called. startFinishAnim slides the
 * layout down by its own height over 250 ms and finishes the activity when the slide ends; the
 * finishing flag makes repeat calls do nothing, and isReadyToFinish turns true only at that end.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Root that an activity's content is moved into, so that closing can first slide the content out
 * downwards; the activity finishes once the slide has ended.
 */
class SwipeFinishLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var activity: Activity? = null
    private var finishing = false
    private var readyToFinish = false

    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val decor = activity.window.decorView as ViewGroup
        // With no child in the decor, the layout is still added, empty.
        val content = decor.getChildAt(0)
        if (content != null) {
            decor.removeView(content)
            addView(content)
        }
        decor.addView(this)
    }

    fun isReadyToFinish(): Boolean = readyToFinish

    fun startFinishAnim() {
        if (finishing) return
        finishing = true
        animate().translationY(height.toFloat()).setDuration(250).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                readyToFinish = true
                activity?.finish()
            }
        }).start()
    }
}
