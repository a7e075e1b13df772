/*
 * Dismisses the beauty dialog when the area at the top of the custom beauty panel is clicked.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

class CustomBeautyTopClickListener implements View.OnClickListener {

    final BeautyFilterDialog dialog;

    CustomBeautyTopClickListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
