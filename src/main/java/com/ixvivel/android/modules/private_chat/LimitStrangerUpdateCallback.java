/*
 * Keeps the limitStranger switch in step with the result of a stranger-limit config update. An
 * option of -1 means switching off and 1 switching on: success sets the switch to match, and
 * failure shows a toast and sets it to the opposite. Any other option leaves the switch alone.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;

class LimitStrangerUpdateCallback implements ChatProtocol.UpdateConfigCallback {
    final ChatSettingActivity activity;
    final int option;

    LimitStrangerUpdateCallback(ChatSettingActivity activity, int i) {
        this.activity = activity;
        this.option = i;
    }

    @Override
    public void onSuccess() {
        ChatSettingActivity.showSuccessLayout(this.activity);
        this.activity.dismissProgressDialog();
        if (this.option == -1) {
            this.activity.limitStranger.setChecked(false);
        } else if (this.option == 1) {
            this.activity.limitStranger.setChecked(true);
        }
    }

    @Override
    public void onFail(FailEntity error) {
        ChatSettingActivity chatSettingActivity = this.activity;
        chatSettingActivity.showFailToast(error, chatSettingActivity.getString(R.string.cmm_fail));
        this.activity.dismissProgressDialog();
        // Example: option 1 fails, so the switch goes back to unchecked.
        if (this.option == -1) {
            this.activity.limitStranger.setChecked(true);
        } else if (this.option == 1) {
            this.activity.limitStranger.setChecked(false);
        }
    }
}
