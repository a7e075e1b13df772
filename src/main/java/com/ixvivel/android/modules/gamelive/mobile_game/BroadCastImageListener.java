/*
 * Waits for a broadcast's image to load, stores the bitmap on the broadcast command, then adds the
 * command to the delegate's public chat list. If loading fails, the command is added without a
 * bitmap, so the broadcast appears either way. While publicChat is null, nothing is added in
 * either case.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class BroadCastImageListener extends EmptyImageLoadingListener {
    final ChatListDelegate chatListDelegate;
    final OnBroadCastCmd broadCastCmd;

    BroadCastImageListener(ChatListDelegate chatListDelegate, OnBroadCastCmd broadCastCmd) {
        this.chatListDelegate = chatListDelegate;
        this.broadCastCmd = broadCastCmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        broadCastCmd.bitmap = loadedImage;
        if (chatListDelegate.publicChat != null) {
            chatListDelegate.publicChat.addBroadcast(broadCastCmd);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // show the broadcast even without its image
        if (chatListDelegate.publicChat != null) {
            chatListDelegate.publicChat.addBroadcast(broadCastCmd);
        }
    }
}
