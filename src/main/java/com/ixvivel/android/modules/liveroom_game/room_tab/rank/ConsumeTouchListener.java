/*
 * Singleton touch listener that forwards each touch to GameRoomRankFragment.consumeTouch and
 * always returns true, so the view it is set on swallows every event.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
   public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

   private ConsumeTouchListener() {}

   @Override
   public final boolean onTouch(View v, MotionEvent e) {
      GameRoomRankFragment.consumeTouch(v, e);
      return true;
   }
}
