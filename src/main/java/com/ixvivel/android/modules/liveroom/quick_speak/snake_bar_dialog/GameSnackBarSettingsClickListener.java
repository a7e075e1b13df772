/*
 * Settings-button handler: it queues an animated hide of the panel, then starts login with a
 * callback that starts QuickSpeakSettingActivity.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakSettingActivity;
import com.ixvivel.android.modules.login.LoginActivity;

class GameSnackBarSettingsClickListener implements View.OnClickListener {

    final GameSnackBarChildView view;

    GameSnackBarSettingsClickListener(GameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The hide waits 200 ms on the handler, so login starts before the panel actually closes.
        view.stateListener.hide(true);
        LoginActivity.startLoginWithCallback(view.context, "", () -> QuickSpeakSettingActivity.start(view.context));
    }
}
