/*
 * Close-button click handler that calls scheduleHide on the manager stored in the
 * ShowSnackBarChildView.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

class ShowSnackBarCloseClickListener implements View.OnClickListener {

    final ShowSnackBarChildView view;

    ShowSnackBarCloseClickListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.snackBarManager.scheduleHide();
    }
}
