/*
 * Dismisses the beauty dialog when the seek bar indicator area is clicked.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BeautyFilterDialog dialog;

    CloseClickListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
