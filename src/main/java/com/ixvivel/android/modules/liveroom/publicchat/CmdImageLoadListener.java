/*
 * An image-load callback that stores the loaded bitmap on a broadcast command and then adds the
 * command to each chat adapter of the delegate that is not null. On failure the command is added
 * without a bitmap, so the message still appears either way.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class CmdImageLoadListener extends EmptyImageLoadingListener {

    /**
     * The adapters are read from the delegate when the load ends, not when the listener is
     * created.
     */
    final PublicChatDelegate delegate;
    final OnBroadCastCmd cmd;

    CmdImageLoadListener(PublicChatDelegate delegate, OnBroadCastCmd cmd) {
        this.delegate = delegate;
        this.cmd = cmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        cmd.bitmap = loadedImage;
        if (delegate.publicChatAdapter != null) {
            delegate.publicChatAdapter.addBroadcast(cmd);
        }
        if (delegate.landscapeChatAdapter != null) {
            delegate.landscapeChatAdapter.addBroadcast(cmd);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // The failure path leaves cmd.bitmap as it was before the load.
        if (delegate.publicChatAdapter != null) {
            delegate.publicChatAdapter.addBroadcast(cmd);
        }
        if (delegate.landscapeChatAdapter != null) {
            delegate.landscapeChatAdapter.addBroadcast(cmd);
        }
    }
}
