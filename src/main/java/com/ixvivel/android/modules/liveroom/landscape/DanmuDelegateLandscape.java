package com.ixvivel.android.modules.liveroom.landscape;

import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

/**
 * Constructed only from this package or a subclass; always passes null to LiveRoomDelegate.
 */
public class DanmuDelegateLandscape extends LiveRoomDelegate {

  protected DanmuDelegateLandscape() {
    super(null);
  }
}
