/*
 * Asks for confirmation before unblocking a user from the blacklist: the confirm button calls
 * access$3900 with the user and row position, while the cancel button uses NoOpCancelListener and
 * does nothing.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.modules.private_chat.adapter.BlacklistAdapter;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

class UnblockClickListener implements BlacklistAdapter.OnUnblockClickListener {
    final ChatBlackListActivity activity;

    UnblockClickListener(ChatBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnblockClick(ChatUserEntity user, int position) {
        ConfirmDialog dialog = ConfirmDialog.create(
                activity.getCurrentActivity()
        );
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.private_chat_unblock_user));
        dialog.setMessage(activity.getString(R.string.private_unblock_tip_msg));
        // The lambda captures user and position, so the row tapped is the one acted on after
        // confirming.
        dialog.setConfirmButton(activity.getString(R.string.cmm_confirm), () -> {
            ChatBlackListActivity.access$3900(activity, user, position);
        });
        dialog.setCancelButton(activity.getString(R.string.cmm_cancel), NoOpCancelListener.instance);
        dialog.show();
    }
}
