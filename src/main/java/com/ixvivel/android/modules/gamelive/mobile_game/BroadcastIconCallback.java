/*
 * Delivers a system-notice broadcast to FloatWindowController once its icon load ends; when the
 * load succeeds, the bitmap is attached to the command first.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class BroadcastIconCallback extends EmptyImageLoadingListener {

    final OnBroadCastCmd cmd;

    BroadcastIconCallback(RoomImManager manager, OnBroadCastCmd cmd) {
        this.cmd = cmd;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        cmd.bitmap = loadedImage;
        FloatWindowController.getInstance().onBroadcast(cmd);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        // A failed load still shows the broadcast, only without a bitmap, so a bad icon does not
        // hold back the notice.
        FloatWindowController.getInstance().onBroadcast(cmd);
    }
}
