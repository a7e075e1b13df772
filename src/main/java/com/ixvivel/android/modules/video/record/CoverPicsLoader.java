/*
 * Background task that fills the cover fragment's frame path list from the .jpg files in the media
 * model's picture directory. It then asks the fragment to build thumbnails and posts message 100
 * to the fragment's handler. It does nothing when there is no media model or the directory string
 * is empty.
 */
package com.ixvivel.android.modules.video.record;

import app.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;

class CoverPicsLoader implements Runnable {
    final MomentEditCoverFragment_V2 fragment;

    CoverPicsLoader(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mediaModel == null ||
                !CommonUtils.isNotEmpty(fragment.mediaModel.picsDir)) {
            return;
        }

        try {
            File picFile = new File(fragment.mediaModel.picsDir);
            // Only names ending in .jpg are kept. listFiles returns null when the path is not a
            // readable directory; the loop is then skipped, but thumbnails are still built and the
            // message is still posted.
            File[] picFiles = picFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname != null && pathname.getName().endsWith(".jpg");
                }
            });
            if (picFiles != null) {
                for (File file : picFiles) {
                    fragment.framePaths.add(file.getPath());
                }
            }
            fragment.buildThumbnails();
            fragment.handler.sendEmptyMessage(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
