package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class VoteSettingClickListener extends OnViewClickListener {
    final VoteStartDialog dialog;

    VoteSettingClickListener(VoteStartDialog voteStartDialog) {
        dialog = voteStartDialog;
    }

    /**
     * Switches from the choice panel to the settings panel only when isInputValid(true) passes.
     * Otherwise both panels stay as they are.
     */
    @Override
    public void onViewClick(View v) {
        if (dialog.isInputValid(true)) {
            dialog.llInputChoose.setVisibility(View.GONE);
            dialog.llInputSetting.setVisibility(View.VISIBLE);
        }
    }
}
