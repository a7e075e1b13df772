/*
 * Title-bar save action: saves the current list right away, without the confirm dialog shown on
 * leaving.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final QuickSpeakSettingActivity activity;

    SaveClickListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveList();
    }

}
