/*
 * Kinds of download: image, description or zip archive.
 */
package com.ixvivel.android.common.view.flashview;

public enum DownloadType {
        IMAGE, DESCRIPTION, ZIP
}
