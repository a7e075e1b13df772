/*
 * LiveRoomDelegate subclass whose only constructor passes a null activity to its parent.
 */
package com.ixvivel.android.modules.live_record;

import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

public class LiveRecordDelegate extends LiveRoomDelegate {

    protected LiveRecordDelegate() {
        super(null);
    }

}
