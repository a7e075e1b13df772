/*
 * Maps a cover picker position change onto the cover fragment. It records the chosen time, turns
 * the percentage progress into an index into the extracted frame list, and reloads the frame
 * shown.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.modules.video.record.view.CoverPickerView;

class CoverPickerListener implements CoverPickerView.OnPositionChangeListener {

    final MomentEditCoverFragment_V2 fragment;

    CoverPickerListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(long ms, int progress) {
        fragment.metadataLoaded = true;
        fragment.coverTime = ms;

        int framesCount = fragment.framePaths.size();
        // Progress is a percentage scaled to the frame count, minus one for a zero-based index;
        // e.g. 10 frames at progress 55 gives round(5.5)=6, minus 1 = 5.
        int picPos = Math.round(framesCount * progress * 1.0f / 100) - 1;
        // Clamps into 0..count-1. Progress 0, or an empty frame list, yields -1 here and is raised
        // to index 0.
        if (picPos >= framesCount) {
            picPos = framesCount - 1;
        } else if (picPos < 0) {
            picPos = 0;
        }
        fragment.selectedIndex = picPos;
        fragment.loadCurrentFrame();
    }
}
