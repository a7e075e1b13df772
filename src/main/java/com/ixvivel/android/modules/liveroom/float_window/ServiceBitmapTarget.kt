/*
 * Takes a Glide bitmap load for LiveAndSocketService and passes the result to its BitmapCallback.
 * When the load is cleared, a drawable from the service context is passed instead. The callback is
 * nullable but dereferenced with !!, so it has to be set before Glide reports.
 */
package com.ixvivel.android.modules.liveroom.float_window

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pribevel.android.R

class ServiceBitmapTarget(
        private val service: LiveAndSocketService,
        val callback: LiveAndSocketService.BitmapCallback?
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A recycled bitmap can't be drawn, so it is dropped and the callback is not called.
        if (!resource.isRecycled) {
            callback!!.onBitmapReady(resource)
        }
    }

    /**
     * When the load is cleared, the nn_notification_empty bitmap is delivered instead.
     */
    override fun onLoadCleared(errorDrawable: Drawable?) {
        val drawable = theme.support.content.res.ColorResolver.getDrawable(service.getServiceContext(), R.drawable.nn_notification_empty) as BitmapDrawable
        callback!!.onBitmapReady(drawable.bitmap)
    }
}
