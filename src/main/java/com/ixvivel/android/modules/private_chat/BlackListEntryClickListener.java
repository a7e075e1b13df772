/*
 * Opens the chat blacklist screen when the attached view is tapped, launching
 * ChatBlackListActivity with the settings screen's current activity as the intent context.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Intent;
import android.view.View;

class BlackListEntryClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    BlackListEntryClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getCurrentActivity(), ChatBlackListActivity.class));
    }
}
