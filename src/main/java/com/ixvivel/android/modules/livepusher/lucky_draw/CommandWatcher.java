/*
 * Each edit's final text is copied into the dialog, and then the dialog's submit state is checked
 * again.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps dialog.prizeContent in step with the command field and updates the submit state.
 */
class CommandWatcher implements TextWatcher {
    final LDStartDialogV2 dialog;

    CommandWatcher(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is set before updateSubmitState runs, so the check sees the text just typed.
        dialog.prizeContent = s.toString();
        dialog.updateSubmitState();
    }
}
