/*
 * Applies the recorded sound volume seek bar to the preview fragment's record player when the user
 * releases the bar, and switches the microphone icon between on and off. Movement during the drag
 * is ignored.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.SeekBar;

import com.pribevel.android.R;

class SoundVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MomentEditPreviewFragment fragment;

    SoundVolumeSeekListener(MomentEditPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress divided by 100 becomes the gain for both channels; e.g. 75 gives 0.75.
        float gain = seekBar.getProgress() * 1.0f / 100;
        if (fragment.recordPlayer != null) {
            fragment.recordPlayer.setVolume(gain, gain);
        }
        if (fragment.soundVolImageView != null) {
            int soundRecResId;
            // Only a value of exactly 0 picks the mic-off icon.
            if (seekBar.getProgress() == 0) {
                soundRecResId = R.drawable.nn_moment_edit_mic_off;
            } else {
                soundRecResId = R.drawable.nn_moment_edit_mic_on;
            }
            fragment.soundVolImageView.setImageResource(soundRecResId);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
