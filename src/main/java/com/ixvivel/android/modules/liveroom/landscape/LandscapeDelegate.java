/*
 * A LiveRoomDelegate subclass whose only member is a constructor passing null upward.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

/**
 * 横屏 delegate
 */
public class LandscapeDelegate extends LiveRoomDelegate {

  protected LandscapeDelegate() {
    super(null);
  }
}
