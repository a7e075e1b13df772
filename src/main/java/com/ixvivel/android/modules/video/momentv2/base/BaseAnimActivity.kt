/*
 * Base class for MVP activities that wrap their screen in a SwipeFinishLayout inflated from a
 * shared layout. The screen slides in from the bottom, and closing runs the layout's exit
 * animation before the activity finishes.
 */
package com.ixvivel.android.modules.video.momentv2.base

import android.os.Bundle
import android.view.LayoutInflater
import com.pribevel.android.R
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpAcitivty
import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView
import com.ixvivel.android.modules.video.momentv2.view.SwipeFinishLayout

abstract class BaseAnimActivity<V : MvpView, P : BasePresenter<V>> : BaseMvpAcitivty<V, P>() {

    protected lateinit var layout: SwipeFinishLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        layout = LayoutInflater.from(this).inflate(R.layout.nn_swipe_base, null)
                as SwipeFinishLayout
        // The layout is set and attached before super.onCreate runs. finish() reads this lateinit,
        // so it throws if finish is called before this line.
        layout.attachToActivity(this)
        super.onCreate(savedInstanceState)
    }

    // Let the swipe layout play its exit first; only finish once it is done
    override fun finish() {
        if (layout.isReadyToFinish()) {
            super.finish()
        } else {
            layout.startFinishAnim()
        }
    }

    override fun applyEnterTransition() {
        overridePendingTransition(R.anim.slide_bottom_in, 0)
    }

    override fun onPause() {
        super.onPause()
        // Calling this again in onPause puts slide_bottom_in, with no exit animation, on any
        // transition that starts while this activity pauses.
        overridePendingTransition(R.anim.slide_bottom_in, 0)
    }

    override fun applyExitTransition() {
    }
}
