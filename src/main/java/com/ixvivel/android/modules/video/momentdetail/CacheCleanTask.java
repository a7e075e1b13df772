/*
 * Empties the shared cache directory when run on a pool thread; any exception thrown while
 * clearing is caught and dropped.
 */
package com.ixvivel.android.modules.video.momentdetail;

import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;

class CacheCleanTask
        implements Runnable {

    CacheCleanTask(ShareVideoManager shareVideoManager) {
    }

    @Override
    public void run() {
        try {
            FileUtils.clearDirectory(StorageUtils.cacheDir);
        } catch (Exception e) {
        }
    }
}
