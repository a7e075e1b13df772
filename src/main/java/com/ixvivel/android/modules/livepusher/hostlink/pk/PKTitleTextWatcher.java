package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A typed title becomes the dialog's title (the one sent with the PK request); a preset showing
 * the same text shows as selected.
 */
class PKTitleTextWatcher implements TextWatcher {
    final PKContentDialog dialog;

    PKTitleTextWatcher(PKContentDialog dialog) {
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
        dialog.titleProvider.setSelectedTitle(s.toString());
        dialog.refreshTitles();
    }
}
