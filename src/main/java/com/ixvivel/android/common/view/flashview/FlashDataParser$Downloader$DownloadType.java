package com.ixvivel.android.common.view.flashview;

/**
 * Kinds of download. Reordering the constants changes their ordinal() values.
 */
public enum FlashDataParser$Downloader$DownloadType {
        IMAGE, DESCRIPTION, ZIP
}
