/*
 * Sends a no-disturb update when the profile screen's switch is tapped by hand. It shows a loading
 * dialog, maps checked to 1 and unchecked to -1, and passes that value with the user id to
 * setNoDisturb. BlockResultCallback then closes the dialog and either saves the state or reverts
 * the switch.
 */
package com.ixvivel.android.modules.private_chat;

import android.widget.CompoundButton;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.ChatProtocol;

class NoDisturbSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ChatProfileActivity activity;

    NoDisturbSwitchListener(ChatProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            final ChatProfileActivity chatProfileActivity = this.activity;
            final int userId = chatProfileActivity.user.getUserId();
            final int type;
            chatProfileActivity.showProgress(chatProfileActivity.getString(R.string.cmm_loading));
            if (isChecked) {
                type = 1;
            } else {
                type = -1;
            }
            new ChatProtocol().setNoDisturb(userId, type, new BlockResultCallback(chatProfileActivity, isChecked, type));
        }
    }
}
