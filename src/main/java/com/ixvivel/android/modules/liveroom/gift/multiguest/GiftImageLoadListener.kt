/*
 * Puts a loaded gift picture into an SVGA dynamic entity so the running animation can show it. The
 * bitmap is set under the gift tag only when it is present and not recycled; load failures are
 * only logged.
 */
package com.ixvivel.android.modules.liveroom.gift.multiguest

import android.graphics.Bitmap
import android.view.View
import app.log.Logger
import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener
import com.opensource.svgaplayer.SVGADynamicEntity

class GiftImageLoadListener(private val dynamicItem: SVGADynamicEntity) : EmptyImageLoadingListener() {
    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        // A recycled bitmap can no longer be drawn, so it is skipped and the image slot keeps its
        // earlier content.
        if (null != loadedImage && !loadedImage.isRecycled) {
            dynamicItem.setDynamicImage(loadedImage, SvgaGiftView.getGiftTag())
        }
    }

    override fun onLoadingFailed(uri: String?, view: View?, reason: String) {
        Logger.debug("dq onLoadingFailed $reason")
    }
}
