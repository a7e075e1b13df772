/*
 * Receives frames from a FrameExtractor and passes them to the cover fragment's coverPickerView.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.Bitmap;

import lib.core.editor.FrameExtractor;

import java.util.ArrayList;

class CoverFrameListener implements FrameExtractor.OnFramesListener {
    final MomentEditCoverFragment fragment;

    CoverFrameListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFramesExtracted(ArrayList<Bitmap> bitmaps, long duration) {
        // Frames are dropped when the fragment's view no longer exists or the list is null or
        // empty; postInvalidate is used because it may be called off the UI thread.
        if (this.fragment.isViewCreated()) {
            if (bitmaps != null && bitmaps.size() > 0) {
                this.fragment.coverPickerView.setBitmaps(bitmaps);
                this.fragment.coverPickerView.postInvalidate();
            }
        }
    }
}
