/*
 * An empty presenter subclass, like the non-V2 delegate, whose protected constructor hands null to
 * its superclass.
 */
package com.ixvivel.android.modules.liveroom.enter_room_anim;

import com.ixvivel.android.common.base.BasePresenter;

public class EnterRoomMessageDelegate_V2 extends BasePresenter {
    protected EnterRoomMessageDelegate_V2() {
        super(null);
    }
}
