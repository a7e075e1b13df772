/*
 * An SVGA player callback whose pause, finish, step and repeat hooks all do nothing; toggleLike
 * installs it before playing the like animation.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.opensource.svgaplayer.SVGACallback

class LikeAnimationCallback internal constructor() : SVGACallback {

    override fun onPause() {

    }

    override fun onFinished() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onRepeat() {

    }

}
