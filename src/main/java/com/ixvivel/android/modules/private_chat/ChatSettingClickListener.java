/*
 * Calls the activity's getKeyHelper on every click of the view it is set on.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

class ChatSettingClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getKeyHelper();
    }
}
