/*
 * Switches the start dialog from the settings panel to the choice-input panel.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteChooseClickListener implements View.OnClickListener {
    final VoteStartDialog dialog;

    VoteChooseClickListener(VoteStartDialog voteStartDialog) {
        dialog = voteStartDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.llInputChoose.setVisibility(View.VISIBLE);
        dialog.llInputSetting.setVisibility(View.GONE);
    }
}
