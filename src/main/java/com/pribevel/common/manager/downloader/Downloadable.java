/*
 * Empty marker type that DownloadTask implements and that listener callbacks receive.
 */
package com.pribevel.common.manager.downloader;

public interface Downloadable {
}
