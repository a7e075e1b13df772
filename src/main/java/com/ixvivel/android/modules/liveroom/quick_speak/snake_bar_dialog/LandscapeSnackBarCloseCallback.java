/*
 * Callback that only carries a LandscapeSnackBarManager, so LandscapeSnackBarCallbackListener can
 * reach its removeFromParent.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

class LandscapeSnackBarCloseCallback implements LandscapeGameSnackBarChildView.SnackBarCallback {
    final LandscapeSnackBarManager manager;

    LandscapeSnackBarCloseCallback(LandscapeSnackBarManager manager) {
        this.manager = manager;
    }
}
