/*
 * Translates gestures reported by `LandscapeTouchView` into actions on `GameLandTouchDelegate`.
 * `isBlocked` and `canSlide` gate the input. Taps show the lock button or post an event. Left and
 * right slides adjust brightness and volume. A touch-down snapshots brightness and volume as the
 * baseline for those slides, and a touch-up refreshes the baseline, hides the overlays and
 * reports. `shouldConsumeTouch` lets registered `HitTester`s claim a point before the gesture view
 * handles it.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.view.View;
import android.widget.ImageView;

import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.liveroom.landscape.view.LandscapeTouchView;
import com.ixvivel.android.modules.live_record.LiveRecordState;

import java.util.Iterator;

class LandscapeTouchCallback
  implements LandscapeTouchView.TouchListener
{
  final GameLandTouchDelegate delegate;
  
  LandscapeTouchCallback(GameLandTouchDelegate delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public boolean canSlide()
  {
    ImageView lockView = this.delegate.iv_lock_landscape_screen;
    // A null lock view counts as hidden.
    boolean lockVisible = (lockView != null) && (lockView.getVisibility() == View.VISIBLE);
    // Sliding is refused both while the lock button is on screen and while the screen is locked.
    return (!lockVisible) && (!this.delegate.landscapeLocked);
  }
  
  @Override
  public boolean isBlocked()
  {
    boolean chatInputShowing = this.delegate.isChatInputShowing();
    // Any single condition blocks all gestures: recording, portrait orientation, the keyboard, an
    // active drag or the chat input.
    return (LiveRecordState.getInstance().getRecording()) || (!this.delegate.isLandscape()) || (this.delegate.keyboardShowing) || (this.delegate.isDragging) || (chatInputShowing);
  }
  
  @Override
  public void onDoubleTap(float x, float y)
  {
    // When `checkSwipeAllowed` returns true for this x, the tap is ignored entirely.
    if (GameLandTouchDelegate.checkSwipeAllowed(this.delegate, x)) {
      return;
    }
    // While locked, a double tap only reveals the lock button instead of posting event 8271.
    if (this.delegate.landscapeLocked)
    {
      this.delegate.showLockButton();
      return;
    }
    this.delegate.postEventId(8271);
  }
  
  @Override
  public void onSingleTap(float x, float y)
  {
    if (GameLandTouchDelegate.checkSwipeAllowed(this.delegate, x)) {
      return;
    }
    this.delegate.showLockButton();
  }
  
  @Override
  public void onSlideLeft(float distance)
  {
    GameLandTouchDelegate.adjustBrightness(this.delegate, distance);
  }
  
  @Override
  public void onSlideRight(float distance)
  {
    GameLandTouchDelegate.adjustVolume(this.delegate, distance);
  }
  
  @Override
  public void onTouchDown()
  {
    // Brightness and volume are captured at touch-down so that the slide callbacks can adjust from
    // these values.
    this.delegate.savedBrightness = this.delegate.getScreenBrightness();
    this.delegate.savedVolume = GameLandTouchDelegate.getCurrentVolume(this.delegate);
  }
  
  @Override
  public void onTouchUp()
  {
    // The saved brightness is re-read only if a slide changed it, so the next gesture starts from
    // the new level.
    if (this.delegate.brightnessChanged) {
      this.delegate.savedBrightness = this.delegate.getScreenBrightness();
    }
    this.delegate.hideBrightnessAndSound();
    this.delegate.reportFullScreenActions();
  }
  
  @Override
  public boolean shouldConsumeTouch(float x, float y)
  {
    // The first listener whose `hitTest` accepts (x, y) claims the touch; null entries are
    // skipped, and an empty list yields false.
    if (this.delegate.listeners.size() > 0)
    {
      Iterator iterator = this.delegate.listeners.iterator();
      while (iterator.hasNext())
      {
        HitTester hitTester = (HitTester)iterator.next();
        if ((hitTester != null) && (hitTester.hitTest(x, y))) {
          return true;
        }
      }
    }
    return false;
  }
}
