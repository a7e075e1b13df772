/*
 * Reports one gift image load to a PublicChatImagePreloader that tracks outstanding loads through
 * decrementPending and notifyIfReady. Failures follow the same decrement-then-notify order as
 * completions, so every load that was started lowers the count once. The bitmap is assigned before
 * notifyIfReady, so anything that runs from there already sees it on the message.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class GiftLoadCallback extends EmptyImageLoadingListener {
    final PublicChatImagePreloader owner;
    final ChatMessage message;

    GiftLoadCallback(PublicChatImagePreloader owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Decrements first on every outcome. A null or recycled bitmap still notifies, but is not
        // assigned to the message.
        owner.decrementPending();
        if (loadedImage == null || loadedImage.isRecycled()) {
            owner.notifyIfReady();
            return;
        }
        message.giftInfo.bitmap = loadedImage;
        owner.notifyIfReady();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        owner.decrementPending();
        owner.notifyIfReady();
    }
}
