/*
 * Turns ImageProcessor's save result into a main-thread success or error through the owning
 * WatermarkCoverSaver.
 */
package com.ixvivel.android.modules.playback.share;

import app.util.common.AppUtils;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.modules.liveroom.topinfo.cover.ImageProcessor;

class WatermarkSaveCallback implements ImageProcessor.SaveCallback {

    final WatermarkCoverSaver    owner;
    final WatermarkManager.ResultCallback callback;

    WatermarkSaveCallback(WatermarkCoverSaver owner, WatermarkManager.ResultCallback callback) {
        this.owner    = owner;
        this.callback = callback;
    }

    @Override
    public void onSaved(String savedFile) {
        // A path counts as success only if the file exists and is non-empty; otherwise an error is
        // dispatched.
        if (FileUtils.isNonEmptyFile(savedFile)) {
            owner.dispatchSuccess(callback, savedFile);
        } else {
            owner.dispatchError(callback, "addWatermarkAndSave watermark file not exist");
        }
    }

    @Override
    public void onError(String originalFile) {
        // The failing file's path is appended to a fixed prefix in the error message.
        owner.dispatchError(callback, AppUtils.concatTwo("addWatermarkAndSave fail: ", originalFile));
    }
}
