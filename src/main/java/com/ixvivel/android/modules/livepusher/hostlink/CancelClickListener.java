/*
 * On click, posts event id 16409 through the held dialog and then dismisses it, allowing state
 * loss so a late click cannot throw.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConnectDialog dialog;

    CancelClickListener(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.postEventId(16409);
        dialog.dismissAllowingStateLoss();
    }
}
