/*
 * Same download-and-save flow as CoverLoader, except the caller supplies the URL and user id
 * instead of reading them from CoverSource. The target file is not deleted beforehand.
 * PositionedWatermarkSaveCallback converts the save result into onSaved or onError.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import android.graphics.Bitmap;

import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

public class PositionedCoverLoader extends CoverTaskBase {
    public PositionedCoverLoader(CoverSource coverSource) {
        super(coverSource);
    }

    public void loadPositionedCover(final String coverUrl, final int userId, final String path, final boolean isWatermark, final CoverSource.CoverCallback callback) {
        ImageProcessor imageProcessor;
        // A null or empty URL ends in onEmpty with no download.
        if (CommonUtils.isEmpty(coverUrl)) {
            notifyEmpty(callback);
        } else {
            imageProcessor = this.imageProcessor;
            ImageProcessor.LoadCallback loadCallback = new ImageProcessor.LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        PositionedCoverLoader.this.notifyError(callback, "downloadCover loadedImage is empty");
                        return;
                    }
                    PositionedCoverLoader positionedCoverLoader = PositionedCoverLoader.this;
                    // Uses the caller's userId rather than the source's, and the same path and
                    // watermark flag captured from the call.
                    positionedCoverLoader.imageProcessor.saveBitmap(bitmap, false, userId, path, false, isWatermark, new PositionedWatermarkSaveCallback(positionedCoverLoader, callback));
                }
            };
            imageProcessor.loadImage(DispatcherUrls.resolveImgUrl(coverUrl), loadCallback);
        }
    }
}
