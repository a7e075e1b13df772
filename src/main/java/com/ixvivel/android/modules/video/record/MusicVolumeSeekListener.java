/*
 * Applies the music volume seek bar to the preview fragment's music player when the user lets go
 * of the bar, and swaps the music icon between on and off. Movement during the drag changes
 * nothing.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.SeekBar;

import com.pribevel.android.R;

class MusicVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MomentEditPreviewFragment fragment;

    MusicVolumeSeekListener(MomentEditPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is divided by 100 to give the gain for both left and right channels; e.g. 40
        // gives 0.4.
        float gain = seekBar.getProgress() * 1.0f / 100;
        if (fragment.musicPlayer != null) {
            fragment.musicPlayer.setVolume(gain, gain);
        }
        if (fragment.musicVolImageView != null) {
            int musicVolResId;
            // The off icon shows only at exactly 0; any other value shows the on icon.
            if (seekBar.getProgress() == 0) {
                musicVolResId = R.drawable.nn_moment_edit_music_off;
            } else {
                musicVolResId = R.drawable.nn_moment_edit_music_on;
            }
            fragment.musicVolImageView.setImageResource(musicVolResId);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
