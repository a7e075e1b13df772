/*
 * Empties the storage cache directory on whatever thread runs it. ShareHelper.clearCache submits
 * it to the IO thread pool.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;

class ClearCacheTask implements Runnable {

    ClearCacheTask(ShareHelper shareHelper) {

    }

    @Override
    public void run() {
        // Failures while clearing the cache are ignored.
        try {
            // This runs on the IO pool thread, so the directory is cleared off the caller's
            // thread.
            FileUtils.clearDirectory(StorageUtils.cacheDir);
        } catch (Exception e) {
        }
    }
}
