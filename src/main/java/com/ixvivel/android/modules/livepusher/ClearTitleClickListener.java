/*
 * Click handler that empties the title field of the owning EditGoLiveTitleActivity, reading that
 * field at click time and skipping it while it is null.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.EditText;

class ClearTitleClickListener implements View.OnClickListener {
    final EditGoLiveTitleActivity activity;

    ClearTitleClickListener(EditGoLiveTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText editText = this.activity.titleEdit;
        if (editText != null) {
            editText.setText("");
        }
    }
}
