/*
 * Completes a type 14 preview load started by ChatItemHelper. A usable bitmap is stored in the
 * message's emoticon.image and the listener is told. A null or recycled bitmap is dropped without
 * notifying, and onLoadingFailed is not overridden here.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class EmoticonImageCallback extends EmptyImageLoadingListener {
    final ChatItemHelper owner;
    final ChatItemHelper.OnPreviewLoadedListener callback;

    EmoticonImageCallback(ChatItemHelper owner, ChatItemHelper.OnPreviewLoadedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.isRecycled()) {
            return;
        }
        owner.item.emoticon.image = loadedImage;
        if (callback != null) {
            callback.onLoaded(owner.item);
        }
    }
}
