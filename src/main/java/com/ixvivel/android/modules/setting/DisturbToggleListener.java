/*
 * On each click, sends the do-not-disturb toggle's state to
 * LiveNotificationSettingActivity.requestDoNotDisturb: 1 when it is checked, 0 when it is not.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;

class DisturbToggleListener implements View.OnClickListener {
    final LiveNotificationSettingActivity activity;

    DisturbToggleListener(LiveNotificationSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        LiveNotificationSettingActivity.requestDoNotDisturb(activity, activity.disturbToggle.isChecked() ? 1 : 0);
    }
}
