/*
 * Click listener whose clicks dismiss the held landscape vote dialog, allowing state loss so it
 * works after state is saved.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.view.View;

class VoteSendLandscapeDismissListener implements View.OnClickListener {
    final VoteSendLandcapeDialog dialog;

    VoteSendLandscapeDismissListener(VoteSendLandcapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
