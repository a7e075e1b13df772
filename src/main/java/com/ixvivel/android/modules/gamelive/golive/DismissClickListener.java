/*
 * Click handler that closes the speed-test dialog it was given whenever the attached view is
 * tapped.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final SpeedTestDialog dialog;

    DismissClickListener(SpeedTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
