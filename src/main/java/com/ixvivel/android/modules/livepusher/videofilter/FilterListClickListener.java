/*
 * Returns the dialog to the filter list tab when the filter tab button is clicked, through
 * selectFilterTab.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

class FilterListClickListener implements View.OnClickListener {

    final BeautyFilterDialog dialog;

    FilterListClickListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.selectFilterTab();
    }
}
