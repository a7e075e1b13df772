/*
 * Opens the chat settings screen from the stranger list's title bar, starting it from the activity
 * returned by getCurrentActivity.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Intent;
import android.view.View;

class ChatSettingsClickListener implements View.OnClickListener {
    final StrangerListActivity activity;

    ChatSettingsClickListener(StrangerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getCurrentActivity(), ChatSettingActivity.class);
        activity.getCurrentActivity().startActivity(intent);
    }
}
