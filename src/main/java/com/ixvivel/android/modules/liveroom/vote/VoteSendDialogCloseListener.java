/*
 * Click listener that dismisses the portrait vote dialog it holds, allowing state loss so it works
 * after state is saved.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.view.View;

class VoteSendDialogCloseListener implements View.OnClickListener {
    final VoteSendDialog dialog;

    VoteSendDialogCloseListener(VoteSendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
