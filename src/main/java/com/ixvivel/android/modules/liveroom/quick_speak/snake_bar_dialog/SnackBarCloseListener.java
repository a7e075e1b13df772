/*
 * Wraps a SnackBarController as the child view's SnackBarCallback; it is registered when an
 * animated hide begins.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

class SnackBarCloseListener implements PortraitFullScreenGameSnackBarChildView.SnackBarCallback {

    final SnackBarController controller;

    SnackBarCloseListener(SnackBarController controller) {
        this.controller = controller;
    }
}
