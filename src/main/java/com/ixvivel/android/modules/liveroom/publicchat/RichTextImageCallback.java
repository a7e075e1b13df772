/*
 * Completes a type 2 preview load from ChatItemHelper. A usable bitmap goes into richText.bitmap
 * before the listener is called. A failed load clears that field and still calls the listener, so
 * the listener hears of both outcomes. A null or recycled bitmap on completion returns without any
 * call.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class RichTextImageCallback extends EmptyImageLoadingListener {
    final ChatItemHelper owner;
    final ChatItemHelper.OnPreviewLoadedListener callback;

    RichTextImageCallback(ChatItemHelper owner, ChatItemHelper.OnPreviewLoadedListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.isRecycled()) {
            return;
        }
        owner.item.richText.bitmap = loadedImage;
        if (callback != null) {
            callback.onLoaded(owner.item);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        owner.item.richText.bitmap = null; // 失败后不能显示图片
        if (callback != null) {
            callback.onLoaded(owner.item);
        }
    }
}
