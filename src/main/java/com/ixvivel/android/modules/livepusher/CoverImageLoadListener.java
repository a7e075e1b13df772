/*
 * Waits for an image load before handing a broadcast command to the chat list's public chat
 * controller. On success the loaded bitmap is attached to the command first; on failure the
 * command is added without one. Either way, the broadcast still reaches the controller when it
 * exists.
 */
package com.ixvivel.android.modules.livepusher;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class CoverImageLoadListener extends EmptyImageLoadingListener {
    final OnBroadCastCmd broadCastCmd;
    final ChatListDelegate chatListDelegate;

    CoverImageLoadListener(ChatListDelegate chatListDelegate, OnBroadCastCmd broadCastCmd) {
        this.chatListDelegate = chatListDelegate;
        this.broadCastCmd = broadCastCmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.broadCastCmd.bitmap = loadedImage;
        if (this.chatListDelegate.publicChatController != null) {
            this.chatListDelegate.publicChatController.addBroadcast(this.broadCastCmd);
        }
    }

    /**
     * No bitmap is assigned here, so the command keeps whatever value its bitmap field already
     * held.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, String failMsg) {
        if (this.chatListDelegate.publicChatController != null) {
            this.chatListDelegate.publicChatController.addBroadcast(this.broadCastCmd);
        }
    }
}
