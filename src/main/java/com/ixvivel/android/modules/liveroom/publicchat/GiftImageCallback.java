/*
 * Completes a type 3 preview load from ChatItemHelper, storing a usable bitmap in giftInfo.bitmap
 * and then calling the listener. A null or recycled bitmap, and any load failure, end silently, so
 * the listener is not called for them.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class GiftImageCallback extends EmptyImageLoadingListener {
    final ChatItemHelper owner;
    final ChatItemHelper.OnPreviewLoadedListener callback;

    GiftImageCallback(ChatItemHelper owner, ChatItemHelper.OnPreviewLoadedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.isRecycled()) {
            return;
        }
        owner.item.giftInfo.bitmap = loadedImage;
        if (callback != null) {
            callback.onLoaded(owner.item);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
    }
}
