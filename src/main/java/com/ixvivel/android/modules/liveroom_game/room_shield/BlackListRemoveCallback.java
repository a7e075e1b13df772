/*
 * Handles the reply to removing one user from the black list. On success it drops that user's rows
 * from the dialog's list, refreshes the adapter and shows a toast naming the user. On error it
 * shows the server message as a toast.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.protocols.entity.RoomBlackListEntity;

import java.util.ListIterator;

class BlackListRemoveCallback implements BlackListManager.RemoveCallback {
    final RoomBlackListEntity.BlackListEntity entity;
    final BlackListDialog dialog;

    BlackListRemoveCallback(BlackListDialog blackListDialog, RoomBlackListEntity.BlackListEntity blackListEntity) {
        this.dialog = blackListDialog;
        this.entity = blackListEntity;
    }

    @Override
    public void onError(int code, String message) {
        // Errors are shown only while the view exists, the dialog is resumed and the message is
        // not empty.
        if (this.dialog.isViewCreated() && this.dialog.isResumed() && !TextUtils.isEmpty(message)) {
            this.dialog.showToast(message);
        }
    }

    @Override
    public void onSuccess() {
        if (this.dialog.isViewCreated() && this.dialog.adapter != null) {
            // An iterator is used so rows can be removed while walking the list, and every row
            // whose user_id matches is removed, not just the first.
            ListIterator<RoomBlackListEntity.BlackListEntity> it = this.dialog.blackList.listIterator();
            while (it.hasNext()) {
                RoomBlackListEntity.BlackListEntity next = it.next();
                if (next.user_id == this.entity.user_id) {
                    it.remove();
                }
            }
            this.dialog.adapter.notifyDataSetChanged();
            BaseDialogFragment baseDialog = this.dialog;
            baseDialog.showToast(String.format(baseDialog.getString(R.string.liveroom_black_list_user_remove), this.entity.loginname));
        }
    }
}
