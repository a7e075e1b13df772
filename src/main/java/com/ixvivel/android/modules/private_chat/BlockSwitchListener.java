/*
 * Asks the user to confirm a block or unblock when the profile screen's switch is toggled by hand.
 * The title and message depend on the new checked state. Confirming calls setDisturb for the
 * profile's user with that state, and cancelling sets the closeUser switch back to the opposite
 * value.
 */
package com.ixvivel.android.modules.private_chat;

import android.widget.CompoundButton;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class BlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ChatProfileActivity activity;

    BlockSwitchListener(ChatProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        String title;
        String msg;
        // Only changes made while the button is pressed, that is by a touch, open the dialog; a
        // setChecked call from code, such as the cancel reset below, is ignored here.
        if (buttonView.isPressed()) {
            if (isChecked) {
                title = this.activity.getString(R.string.private_chat_block_user);
                msg = this.activity.getString(R.string.private_chat_block_msg);
            } else {
                title = this.activity.getString(R.string.private_chat_unblock_user);
                msg = this.activity.getString(R.string.private_unblock_tip_msg);
            }
            ConfirmDialog dialog = ConfirmDialog.create(this.activity.getCurrentActivity());
            dialog.setCancelable(true);
            dialog.setTitleText(title);
            dialog.setMessageText(msg);
            dialog.setPositiveButton(this.activity.getString(R.string.cmm_confirm), () -> {
                ChatProfileActivity chatProfileActivity = this.activity;
                chatProfileActivity.setDisturb(chatProfileActivity.user.getUserId(), isChecked);
            });
            dialog.setNegativeButton(this.activity.getString(R.string.cmm_cancel),
                    dialogInterface -> this.activity.closeUser.setChecked(!isChecked));
            dialog.show();
        }
    }
}
