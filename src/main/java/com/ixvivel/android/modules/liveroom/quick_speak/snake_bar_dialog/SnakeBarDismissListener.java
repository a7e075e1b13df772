/*
 * Holds the controller that attached it to the child view during an animated close.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

class SnakeBarDismissListener implements LandscapeGameThreatSnackBarChildView.DismissListener {

    final SnakeBarController snackBar;

    SnakeBarDismissListener(SnakeBarController snackBar) {
        this.snackBar = snackBar;
    }
}
