package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class RichTextLoadCallback extends EmptyImageLoadingListener {
    final PublicChatImagePreloader owner;
    final ChatMessage message;

    RichTextLoadCallback(PublicChatImagePreloader owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The pending count drops on every outcome, including a null bitmap. A null or recycled
        // bitmap still notifies, but is not assigned to the message.
        owner.decrementPending();
        if (loadedImage == null || loadedImage.isRecycled()) {
            owner.notifyIfReady();
            return;
        }
        message.richText.bitmap = loadedImage;
        owner.notifyIfReady();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // A failure still decrements and notifies, with the bitmap cleared so the message can be
        // shown without its image.
        owner.decrementPending();
        message.richText.bitmap = null; // 失败后不能显示图片
        owner.notifyIfReady();
    }
}
