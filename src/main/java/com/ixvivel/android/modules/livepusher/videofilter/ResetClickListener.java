/*
 * Resets the custom beauty values to the defaults the beauty proxy supplies and refreshes the
 * white, rosy and pale bars and labels. The beauty level read before the reset is applied again
 * afterwards, and the helper's saved parameters are rebuilt from the manager.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

import app.log.Logger;

class ResetClickListener implements View.OnClickListener {

    final BeautyFilterDialog dialog;

    ResetClickListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // -1 marks that no beauty level could be read, so the re-apply step further down is
        // skipped.
        float f = -1f;
        if (dialog.videoFilterManager.getCurrentParams() != null) {
            f = dialog.videoFilterManager.getCurrentParams()[0];
        }
        VideoFilterManager manager = dialog.videoFilterManager;
        float[] values = null;
        // Defaults are fetched only in custom beauty mode; otherwise values stays null and the
        // bars keep their positions.
        if (manager.beautyFilterProxy != null && manager.beautyFilterProxy.isCustomBeauty()) {
            values = manager.beautyFilterProxy.resetServerDefaultParams();
        }

        // Indices 1 to 3 map to white, rosy and pale on the same scales as
        // syncSeekBarsFromManager, so 0.3 sets progress 30 and label "3".
        if (values != null && values.length >= 4) {
            dialog.whiteSeekbar.setProgress((int)(values[1] * 100));
            dialog.rosySeekBar.setProgress((int)(values[2] * 100));
            dialog.paleSeekBar.setProgress((int)(values[3] * 100));
            dialog.whiteNum.setText(String.valueOf((int)(values[1] * 10)));
            dialog.rosyNum.setText(String.valueOf((int)(values[2] * 10)));
            dialog.paleNum.setText(String.valueOf((int)(values[3] * 10)));
        }

        // The beauty level captured before resetServerDefaultParams is set again here.
        if (f >= 0) {
            Logger.debug("VideoFilterManager", "r:" + f, null);
            dialog.videoFilterManager.setBeautyLevel(f);
        }
        if (dialog.filterChangeListener != null) {
            VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) dialog.filterChangeListener).helper;
            // The old parameters are discarded and rebuilt from the manager's current values, so
            // what is saved matches the state after the reset.
            helper.filterParam = null;
            helper.resetFilterParam();
            helper.saveFilterParam();
        }
    }
}
