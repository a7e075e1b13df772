/*
 * Contract for deciding whether the point x, y counts as a hit.
 */
package com.ixvivel.android.modules.liveroom.landscape;

public interface HitTester {
  boolean hitTest(float x, float y);
}
