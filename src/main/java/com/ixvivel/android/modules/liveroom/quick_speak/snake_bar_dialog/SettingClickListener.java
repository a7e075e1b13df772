/*
 * Handles a tap on the settings button. It first asks the view's SnakeBarController to schedule a
 * dismiss, then starts the login flow with a callback that opens the quick-speak settings screen.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakSettingActivity;
import com.ixvivel.android.modules.login.LoginActivity;

class SettingClickListener implements View.OnClickListener {
    final LandscapeGameThreatSnackBarChildView landscapeView;

    SettingClickListener(LandscapeGameThreatSnackBarChildView snackBarView) {
        this.landscapeView = snackBarView;
    }

    @Override
    public void onClick(View v) {
        // setSettingListener must have been called before the tap, because the listener field is
        // read here without a null check.
        landscapeView.settingListener.scheduleDismiss(true);
        LoginActivity.startLoginWithCallback(landscapeView.context, "", () -> QuickSpeakSettingActivity.start(landscapeView.context));
    }
}
