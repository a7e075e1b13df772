/*
 * Empty engine type; DownloadTask casts its engine to DownloadWorker before downloading.
 */
package com.pribevel.common.manager.downloader;

public interface DownloadEngine {
}
