/*
 * On click, posts event id 16403 through the held dialog and then dismisses it, allowing state
 * loss so a late click cannot throw.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConnectDialog dialog;

    ConfirmClickListener(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.postEventId(16403);
        dialog.dismissAllowingStateLoss();
    }
}
