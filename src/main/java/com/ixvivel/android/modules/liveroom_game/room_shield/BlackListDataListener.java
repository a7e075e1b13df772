/*
 * Feeds the result of a black-list load into the dialog's list and adapter, and shows a load error
 * as a toast.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.text.TextUtils;

import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.protocols.entity.RoomBlackListEntity;

import java.util.List;

class BlackListDataListener implements BlackListManager.BlackListCallback {
    final BlackListDialog dialog;

    BlackListDataListener(BlackListDialog blackListDialog) {
        this.dialog = blackListDialog;
    }

    @Override
    public void onLoaded(List<RoomBlackListEntity.BlackListEntity> list) {
        // A null list leaves the current rows unchanged, and results that arrive before the
        // dialog's view exists are dropped.
        if (list != null && this.dialog.isViewCreated()) {
            this.dialog.blackList.clear();
            this.dialog.blackList.addAll(list);
            this.dialog.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (this.dialog.resumed && !TextUtils.isEmpty(message)) {
            this.dialog.showToast(message);
        }
    }
}
