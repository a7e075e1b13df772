/*
 * Represents one download as a Runnable that holds the url, target path, a derived temp path,
 * progress counters and status. Running it hands the task to a DownloadWorker that is created on
 * first use. Tasks compare by priority so that sorting puts higher priorities first.
 * hasPartialFile measures an existing temp file for resuming, and pause marks the task paused and
 * reports current progress to the listener.
 */
package com.pribevel.common.manager.downloader;

import android.text.TextUtils;

import java.io.File;

public class DownloadTask implements Runnable, Downloadable, Comparable {
    public DownloadListener listener;
    public String url;
    public String targetPath;
    public String tempFilePath;
    public String fileName;
    public long totalSize = 0;
    public long soFarBytes = 0;
    public long downloadedSize = 0;
    public int progressInterval;
    public int timeoutMillis;
    public int errorCode = 0;
    public boolean cancelled = false;
    public boolean allowRetry = true;
    public boolean rangeRequest = true;
    private int priority;

    public enum DownloadStatus {
        STATUS_NONE,
        STATUS_WAITING,
        STATUS_DOWNLOADING,
        STATUS_PAUSED,
        STATUS_DOWNLOADED,
        STATUS_ERROR
    }

    public DownloadStatus status;
    private DownloadEngine engine = null;

    public DownloadTask(String urlStr, String filePath, boolean rangeRequest, boolean allowRetry, int interval, int timeoutMillis, int priority) {
        this.url = urlStr;
        this.targetPath = filePath;
        this.rangeRequest = rangeRequest;
        this.allowRetry = allowRetry;
        this.progressInterval = interval;
        this.timeoutMillis = timeoutMillis;

        // A non-positive interval or timeout falls back to 1000 or 30000; for example, a timeout
        // of 0 becomes 30000.
        if (progressInterval <= 0) {
            progressInterval = 1000;
        }
        if (this.timeoutMillis <= 0) {
            this.timeoutMillis = 30000;
        }

        status = DownloadStatus.STATUS_NONE;
        // Partial data uses the target path plus ".temp", so a.apk becomes a.apk.temp.
        tempFilePath = targetPath + ".temp";
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Applies only to range requests: it stores the temp file's current length in downloadedSize
     * and returns true when that length is above zero. A missing file or an empty temp path gives
     * 0 and false.
     */
    public boolean hasPartialFile() {
        if (rangeRequest) {
            if (!TextUtils.isEmpty(tempFilePath)) {
                File file = new File(tempFilePath);
                downloadedSize = file.exists() ? file.length() : 0;
            } else {
                downloadedSize = 0;
            }
            if (downloadedSize > 0) {
                return true;
            }
        }
        return false;
    }

    public void pause() {
        status = DownloadStatus.STATUS_PAUSED;
        if (null != listener) {
            this.listener.onProgress(this, soFarBytes, totalSize);
        }
    }

    // Higher priority sorts first.
    @Override
    public int compareTo(Object o) {
        // Any object other than a DownloadTask fails this cast with a ClassCastException.
        DownloadTask downloadTask = (DownloadTask) o;
        int priority = getPriority();
        // The result is reversed: priority 5 compared with 3 returns -1, so the higher priority
        // sorts before the lower.
        if (priority < downloadTask.priority) {
            return 1;
        } else if (priority > downloadTask.priority) {
            return -1;
        }
        return 0;
    }

    @Override
    public void run() {
        // Resets the status and creates the worker only once, then downloads on the calling
        // thread; later runs reuse the same worker.
        status = DownloadStatus.STATUS_NONE;
        if (engine == null) {
            engine = new DownloadWorker();
        }
        ((DownloadWorker) engine).download(this);
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "url='" + url + '\'' +
                ", targetPath='" + targetPath + '\'' +
                ", tempFilePath='" + tempFilePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", totalSize=" + totalSize +
                ", soFarBytes=" + soFarBytes +
                ", downloadedSize=" + downloadedSize +
                ", isRangeRequest=" + rangeRequest +
                ", status=" + status +
                ", errorCode=" + errorCode +
                '}';
    }
}
