/*
 * Converts an ImageProcessor save result into CoverCallback calls for PositionedCoverLoader. A
 * save counts as successful only if the reported path holds a non-empty file; otherwise the
 * callback gets onError. Both outcomes go through the loader's notify methods, so they reach the
 * callback on the main thread.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import com.pribevel.common.utils.FileUtils;

class PositionedWatermarkSaveCallback implements ImageProcessor.SaveCallback {

    final PositionedCoverLoader loader;
    final CoverSource.CoverCallback callback;

    PositionedWatermarkSaveCallback(PositionedCoverLoader positionedCoverLoader, CoverSource.CoverCallback coverCallback) {
        this.loader = positionedCoverLoader;
        this.callback = coverCallback;
    }

    @Override
    public void onSaved(String path) {
        if (FileUtils.isNonEmptyFile(path)) {
            this.loader.notifySaved(this.callback, path);
        } else {
            this.loader.notifyError(this.callback, "addWatermarkAndSave watermark file not exist");
        }
    }

    @Override
    public void onError(String message) {
        // For example, a save error "disk full" reaches the callback as "addWatermarkAndSave fail:
        // disk full".
        this.loader.notifyError(this.callback, "addWatermarkAndSave fail: " + message);
    }
}
