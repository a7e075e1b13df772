/*
 * Runnable that empties the shared cache directory and swallows any exception; the ShareDelegate
 * given to the constructor is not stored.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;

class CacheCleanRunnable implements Runnable {
    CacheCleanRunnable(ShareDelegate shareDelegate) {
    }

    @Override
    public void run() {
        try {
            FileUtils.clearDirectory(StorageUtils.CACHE_DIR);
        } catch (Exception e) {
        }
    }
}
