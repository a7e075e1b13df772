/*
 * Click listener that dismisses the landscape vote dialog given to its constructor, using
 * dismissAllowingStateLoss so no exception follows saved state.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.view.View;

class VoteSendLandscapeCloseListener implements View.OnClickListener {
    final VoteSendLandcapeDialog dialog;

    VoteSendLandscapeCloseListener(VoteSendLandcapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
