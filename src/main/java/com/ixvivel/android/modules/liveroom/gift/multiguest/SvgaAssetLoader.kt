/*
 * Plays bundled SVGA assets on an SVGAImageView. playSvga opens the asset, has SVGAParser decode
 * it with a cache key built from the file name, and on completion installs a drawable with the
 * given dynamic entity, shows the view and starts it. The loading and talk helpers share one
 * dynamic entity, and openAsset is also used by SvgaGiftView.
 */
package com.ixvivel.android.modules.liveroom.gift.multiguest

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.log.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.InputStream

object SvgaAssetLoader {

    /**
     * Shared by both fixed animations; nothing here sets images or text on it.
     */
    private val dynamicEntity = SVGADynamicEntity()

    @JvmStatic
    fun loadLoadingAnimation(svgaImageView: SVGAImageView) {
        playSvga(svgaImageView, "anim_svga/nn_game_live_loading.svga", dynamicEntity)
    }

    @JvmStatic
    fun loadTalkAnimation(svgaImageView: SVGAImageView) {
        playSvga(svgaImageView, "anim_svga/talk.svga", dynamicEntity)
    }

    @JvmStatic
    fun playSvga(svgaImageView: SVGAImageView?, fileName: String?, dynamic: SVGADynamicEntity?) {
        // Nothing happens for a null view, a null entity or an empty file name, and an asset that
        // cannot be opened is likewise skipped.
        if (svgaImageView == null || dynamic == null || TextUtils.isEmpty(fileName)) return

        val context = svgaImageView.context
        val `is` = openAsset(context, fileName!!)
        if (`is` != null) {
            val parser = SVGAParser(context)
            parser.decodeFromInputStream(`is`, parser.buildCacheKey((fileName)), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // 没有帧则不播放
                    if (videoItem.getFrames() == 0) {
                        return
                    }
                    svgaImageView.apply {
                        setImageDrawable(SVGADrawable(videoItem, dynamic))
                        visibility = View.VISIBLE
                        startAnimation()
                    }
                }

                // Parse errors are only logged; the view keeps its previous state.
                override fun onError() {
                    Logger.debug("dq,svga on error ")
                }
            }, true)
        }
    }

    /**
     * Returns null instead of throwing when the asset is missing or cannot be opened.
     */
    fun openAsset(context: Context, fileName: String): InputStream? {
        return try {
            context.assets.open(fileName)
        } catch (ex: Exception) {
            null
        }
    }
}
