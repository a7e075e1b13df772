/*
 * Receives download outcomes: subclasses must handle completion and errors, while the progress and
 * status hooks do nothing by default.
 */
package com.pribevel.common.manager.downloader;

public abstract class DownloadListener {
    public abstract void onComplete(Downloadable downloadable);

    public abstract void onError(Downloadable downloadable, Throwable error);

    public void onProgress(Downloadable downloadable, long soFarBytes, long totalSize) {
    }

    public void onStatus(long totalSize, long soFarBytes, long downloadedSize) {
    }
}
