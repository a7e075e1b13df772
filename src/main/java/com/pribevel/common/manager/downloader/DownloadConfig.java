/*
 * Holds the settings for one download: source url, target path, resume and range flags, priority,
 * timeout and progress interval.
 */
package com.pribevel.common.manager.downloader;

public class DownloadConfig {
    public String url;
    public String targetPath;
    public boolean allowResume;
    public boolean rangeRequest;
    public int priority;
    public int timeoutMillis;
    public int progressInterval;

    public DownloadConfig(String url, String targetPath, boolean isRangeRequest, boolean allowRetry, int progressInterval, int timeoutMillis) {
        // The arguments below replace all four of these values; priority is not set here and stays
        // 0.
        this.progressInterval = 1000;
        allowResume = true;
        rangeRequest = true;
        this.timeoutMillis = 30000;

        this.url = url;
        this.targetPath = targetPath;
        this.rangeRequest = isRangeRequest;
        this.allowResume = allowRetry;
        this.progressInterval = progressInterval;
        this.timeoutMillis = timeoutMillis;
    }
}
