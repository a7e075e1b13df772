/*
 * Loads a banner entity's picture into an ImageView with Glide for the banner widget. The default
 * banner drawable shows while loading, and a cross-fade is added only on devices that
 * DevicePerformance reports as modern.
 */
package com.ixvivel.android.modules.main.category

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.pribevel.android.R
import com.ixvivel.android.common.helper.device.DevicePerformance
import com.ixvivel.android.protocols.entity.BannerEntity
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, o: Any?, iv: ImageView?) {
        val options = RequestOptions()
            .placeholder(R.drawable.nn_icon_livehall_banner_default)
            .dontAnimate()
        // o must be a BannerEntity. A null or any other type makes the cast throw before anything
        // loads.
        val builder = Glide.with(context)
            .load((o as BannerEntity).pic)
            .apply(options)

        if (DevicePerformance.isModernDevice()) {
            builder
                .transition(
                    DrawableTransitionOptions().transition(
                        DrawableCrossFadeFactory.Builder().build()
                    )
                )
        }

        // When the view is null, the request is built but never started.
        if (iv != null)
            builder.into(iv)
    }
}
