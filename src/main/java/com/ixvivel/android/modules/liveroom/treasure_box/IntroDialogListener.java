/*
 * On click, builds and shows a confirm dialog that explains the treasure box. Its title, message
 * and OK label are string resources looked up through the rank dialog's activity.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class IntroDialogListener implements View.OnClickListener {
    final TreasureBoxDonateRankDialog dialog;

    IntroDialogListener(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new confirm dialog, and none is kept or reused between clicks.
        ConfirmDialog confirmDialog = ConfirmDialog.create(this.dialog.activity);
        confirmDialog.setTitle(this.dialog.activity.getString(R.string.liveroom_treasure_box_intro_title));
        confirmDialog.setMessage(this.dialog.activity.getString(R.string.liveroom_treasure_box_intro));
        confirmDialog.setPositiveButton(this.dialog.activity.getString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
        confirmDialog.show();
    }
}
