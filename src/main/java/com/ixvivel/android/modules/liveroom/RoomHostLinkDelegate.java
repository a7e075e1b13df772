/*
 * Empty BasePresenter subclass whose protected constructor passes null upward.
 */
package com.ixvivel.android.modules.liveroom;

import com.ixvivel.android.common.base.BasePresenter;

public class RoomHostLinkDelegate extends BasePresenter {

    protected RoomHostLinkDelegate() {
        super(null);
    }
}
