/*
 * Image-load callback that gives a downloaded bitmap to a broadcast command and then passes the
 * command to the fragment's chat controller. Success and failure both add the command.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class BroadCastCmdImageListener extends EmptyImageLoadingListener {

    final GameRoomChatFragment fragment;
    final OnBroadCastCmd cmd;

    BroadCastCmdImageListener(GameRoomChatFragment fragment, OnBroadCastCmd cmd) {
        this.fragment = fragment;
        this.cmd = cmd;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        cmd.bitmap = loadedImage;
        if (fragment.chatController != null) {
            fragment.chatController.addBroadcast(cmd);
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, String failReason) {
        if (fragment.chatController != null) {
            fragment.chatController.addBroadcast(cmd);
        }
    }
}
