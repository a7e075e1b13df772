package com.ixvivel.android.modules.main.check_in;

import com.ixvivel.android.common.base.BaseActivity;

/**
 * The check-in cards in a live room: the same cards as on the main screen, with the views bound by
 * RoomCheckInInfoCardsDelegate_ViewBinding when the stub inflates.
 */
public class RoomCheckInInfoCardsDelegate extends CheckInInfoCardsDelegate {

    public RoomCheckInInfoCardsDelegate(BaseActivity activity) {
        super(activity);
    }
}
