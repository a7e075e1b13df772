/*
 * Entry point for watermarking a cover, reusing one lazily created WatermarkCoverSaver.
 */
package com.ixvivel.android.modules.playback.share;

public class WatermarkManager {

    private WatermarkCoverSaver coverGenerator;

    /**
     * The saver is created on first use and kept for later calls.
     */
    public void addWatermarkCover(String coverUrl, int userId, String cacheDir, boolean validCrop, ResultCallback callback) {
        if (coverGenerator == null) {
            coverGenerator = new WatermarkCoverSaver(this);
        }
        coverGenerator.saveWatermarkedCover(coverUrl, userId, cacheDir, validCrop, callback);
    }

    /**
     * Marker type only; results are delivered by casting to ShareUploadCallback.
     */
    public interface ResultCallback {
    }
}
