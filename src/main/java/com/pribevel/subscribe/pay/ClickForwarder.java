/*
 * Forwards every click on the view it is attached to into the dialog's onJoinAlreadyClick, without
 * looking at the clicked view.
 */
package com.pribevel.subscribe.pay;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class ClickForwarder extends OnViewClickListener {
    final FansGroupBuyDialog payActivity;
    ClickForwarder(FansGroupBuyDialog activity) {
        payActivity = activity;
    }
    @Override
    public void onViewClick(View v) {
        payActivity.onJoinAlreadyClick();
    }
}
