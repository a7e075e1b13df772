/*
 * Holds the card dialog it was created with as a BlackListManager.AddCallback; only that
 * constructor is declared here.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

class CardDialogListener implements BlackListManager.AddCallback {
    final UserCardDialog cardDialog;

    CardDialogListener(UserCardDialog cardDialog) {
        this.cardDialog = cardDialog;
    }

}
