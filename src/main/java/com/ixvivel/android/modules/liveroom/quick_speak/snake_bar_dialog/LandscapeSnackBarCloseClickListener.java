/*
 * Close-button click handler that asks the landscape view's switch listener for an animated hide
 * (argument true) through the manager's delayed handler.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

class LandscapeSnackBarCloseClickListener implements View.OnClickListener {

    final LandscapeGameSnackBarChildView view;

    LandscapeSnackBarCloseClickListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.switchListener.hide(true);
    }
}
