/*
 * Handles drags of the rosy seek bar in the beauty dialog. The bar position, in hundredths, is
 * applied to the beauty filter proxy when it is in custom mode. It is also shown as a one-digit
 * label and saved as the b field of the helper's filter params.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.widget.SeekBar;

import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;

class RosySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BeautyFilterDialog dialog;

    RosySeekBarListener(BeautyFilterDialog beautyFilterDialog) {
        this.dialog = beautyFilterDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || this.dialog.videoFilterManager == null) {
            return;
        }
        VideoFilterManager videoFilterManager = this.dialog.videoFilterManager;
        // Example: progress 35 gives rosy 0.35, and the label becomes 35 / 10 = "3".
        float rosy = (progress * 1.0f) / 100.0f;
        // Rosy only applies while the custom beauty mode is active
        BeautyFilterProxy beautyFilterProxy = videoFilterManager.beautyFilterProxy;
        if (beautyFilterProxy != null && beautyFilterProxy.isCustomBeauty()) {
            videoFilterManager.beautyFilterProxy.setRosy(rosy);
        }
        this.dialog.rosyNum.setText(String.valueOf(progress / 10));
        // The value is saved even when the proxy is not in custom mode and nothing was applied.
        if (this.dialog.filterChangeListener != null) {
            // Store the rosy level in the helper's filter params and persist them
            VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) this.dialog.filterChangeListener).helper;
            if (helper.filterParam == null) {
                helper.resetFilterParam();
            }
            helper.filterParam.b = rosy;
            helper.saveFilterParam();
        }
    }
}
