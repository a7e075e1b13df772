/*
 * Each finger-down on a chat line is passed to the adapter, which posts an event; returning false
 * leaves the touch for the view's own handling.
 */
package com.ixvivel.android.modules.playback.adapter;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
  final PlaybackChatAdapter adapter;

  ChatTouchListener(PlaybackChatAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.adapter.postChatTouchEvent();
    }

    return false;
  }
}
