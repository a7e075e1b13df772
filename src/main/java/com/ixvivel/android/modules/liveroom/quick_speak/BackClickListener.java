/*
 * Title-bar back action, matching onBackPressed: when the list differs from the loaded copy and
 * has not been saved, it asks whether to save, and otherwise it closes the screen.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final QuickSpeakSettingActivity activity;

    BackClickListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.saved && activity.getKeyHelper()) {
            activity.showSaveDialog();
        }
        else {
            activity.finish();
        }
    }

}
