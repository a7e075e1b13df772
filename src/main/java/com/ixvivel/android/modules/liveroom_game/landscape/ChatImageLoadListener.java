/*
 * Attaches a downloaded image to a chat broadcast command and then hands the command to the
 * landscape chat view. On failure the command is added without a bitmap. Either way, chat
 * visibility is refreshed only if the chat view exists, `addBroadcast` accepts the command and
 * playback is not active.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;

class ChatImageLoadListener
  extends EmptyImageLoadingListener
{
  final LandscapeChatDelegate chatDelegate;
  final OnBroadCastCmd cmd;
  
  ChatImageLoadListener(LandscapeChatDelegate chatDelegate, OnBroadCastCmd cmd)
  {
    this.chatDelegate = chatDelegate;
    this.cmd = cmd;
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    // The bitmap is stored before `addBroadcast` so that the view receives the command with its
    // image already attached.
    this.cmd.bitmap = bitmap;
    if ((this.chatDelegate.chatView != null) && (this.chatDelegate.chatView.addBroadcast(this.cmd)) && (!PlaybackController.getInstance().isActive())) {
      this.chatDelegate.refreshChatVisibility();
    }
  }
  
  @Override
  public void onLoadingFailed(String imageUri, View view, String reason)
  {
    if ((this.chatDelegate.chatView != null) && (this.chatDelegate.chatView.addBroadcast(this.cmd)) && (!PlaybackController.getInstance().isActive())) {
      this.chatDelegate.refreshChatVisibility();
    }
  }
}
