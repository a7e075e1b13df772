/*
 * Completes a type 7 preview load from ChatItemHelper by storing a usable bitmap in reward.bitmap
 * and then calling the listener, if one was given. A null or recycled bitmap returns without a
 * call, and onLoadingFailed is not overridden here.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class RewardImageCallback extends EmptyImageLoadingListener {
    final ChatItemHelper owner;
    final ChatItemHelper.OnPreviewLoadedListener callback;

    RewardImageCallback(ChatItemHelper owner, ChatItemHelper.OnPreviewLoadedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.isRecycled()) {
            return;
        }
        owner.item.reward.bitmap = loadedImage;
        if (callback != null) {
            callback.onLoaded(owner.item);
        }
    }
}
