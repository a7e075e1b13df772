/*
 * Settings-button handler: it asks the view's manager to schedule a hide, then starts login with a
 * callback that starts QuickSpeakSettingActivity.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakSettingActivity;
import com.ixvivel.android.modules.login.LoginActivity;

class ShowSnackBarSettingsClickListener implements View.OnClickListener {

    final ShowSnackBarChildView view;

    ShowSnackBarSettingsClickListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The hide is requested before login starts, and login does not wait for it.
        view.snackBarManager.scheduleHide();
        LoginActivity.startLoginWithCallback(view.context, "", () -> QuickSpeakSettingActivity.start(view.context));
    }
}
