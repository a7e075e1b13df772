/*
 * Forwards the user's switch changes to ChatSettingActivity.updateGreetLimit, with 1 when checked
 * and -1 when unchecked.
 */
package com.ixvivel.android.modules.private_chat;

import android.widget.CompoundButton;

class ChatSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChatSettingActivity activity;

    ChatSettingCheckedListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made from code, with the button not pressed, are ignored, so only a real tap
        // sends an update.
        if (buttonView.isPressed()) {
            if (isChecked) {
                ChatSettingActivity.updateGreetLimit(this.activity, 1);
            } else {
                ChatSettingActivity.updateGreetLimit(this.activity, -1);
            }
        }
    }
}
