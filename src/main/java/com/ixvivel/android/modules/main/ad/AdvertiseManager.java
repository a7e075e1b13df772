/*
 * Keeps the single app-wide set of splash advertisements. It loads a saved list at construction,
 * fetches fresh lists with a rate limit, downloads each active ad's media into a private ad
 * directory, and answers which downloaded ad to show. Fetch results flow from AdvertiseFetchTask
 * into processAdvertiseList, which merges the list, schedules AdvertiseCacheSaver and queues media
 * downloads. While ready is false, a requested fetch is parked in pendingRunnable instead of
 * running.
 */
package com.ixvivel.android.modules.main.ad;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.SplashAdvertiseEntity;

import app.util.common.AppUtils;
import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.util.CommonUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvertiseManager {
    /**
     * While ready is false, fetchIfNeeded keeps only its most recent runnable in pendingRunnable
     * and replaces any earlier one.
     */
    boolean ready = false;
    Runnable pendingRunnable = null;

    /**
     * AdvertiseFetchTask increments fetchCount on each successful fetch, and fetchIfNeeded stops
     * fetching once it reaches 10 until 30 minutes have passed since lastFetchTime.
     */
    int fetchCount;
    long lastFetchTime;

    AdvertiseResList advertiseResList;
    private String cacheDir = null;
    /**
     * Stays true from the moment a saver is queued until that saver finishes, so a burst of
     * results schedules at most one pending save.
     */
    boolean cacheSaving = false;

    /**
     * The list starts empty and the saved list is read on the IO pool, so the constructor returns
     * before the cache is loaded.
     */
    private AdvertiseManager() {
        advertiseResList = new AdvertiseResList();
        ThreadPools.getIoPool().execute(new CacheLoadRunnable(this));
    }

    /**
     * The JVM creates the holder's instance on the first getInstance call and only once.
     */
    private static class InstanceHolder {
        static final AdvertiseManager instance = new AdvertiseManager();
    }

    public static AdvertiseManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchIfNeeded() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // after 10 fetches the counter is reset once 30 minutes have passed since the last fetch
                boolean enoughFetchCount = false;
                // Example: with fetchCount 10 and lastFetchTime 31 minutes ago, the counter resets
                // to 0 but enoughFetchCount is already true, so this call still skips the fetch
                // and the next call fetches.
                if (fetchCount >= 10) {
                    enoughFetchCount = true;
                    long currentTimestamp = System.currentTimeMillis();
                    if ((currentTimestamp - lastFetchTime) >= 30 * 60 * 1000) {
                        fetchCount = 0;
                    }
                }
                if (!enoughFetchCount) {
                    TaskManager.getInstance().execute(new AdvertiseFetchTask(AdvertiseManager.this, "AdvertiseRes"));
                }
            }
        };
        // When ready, the check and any task submission run synchronously on the caller's thread.
        if (ready) {
            runnable.run();
        } else {
            pendingRunnable = runnable;
        }
    }

    private List<SplashAdvertiseEntity> getActiveList() {
        List<SplashAdvertiseEntity> list = null;
        if (advertiseResList != null) {
            list = advertiseResList.getActiveAdvertiseList();
        }
        return list;
    }

    /**
     * Returns the newest active ad whose media file is already on disk and non-empty, or null when
     * there is none.
     */
    public SplashAdvertiseEntity getLatestCachedAd() {
        SplashAdvertiseEntity result = null;

        List<SplashAdvertiseEntity> list = getActiveList();
        if (list != null && list.size() > 0) {
            // Sorts the returned list in place, newest update_at first; if either entry has an
            // update_at of zero or less, the pair compares equal.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    SplashAdvertiseEntity a = (SplashAdvertiseEntity) o1;
                    SplashAdvertiseEntity b = (SplashAdvertiseEntity) o2;
                    if (a.update_at > 0 && b.update_at > 0) {
                        // Example: a.update_at 200 and b.update_at 100 give -100, so a sorts
                        // before b.
                        return (int) (b.update_at - a.update_at);
                    }
                    return 0;
                }
            });
            String cacheDir = getCacheDir();
            for (SplashAdvertiseEntity ad : list) {
                // This is the same path that processAdvertiseList downloads the media to.
                String path = AppUtils.newBuilderPair(cacheDir, "/").append(ad.getSaveFileName()).toString();
                if (FileUtils.isNonEmptyFile(path)) {
                    result = ad;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The directory is computed lazily and cached; while no context or files directory exists it
     * stays null and is retried on the next call.
     */
    public String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            Context context = AppInitHelper.getContext();
            if (context != null && context.getFilesDir() != null) {
                StringBuilder sb = new StringBuilder();
                cacheDir = AppUtils.appendFilesPath(context, sb, "/" + "ad");
            }
        }
        return cacheDir;
    }

    void processAdvertiseList(List<SplashAdvertiseEntity> data) {
        if (data != null) {
            // The merged list is what the saver writes and what the download loop below walks
            // through.
            advertiseResList.updateCacheList(data);
            if (!cacheSaving) {
                cacheSaving = true;
                ThreadPools.getIoPool().execute(new AdvertiseCacheSaver(this));
            }
            List<SplashAdvertiseEntity> list = getActiveList();
            if (list != null && list.size() > 0) {
                for (SplashAdvertiseEntity ad : list) {
                    if (ad != null && CommonUtils.isNotEmpty(ad.src)) {
                        String path = getCacheDir() + "/" + ad.getSaveFileName();
                        // The resolver depends on content_type: img uses the image resolver, while
                        // video and svga use the file resolver. Any other type leaves url empty,
                        // so nothing is downloaded for it.
                        String url = "";
                        if ("img".equalsIgnoreCase(ad.content_type)) {
                            url = DispatcherUrls.resolveImgUrl(ad.src);
                        } else if ("video".equalsIgnoreCase(ad.content_type)) {
                            url = DispatcherUrls.resolveFileUrl(ad.src);
                        } else if ("svga".equalsIgnoreCase(ad.content_type)) {
                            url = DispatcherUrls.resolveFileUrl(ad.src);
                        }
                        // Media already on disk is skipped, so repeated fetches don't enqueue the
                        // same download again.
                        if (CommonUtils.isNotEmpty(url) && !FileUtils.isNonEmptyFile(path)) {
                            DownloadManager.getInstance().enqueue(url, path, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the in-memory list and deletes the saved list file, but leaves downloaded media files
     * in place.
     */
    public void clearCache(Context context) {
        if (advertiseResList != null) {
            advertiseResList.resetDefault();
        }
        if (context != null && context.getFilesDir() != null) {
            StringBuilder sb = new StringBuilder();
            String cachePath = AppUtils.appendFilesPath(context, sb, "/AdvertisementListCache.txt");
            File file = new File(cachePath);
            if (file.exists()) {//删除缓存
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    /**
     * On the IO pool, deletes every file in the ad directory whose name matches no active ad's
     * save file name, except files ending in .temp.
     */
    public void clearInvalidFiles() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(getCacheDir());
                if (dir.exists()) {
                    String[] fileNames = dir.list();
                    if (fileNames != null && fileNames.length > 0) {
                        for (String fileName : fileNames) {
                            boolean isTempFile = fileName != null && fileName.endsWith(".temp");
                            if (!hasActiveEntity(fileName) && !isTempFile) {
                                String filePath = getCacheDir() + "/" + fileName;
                                FileUtils.forceDelete(filePath);
                                Logger.error("clearInvalidRes: " + filePath);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares the name against each active ad's save file name; a null or empty name never
     * matches.
     */
    private boolean hasActiveEntity(String fileName) {
        boolean result = false;
        if (CommonUtils.isNotEmpty(fileName)) {
            List<SplashAdvertiseEntity> list = getActiveList();
            if (list != null && list.size() > 0) {
                for (SplashAdvertiseEntity ad : list) {
                    if (fileName.equals(ad.getSaveFileName())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
