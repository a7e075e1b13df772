/*
 * Completion callback for one reward-icon load started by PublicChatImagePreloader: it counts the
 * load as finished, stores a usable bitmap on the message, and lets the preloader check whether
 * the whole batch is done.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class PublicChatImageListener extends EmptyImageLoadingListener {

    final PublicChatImagePreloader loader;
    final ChatMessage message;

    PublicChatImageListener(PublicChatImagePreloader loader, ChatMessage message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Decrementing before notifyIfReady lets the last finished load see a count of zero.
        loader.decrementPending();
        if (loadedImage != null && !loadedImage.isRecycled()) {
            // Only a bitmap that is not recycled is kept; message.reward is non-null here because
            // the preloader creates this listener only for type 7 messages that have a reward.
            message.reward.bitmap = loadedImage;
        }
        loader.notifyIfReady();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // A failure still counts as finished, so one bad image cannot hold back the batch; the
        // message simply gets no bitmap.
        loader.decrementPending();
        loader.notifyIfReady();
    }
}
