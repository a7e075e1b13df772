/*
 * Watches the time field of an LDStartDialogV2, copying its number into the dialog's prizeTime,
 * capping it at 60 and refreshing the submit state after each edit.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TimeLimitTextWatcher implements TextWatcher {
    final LDStartDialogV2 dialog;

    TimeLimitTextWatcher(LDStartDialogV2 dialog) {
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
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                dialog.prizeTime = Integer.valueOf(s.toString());
                // clamp the entered time to at most 60
                if (dialog.prizeTime > 60) {
                    // Setting the text re-enters this watcher: typing 75 stores 75, the nested
                    // call parses "60" and refreshes, then this call stores 60 and refreshes
                    // again.
                    dialog.etTimeSelect.setText(String.valueOf(60));
                    dialog.prizeTime = 60;
                }
                dialog.updateSubmitState();
            } else {
                // The field is empty, so there is no valid time; refresh the submit state.
                dialog.prizeTime = -1;
                dialog.updateSubmitState();
            }
        } catch (Exception e) {
            // Text that Integer.valueOf cannot parse, such as an overflowing number, lands here
            // with prizeTime and the submit state left as they were.
            e.printStackTrace();
        }
    }
}
