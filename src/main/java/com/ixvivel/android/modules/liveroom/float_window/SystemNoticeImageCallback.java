/*
 * Adds a system notice to the manager's chat list once its icon has loaded or failed to load, so
 * the notice appears either way.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class SystemNoticeImageCallback extends EmptyImageLoadingListener {
    private final OnBroadCastCmd broadcastCmd;
    private final RoomSocketManager manager;

    SystemNoticeImageCallback(RoomSocketManager manager,  OnBroadCastCmd cmd) {
        this.manager = manager;
        broadcastCmd = cmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is attached before the notice is added, so the chat list sees the icon.
        broadcastCmd.bitmap = loadedImage;
        if (null != manager.publicChatHandler) {
            manager.publicChatHandler.addBroadcast(broadcastCmd);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // On failure the notice is still added, without a bitmap.
        if (null != manager.publicChatHandler) {
            manager.publicChatHandler.addBroadcast(broadcastCmd);
        }
    }
}
