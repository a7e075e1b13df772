/*
 * Implements the empty DismissListener interface and only holds the SnackBarManager passed to it.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

class DismissCallback implements ShowSnackBarChildView.DismissListener {

    final SnackBarManager manager;

    DismissCallback(SnackBarManager manager) {
        this.manager = manager;
    }

}
