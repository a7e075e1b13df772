/*
 * Drives the grind level of the video filter manager from a seek bar. On view creation the bar is
 * set from the manager's current params. Each user drag converts the bar position to a level in
 * hundredths and sends it to the manager. It also shows a one-digit value and saves the level as
 * the r field of the helper's filter params. Without a manager, drags change nothing.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ModuleFragment;

@ModuleFragment
public class BeautyGrindFragment extends BaseModuleFragment {
    VideoFilterManager filterManager;
    BeautyFilterDialog.FilterChangeListener helperListener;
    private SeekBar seekBar;
    TextView valueText;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.seekBar = (SeekBar) view.findViewById(R.id.poblish_seekbar);
        this.valueText = (TextView) view.findViewById(R.id.poblish_num);
        VideoFilterManager videoFilterManager = this.filterManager;
        if (videoFilterManager != null) {
            float[] currentParams = videoFilterManager.getCurrentParams();
            // Needs at least four params, of which index 0 is read. For example, 0.57 sets the bar
            // to 57 and the label to "5", both truncated.
            if (currentParams != null && currentParams.length >= 4) {
                this.seekBar.setProgress((int) (currentParams[0] * 100.0f));
                this.valueText.setText(String.valueOf((int) (currentParams[0] * 10.0f)));
            }
        }
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored, so only user drags reach the manager
                // and the saved params.
                if (!fromUser || BeautyGrindFragment.this.filterManager == null) {
                    return;
                }
                // Example: progress 57 gives level 0.57, and the label becomes 57 / 10 = "5" by
                // integer division.
                float level = (progress * 1.0f) / 100.0f;
                BeautyGrindFragment.this.filterManager.setBeautyLevel(level);
                BeautyGrindFragment.this.valueText.setText(String.valueOf(progress / 10));
                if (BeautyGrindFragment.this.helperListener != null) {
                    // Store the grind level in the helper's filter params and persist them
                    VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) BeautyGrindFragment.this.helperListener).helper;
                    // The helper's params are created on first use, before r is written and saved.
                    if (helper.filterParam == null) {
                        helper.resetFilterParam();
                    }
                    helper.filterParam.r = level;
                    helper.saveFilterParam();
                }
            }
        });
    }

    public void setHelperListener(BeautyFilterDialog.FilterChangeListener filterChangeListener) {
        this.helperListener = filterChangeListener;
    }

    public void setFilterManager(VideoFilterManager videoFilterManager) {
        this.filterManager = videoFilterManager;
    }

    @Override // com.ixvivel.android.common.base.BaseModuleFragment
    public int getLayoutResId() {
        return R.layout.nn_fragment_filter_grind;
    }
}
