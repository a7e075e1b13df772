/*
 * On each click, sends the push toggle's state inverted, 0 when checked and 1 when not, then sets
 * userPushChanged to 1.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;

class PushToggleListener implements View.OnClickListener {
    final LiveNotificationSettingActivity activity;

    PushToggleListener(LiveNotificationSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendPushStatus(activity.pushToggle.isChecked() ? 0 : 1);
        activity.userPushChanged = 1;
    }
}
