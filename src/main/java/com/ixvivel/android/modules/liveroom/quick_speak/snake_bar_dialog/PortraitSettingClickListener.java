/*
 * Click handler that starts the view's delayed hide, then runs the login flow with an empty string
 * and opens QuickSpeakSettingActivity from the login callback, using the view's context for both.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakSettingActivity;
import com.ixvivel.android.modules.login.LoginActivity;

class PortraitSettingClickListener implements View.OnClickListener {
    final PortraitFullScreenGameSnackBarChildView view;

    PortraitSettingClickListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismissListener.hideDelayed(true);
        LoginActivity.startLoginWithCallback(this.view.context, "", () -> {
            QuickSpeakSettingActivity.start(this.view.context);
        });
    }
}
