/*
 * Click handler that opens ChatSettingActivity, using the activity from getCurrentActivity both as
 * the Intent's context and as the caller of startActivity.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Intent;
import android.view.View;

import com.ixvivel.android.modules.private_chat.ChatSettingActivity;

class ChatSettingClickListener implements View.OnClickListener {
    final MessageMainActivity activity;

    ChatSettingClickListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getCurrentActivity().startActivity(new Intent(activity.getCurrentActivity(), ChatSettingActivity.class));
    }
}
