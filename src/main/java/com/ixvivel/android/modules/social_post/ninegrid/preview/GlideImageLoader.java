/*
 * Loads a post image URL into an ImageView as a bitmap through Glide for the nine-grid view's
 * image loader hook. It shows the same placeholder drawable while the image loads and when loading
 * fails.
 */
package com.ixvivel.android.modules.social_post.ninegrid.preview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribevel.android.R;
import com.ixvivel.android.common.imageloader.NonoRequestBuilder;
import com.ixvivel.android.common.imageloader.NonoRequestManager;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridView;

public class GlideImageLoader implements NineGridView.NineGridImageLoader {
    @Override
    public void loadImage(Context context, ImageView imageView, String resizeUrl) {
        ((NonoRequestBuilder) ((NonoRequestManager) Glide.with(context)).asBitmap().load(resizeUrl))
                .placeholder(R.drawable.nn_post_bar_image_placeholder).error(R.drawable.nn_post_bar_image_placeholder)
                .into(imageView);
    }
}
