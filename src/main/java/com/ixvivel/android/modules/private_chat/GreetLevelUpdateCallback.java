/*
 * Applies the outcome of a greet-level config update on the settings screen. Success shows the
 * success layout, closes progress and, if the notifyLevel row exists, shows the level's label and
 * stores the level in config.greet_level_limit. Failure only shows a toast and closes progress,
 * leaving both the row and the config unchanged.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;

class GreetLevelUpdateCallback implements ChatProtocol.UpdateConfigCallback {
    final ChatSettingActivity activity;
    /**
     * The level sent in the update, kept so that success can display and store it.
     */
    final int level;

    GreetLevelUpdateCallback(ChatSettingActivity activity, int i) {
        this.activity = activity;
        this.level = i;
    }

    @Override
    public void onSuccess() {
        ChatSettingActivity.showSuccessLayout(this.activity);
        this.activity.dismissProgressDialog();
        if (this.activity.notifyLevel != null) {
            this.activity.notifyLevel.setContentText(ChatSettingActivity.getLevelLabel(this.activity, this.level));
            this.activity.config.greet_level_limit = this.level;
        }
    }

    @Override
    public void onFail(FailEntity error) {
        ChatSettingActivity chatSettingActivity = this.activity;
        chatSettingActivity.showFailToast(error, chatSettingActivity.getString(R.string.cmm_fail));
        this.activity.dismissProgressDialog();
    }
}
