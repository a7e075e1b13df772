/*
 * Handles the result of an image load for a broadcast command. A loaded bitmap is stored on the
 * command before the command is passed to the owner's chat controller. A failed load passes the
 * command on without a bitmap, so the broadcast is still shown.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class BroadcastImageCallback extends EmptyImageLoadingListener {
    final ChatListDelegate owner;
    final OnBroadCastCmd cmd;

    BroadcastImageCallback(ChatListDelegate owner, OnBroadCastCmd cmd) {
        this.owner = owner;
        this.cmd = cmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        cmd.bitmap = loadedImage;
        // If the owner has no chat controller at this moment, the command is dropped.
        if (owner.chatController != null) {
            owner.chatController.addBroadcast(cmd);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        if (owner.chatController != null) {
            owner.chatController.addBroadcast(cmd);
        }
    }
}
