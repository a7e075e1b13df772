/*
 * Click handler built on OnViewClickListener that asks the landscape view's switch listener for an
 * animated hide; create sets that listener to the manager.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class LandscapeSnackBarClickListener extends OnViewClickListener {

    final LandscapeGameSnackBarChildView view;

    LandscapeSnackBarClickListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onViewClick(View v) {
        view.switchListener.hide(true);
    }
}
