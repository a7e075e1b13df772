/*
 * Reacts to the result of removing a user from the block list by refreshing the card's ban button
 * and showing a toast while the card is visible.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.text.TextUtils;

import com.pribevel.android.R;

class BlackListRemoveListener implements BlackListManager.RemoveCallback {
    final UserCardDialog cardDialog;

    BlackListRemoveListener(UserCardDialog cardDialog) {
        this.cardDialog = cardDialog;
    }
    @Override
    public void onSuccess() {
        // The button refresh happens even when the dialog is hidden; only the toast depends on
        // visibility.
        cardDialog.refreshBanButton();
        if (cardDialog.isShowing()) {
            //toast
            if (cardDialog.profileEntity != null && cardDialog.profileEntity.user_info != null) {
                cardDialog.showToast(String.format(cardDialog.getStringRes(R.string.liveroom_black_list_user_remove),
                        cardDialog.profileEntity.user_info.loginname));
            }
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        // An error shows a toast only while the card is visible and only when a message is
        // present.
        if (cardDialog.isShowing()) {
            if (!TextUtils.isEmpty(errorMsg)) {
                cardDialog.showToast(errorMsg);
            }
        }
    }
}
