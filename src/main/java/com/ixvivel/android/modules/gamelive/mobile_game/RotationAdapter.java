/*
 * Holds the GameLivePusher whose handler OrientationMonitor posts to, and forwards each rotation
 * angle to FloatWindowManager's shared instance.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import app.floatwindow.FloatWindowManager;

class RotationAdapter implements OrientationMonitor.RotationListener {

    final GameLivePusher host;

    RotationAdapter(GameLivePusher host) {
        this.host = host;
    }

    static void applyRotation(int currentRotation) {
        FloatWindowManager.getInstance().setRotation(currentRotation);
    }
}
