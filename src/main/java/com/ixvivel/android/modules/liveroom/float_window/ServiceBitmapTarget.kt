package com.ixvivel.android.modules.liveroom.float_window

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.j.g_2
import com.bumptech.glide.request.k.d_2
import com.pribevel.android.R

/**
 * Glide target that hands a loaded bitmap to callback. callback must be non-null by the time a
 * result arrives.
 */
class ServiceBitmapTarget(
        private val service: LiveAndSocketService,
        val callback: LiveAndSocketService.BitmapCallback?
) : g_2<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
        // A recycled bitmap is dropped without calling back.
        if (!resource.isRecycled) {
            callback!!.onBitmapReady(resource)
        }
    }

    /**
     * On load failure, the nn_notification_empty bitmap is delivered instead.
     */
    override fun a(errorDrawable: Drawable?) {
        val drawable = theme.support.content.res.ColorResolver.getDrawable(service.getServiceContext(), R.drawable.nn_notification_empty) as BitmapDrawable
        callback!!.onBitmapReady(drawable.bitmap)
    }
}
