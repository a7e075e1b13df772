/*
 * Close-button click handler that asks the view's state listener for an animated hide (argument
 * true); create sets that listener to the manager.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

class GameSnackBarCloseClickListener implements View.OnClickListener {

    final GameSnackBarChildView view;

    GameSnackBarCloseClickListener(GameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.stateListener.hide(true);
    }
}
