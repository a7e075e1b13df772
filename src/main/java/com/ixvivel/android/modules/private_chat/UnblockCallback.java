/*
 * Completes one unblock request on the blacklist screen. Either way it dismisses the progress
 * dialog and shows a toast; on success it also removes the row at the captured position, calls
 * access$3700 with the user's id and 0, and shows the empty view once no rows remain.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

class UnblockCallback implements ChatProtocol.BlockCallback {
    final ChatBlackListActivity activity;
    final int position;
    final ChatUserEntity entity;

    UnblockCallback(ChatBlackListActivity activity, int position, ChatUserEntity user) {
        this.activity = activity;
        this.position = position;
        this.entity = user;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        activity.dismissProgressDialog();
        activity.showFailToast(failEntity, activity.getString(R.string.cmm_fail));
    }

    @Override
    public void onSuccess() {
        // A success that arrives after the activity is no longer created is ignored, leaving its
        // views untouched.
        if (!activity.isCreated()) {
            return;
        }
        activity.dismissProgressDialog();
        activity.showLongToast(activity.getString(R.string.cmm_success));
        activity.adapter.removeItem(position);
        ChatBlackListActivity.access$3700(activity, this.entity.user_id, 0);
        if (activity.adapter.getItemCount() == 0) {
            activity.showEmptyView();
        }
    }
}
