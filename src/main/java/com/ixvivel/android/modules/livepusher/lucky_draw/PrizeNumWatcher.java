package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the dialog's gold total (and so its submit state) whenever the field changes.
 */
class PrizeNumWatcher implements TextWatcher {
    final LDStartDialogV2 dialog;

    PrizeNumWatcher(LDStartDialogV2 dialog) {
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
        dialog.updateGoldTotal();
    }
}
