/*
 * Downloads a cover image and saves a watermarked copy into a cache path, reporting the outcome
 * through MainThreadDispatcher. The download result arrives in ImageProcessor's load callback, and
 * saving hands off to WatermarkSaveCallback, which dispatches success or error.
 */
package com.ixvivel.android.modules.playback.share;

import android.graphics.Bitmap;

import app.util.CommonUtils;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.modules.liveroom.topinfo.cover.ImageProcessor;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class WatermarkCoverSaver extends MainThreadDispatcher {

    public WatermarkCoverSaver(WatermarkManager watermarkManager) {
        super(watermarkManager);
    }

    /**
     * The cache path is deleted first, so an earlier output never counts as this run's result. An
     * empty URL fails at once; a null or recycled bitmap fails after loading.
     */
    public void saveWatermarkedCover(String coverUrl, final int userId, final String cacheDir, final boolean validCrop, final WatermarkManager.ResultCallback callback) {
        FileUtils.forceDelete(cacheDir);
        if (CommonUtils.isEmpty(coverUrl)) {
            dispatchError(callback, "getWatermarkCoverFile coverUrl is empty");
        } else {
            watermarker.loadImage(DispatcherUrls.resolveImgUrl(coverUrl), new ImageProcessor.LoadCallback() {
                @Override
                public void onLoaded(Bitmap loadedImage) {
                    if (loadedImage != null && !loadedImage.isRecycled()) {
                        // The user id and validCrop are passed through unchanged to the image
                        // processor.
                        watermarker.saveBitmap(loadedImage, false, userId, cacheDir, false, validCrop, new WatermarkSaveCallback(WatermarkCoverSaver.this, callback));
                    } else {
                        dispatchError(callback, "downloadCover loadedImage is empty");
                    }
                }
            });
        }
    }
}
