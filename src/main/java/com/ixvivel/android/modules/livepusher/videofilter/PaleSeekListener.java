/*
 * Applies the pale seek bar to the beauty filter, updates its 0 to 10 label, and stores the value
 * in the helper's saved parameters as field a.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.widget.SeekBar;

class PaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BeautyFilterDialog dialog;

    PaleSeekListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags with a manager present are acted on, and nothing is done without one.
        if (fromUser && dialog.videoFilterManager != null) {
            VideoFilterManager manager = dialog.videoFilterManager;
            float num = progress * 1f / 100;
            // The value goes to the live filter only in custom beauty mode, but the label and
            // saved value are updated in every mode.
            if (manager.beautyFilterProxy != null && manager.beautyFilterProxy.isCustomBeauty()) {
                manager.beautyFilterProxy.setPink(num);
            }
            // Integer division gives the 0 to 10 scale, so progress 73 shows "7".
            dialog.paleNum.setText(String.valueOf(progress / 10));
            if (dialog.filterChangeListener != null) {
                VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) dialog.filterChangeListener).helper;
                // When no parameters exist yet, they are seeded from the manager's current values,
                // so the other fields are filled before a is replaced.
                if (helper.filterParam == null) {
                    helper.resetFilterParam();
                }
                if (helper.filterParam != null) {
                    helper.filterParam.a = num;
                    helper.saveFilterParam();
                }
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
