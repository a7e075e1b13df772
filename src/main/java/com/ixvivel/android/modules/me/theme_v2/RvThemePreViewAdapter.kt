/*
 * Binds preview image paths to image views, resolving each through DispatcherUrls with a
 * placeholder. The entrance animation set by the activity plays only for the first two positions.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.animation.Animator
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.ImageLoader
import com.ixvivel.android.protocols.base.DispatcherUrls

class RvThemePreViewAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nn_setting_theme_preview_item) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<ImageView>(R.id.iv_theme_pre).also {
            ImageLoader.getInstance().load(DispatcherUrls.resolveImgUrl(item), it, R.drawable.nn_theme_preview_placehoder)
        }
    }

    override fun startAnim(animator: Animator, index: Int) {
        // Items at index 2 or more appear without animation.
        if (index < 2) {
            super.startAnim(animator, index)
        }
    }
}
