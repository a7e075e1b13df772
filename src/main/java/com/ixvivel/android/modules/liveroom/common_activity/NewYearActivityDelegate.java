/*
 * A LiveRoomDelegate subclass that adds no fields or methods; its protected constructor passes
 * null to the superclass.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

public class NewYearActivityDelegate extends LiveRoomDelegate{

    protected NewYearActivityDelegate(){
        super(null);
    }
}
