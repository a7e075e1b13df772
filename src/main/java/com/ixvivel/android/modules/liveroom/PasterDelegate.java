/*
 * Empty LiveRoomDelegate subclass whose only constructor passes null upward.
 */
package com.ixvivel.android.modules.liveroom;

public class PasterDelegate extends LiveRoomDelegate {
    protected PasterDelegate() {
        super(null);
    }
}
