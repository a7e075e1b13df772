/*
 * Delivers the chat settings config to ChatSettingActivity. On success, while the activity is
 * created, it closes progress, replaces the activity's config and calls refreshConfigViews. On
 * failure it shows a toast and finishes the screen.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatConfigEntity;

class SettingConfigCallback implements ChatProtocol.ConfigCallback {
    final ChatSettingActivity activity;

    SettingConfigCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChatConfigEntity config) {
        // If the activity is no longer created, the config is discarded and the progress dialog is
        // left as it is.
        if (this.activity.isCreated()) {
            this.activity.dismissProgressDialog();
            this.activity.config = config;
            ChatSettingActivity.refreshConfigViews(this.activity);
        }
    }

    @Override
    public void onFail(FailEntity error) {
        this.activity.dismissProgressDialog();
        ChatSettingActivity chatSettingActivity = this.activity;
        chatSettingActivity.showFailToast(error, chatSettingActivity.getString(R.string.cmm_fail));
        this.activity.finish();
    }
}
