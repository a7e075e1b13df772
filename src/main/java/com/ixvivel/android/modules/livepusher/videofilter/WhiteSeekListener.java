/*
 * Applies the white seek bar to the beauty filter, updates its 0 to 10 label, and stores the value
 * in the helper's saved parameters as field g.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.widget.SeekBar;

class WhiteSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BeautyFilterDialog dialog;

    WhiteSeekListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && dialog.videoFilterManager != null) {
            VideoFilterManager manager = dialog.videoFilterManager;
            float num = progress * 1f / 100;
            // The value reaches the live filter only in custom beauty mode; the label and saved
            // value are updated in every mode.
            if (manager.beautyFilterProxy != null && manager.beautyFilterProxy.isCustomBeauty()) {
                manager.beautyFilterProxy.setWhite(num);
            }
            // Progress 58 gives 0.58 for the filter and "5" for the label.
            dialog.whiteNum.setText(String.valueOf(progress / 10));
            if (dialog.filterChangeListener != null) {
                VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) dialog.filterChangeListener).helper;
                // When no parameters exist yet, they are first seeded from the manager's current
                // values so the other fields are not saved as 0.
                if (helper.filterParam == null) {
                    helper.resetFilterParam();
                }
                helper.filterParam.g = num;
                helper.saveFilterParam();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
