/*
 * Click handler that, on any click, calls hideDelayed(true) on the dismiss listener of the
 * portrait full-screen snack bar view it was built with.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PortraitFullScreenGameSnackBarChildView view;

    CloseClickListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismissListener.hideDelayed(true);
    }
}
