package com.ixvivel.android.modules.liveroom.guide;

import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

/**
 * 引导代理类
 *
 */
public class GuideDelegate extends LiveRoomDelegate {

    /**
     * Passes null to LiveRoomDelegate, so no activity is attached.
     */
    protected GuideDelegate() {
        super(null);
    }

}
