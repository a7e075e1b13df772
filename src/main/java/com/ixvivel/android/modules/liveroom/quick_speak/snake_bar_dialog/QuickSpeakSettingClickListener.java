/*
 * Opens quick-chat settings from the bar. It first asks switchListener to hide the bar with
 * animation, then runs the login flow; the settings screen starts only from the login callback.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakSettingActivity;
import com.ixvivel.android.modules.login.LoginActivity;

class QuickSpeakSettingClickListener implements View.OnClickListener {

    final LandscapeGameSnackBarChildView view;

    QuickSpeakSettingClickListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.switchListener.hide(true);
        LoginActivity.startLoginWithCallback(this.view.context, "", () -> QuickSpeakSettingActivity.start(view.context));
    }
}
