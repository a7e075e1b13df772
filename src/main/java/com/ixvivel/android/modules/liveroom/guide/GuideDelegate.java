package com.ixvivel.android.modules.liveroom.guide;

import com.ixvivel.android.modules.liveroom.LiveRoomPresenter;

/**
 * 引导代理类
 *
 */
public class GuideDelegate extends LiveRoomPresenter {

    /**
     * Passes null to LiveRoomPresenter, so no activity is attached.
     */
    protected GuideDelegate() {
        super(null);
    }

}
