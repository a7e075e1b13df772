/*
 * Forwards every click on the view it is attached to into the delegate's checkIn method, whatever
 * view was clicked.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;

class CheckInInfoCardsClickListener implements View.OnClickListener {
    final CheckInInfoCardsDelegate delegate;

    CheckInInfoCardsClickListener(CheckInInfoCardsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.checkIn();
    }
}
