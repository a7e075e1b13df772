/*
 * Callback that only carries a GameSnackBarManager, so GameSnackBarCallbackListener can reach its
 * removeFromParent.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

class GameSnackBarCloseCallback implements GameSnackBarChildView.SnackBarCallback {
    final GameSnackBarManager manager;

    GameSnackBarCloseCallback(GameSnackBarManager manager) {
        this.manager = manager;
    }
}
