/*
 * Applies the mixing ratio seek bar to the video filter manager, updates its label, and saves the
 * ratio through the helper reached by casting the dialog's change listener. The number label is
 * shown only while the user drags.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;
import android.widget.SeekBar;

import app.util.CommonUtils;

class MixingRatioSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BeautyFilterDialog dialog;

    MixingRatioSeekListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as those from syncSeekBarsFromManager, are filtered
        // out here, so loading values never writes them back.
        if (fromUser) {
            if (dialog.videoFilterManager != null) {
                // Progress 40 becomes a ratio of 0.4.
                dialog.videoFilterManager.setMixingRatio(progress * 1f / 100);
            }
            if (dialog.tvMixingRatioNum != null) {
                dialog.tvMixingRatioNum.setText(String.valueOf(progress));
            }
            if (dialog.filterChangeListener != null) {
                float ratio = progress * 1f / 100;
                // The change listener must be a VideoFilterHelperCallback, or this cast throws.
                VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) dialog.filterChangeListener).helper;
                // Builds the helper's parameter object from the manager if none exists yet, even
                // though only mixRatio is written here.
                if (helper.filterParam == null) {
                    helper.resetFilterParam();
                }
                helper.mixRatio = ratio;
                CommonUtils.putPreference(helper.context, "current_video_filter_mix_ratio_value", helper.mixRatio);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dialog.rlMixingRatioNum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dialog.rlMixingRatioNum.setVisibility(View.INVISIBLE);
    }
}
