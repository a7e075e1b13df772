/*
 * Empties the editor's text when the delete icon is tapped, and the activity's text watcher then
 * resets the counter to 0/30.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final EditPushNoticeActivity activity;

    ClearTextListener(EditPushNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEtEdit.setText("");
    }
}
