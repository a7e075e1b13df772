/*
 * Converts an ImageProcessor save result into CoverCallback calls for CoverLoader. A save counts
 * as successful only if the reported path holds a non-empty file. Results are delivered through
 * the loader's main-thread notify methods.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import com.pribevel.common.utils.FileUtils;

class WatermarkSaveCallback implements ImageProcessor.SaveCallback {

    final CoverLoader loader;
    final CoverSource.CoverCallback callback;

    WatermarkSaveCallback(CoverLoader coverLoader, CoverSource.CoverCallback coverCallback) {
        this.loader = coverLoader;
        this.callback = coverCallback;
    }

    @Override
    public void onSaved(String path) {
        // The check uses the path reported by the save, not the path originally requested.
        if (FileUtils.isNonEmptyFile(path)) {
            this.loader.notifySaved(this.callback, path);
        } else {
            this.loader.notifyError(this.callback, "addWatermarkAndSave watermark file not exist");
        }
    }

    @Override
    public void onError(String message) {
        this.loader.notifyError(this.callback, "addWatermarkAndSave fail: " + message);
    }
}
