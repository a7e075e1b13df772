/*
 * Click listener for the panel's outside-touch area that asks the owning progress panel to hide.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

class OutTouchClickListener implements View.OnClickListener {
    final MonthTaskProgressDialog dialog;

    OutTouchClickListener(MonthTaskProgressDialog monthTaskProgressDialog) {
        this.dialog = monthTaskProgressDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.hide();
    }
}
