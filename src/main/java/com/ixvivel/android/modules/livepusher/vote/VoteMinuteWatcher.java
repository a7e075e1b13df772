/*
 * Keeps the start dialog's minutes in step with the minute input. Values above 120 are capped at
 * 120, the start button is enabled only for a positive value, and empty input sets minutes to -1.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VoteMinuteWatcher implements TextWatcher {
    final VoteStartDialog dialog;

    VoteMinuteWatcher(VoteStartDialog voteStartDialog) {
        dialog = voteStartDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                // Non-numeric text throws NumberFormatException, which is caught below and leaves
                // minutes and the button as they were.
                dialog.minutes = Integer.valueOf(s.toString()).intValue();
                if (dialog.minutes > 120) {
                    // setText runs this watcher again with "120", which then passes. For example,
                    // typing 150 leaves 120 and an enabled button.
                    dialog.etMinute.setText(String.valueOf(120));
                    dialog.minutes = 120;
                }
                if (dialog.minutes <= 0) {
                    dialog.tvStartVote.setEnabled(false);
                } else {
                    dialog.tvStartVote.setEnabled(true);
                }
            } else {
                // -1 marks that no duration has been entered.
                dialog.minutes = -1;
                dialog.tvStartVote.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
