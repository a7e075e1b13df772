/*
 * Click handler that empties the notice field of the owning EditGoLiveTitleActivity, reading that
 * field at click time and skipping it while it is null.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.EditText;

class ClearNoticeClickListener implements View.OnClickListener {
    final EditGoLiveTitleActivity activity;

    ClearNoticeClickListener(EditGoLiveTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText editText = this.activity.noticeEdit;
        if (editText != null) {
            editText.setText("");
        }
    }
}
