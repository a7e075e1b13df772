/*
 * Routes any click on its view to RoomCheckInInfoCardsDelegate.checkIn, ignoring which view was
 * clicked, so one instance can serve several views.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;

class RoomCheckInInfoCardsClickListener implements View.OnClickListener {
    final RoomCheckInInfoCardsDelegate delegate;

    RoomCheckInInfoCardsClickListener(RoomCheckInInfoCardsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.checkIn();
    }
}
