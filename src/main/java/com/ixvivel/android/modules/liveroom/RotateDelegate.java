/*
 * Empty LiveRoomDelegate subclass whose only constructor passes null upward.
 */
package com.ixvivel.android.modules.liveroom;

public class RotateDelegate extends LiveRoomDelegate {
    protected RotateDelegate() {
        super(null);
    }
}
