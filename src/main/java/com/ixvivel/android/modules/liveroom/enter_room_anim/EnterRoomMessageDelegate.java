/*
 * An empty presenter subclass whose protected constructor passes null to its superclass.
 */
package com.ixvivel.android.modules.liveroom.enter_room_anim;

import com.ixvivel.android.common.base.BasePresenter;

public class EnterRoomMessageDelegate extends BasePresenter {
    protected EnterRoomMessageDelegate() {
        super(null);
    }
}
