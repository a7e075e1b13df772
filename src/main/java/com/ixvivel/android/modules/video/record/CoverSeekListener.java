/*
 * Keeps the cover fragment's chosen frame in step with the picker: each move stores the position
 * and seeks the player there.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.modules.video.record.view.CoverPickerView;

class CoverSeekListener implements CoverPickerView.OnPositionChangeListener {
    final MomentEditCoverFragment fragment;

    CoverSeekListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPositionChanged(long position, int coverIndex) {
        // mergeDuration is written outside the lock and even when no player exists yet; the
        // prepared listener later seeks to this value.
        this.fragment.mergeDuration = position;
        synchronized (this.fragment.playerLock) {
            if (this.fragment.mediaPlayer != null) {
                this.fragment.mediaPlayer.seekTo(position);
            }
        }
    }
}
