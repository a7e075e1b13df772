/*
 * Downloads the room cover for a CoverSource and saves it to a given path, optionally with a
 * watermark. The file at that path is deleted first. With no cover URL the callback gets onEmpty.
 * Otherwise the URL is resolved through DispatcherUrls and loaded by the ImageProcessor, and the
 * bitmap is saved with the source's user id; WatermarkSaveCallback then turns the save result into
 * onSaved or onError.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import android.graphics.Bitmap;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

public class CoverLoader extends CoverTaskBase {
    public CoverLoader(CoverSource coverSource) {
        super(coverSource);
    }

    public void loadCover(final String path, final boolean isWatermark, final CoverSource.CoverCallback callback) {
        // Deleting first means WatermarkSaveCallback's non-empty-file check reflects this save
        // rather than a leftover file at the same path.
        FileUtils.forceDelete(path);
        String coverUrl = null;
        CoverSource coverSource = this.coverSource;
        if (coverSource != null) {
            coverUrl = coverSource.getCoverUrl();
        }
        ImageProcessor imageProcessor;
        // A null source leaves coverUrl null, which also ends in onEmpty without any download.
        if (CommonUtils.isEmpty(coverUrl)) {
            notifyEmpty(callback);
        } else {
            imageProcessor = this.imageProcessor;
            ImageProcessor.LoadCallback loadCallback = new ImageProcessor.LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // A null or recycled bitmap is reported as an error and nothing is written.
                    if (bitmap == null || bitmap.isRecycled()) {
                        CoverLoader.this.notifyError(callback, "downloadCover loadedImage is empty");
                        return;
                    }
                    CoverLoader coverLoader = CoverLoader.this;
                    String savePath = path;
                    boolean watermark = isWatermark;
                    CoverSource.CoverCallback coverCallback = callback;
                    ImageProcessor imageProcessor = coverLoader.imageProcessor;
                    CoverSource coverSource = CoverLoader.this.coverSource;
                    // The user id falls back to 0 when the source is null.
                    imageProcessor.saveBitmap(bitmap, false, coverSource != null ? coverSource.getUserId() : 0, savePath, false, watermark, new WatermarkSaveCallback(coverLoader, coverCallback));
                }
            };
            imageProcessor.loadImage(DispatcherUrls.resolveImgUrl(coverUrl), loadCallback);
        }
    }
}
