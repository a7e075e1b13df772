/*
 * Singleton that keeps the sticker resource list and downloads each active sticker's full picture
 * and thumbnail into a stickers folder under the files directory. It serves decoded bitmaps
 * through a weak-reference cache. Building the instance hands a StickerListLoader to the IO pool.
 * Each refresh is held in pendingTask until loaded is true, then queues a StickerFetchTask; that
 * task merges the server list into resList, schedules a StickerCacheWriter guarded by saving, and
 * calls downloadStickers.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.log.Logger;
import app.download.DownloadManager;
import app.download.ThreadPools;
import app.util.CommonUtils;

import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.manager.downloader.DownloadTask;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerResManager {

    private String stickerDir = null;

    /**
     * 正在下载的地址
     */
    private List<String> downloading = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Keyed by save file name; weak references let decoded bitmaps be collected, after which the
     * next load decodes from disk again.
     */
    private Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Package-private so the fetch task and the cache writer can read and merge it.
     */
    StickerResList resList = new StickerResList();


    private StickerListener callback;

    /**
     * Updated by the fetch task's callback and checked by the refresh task to throttle requests.
     */
    int fetchCount;
    long lastFetchTime;

    /**
     * While false, refresh parks its work in pendingTask instead of running it; only the most
     * recent parked task is kept.
     */
    boolean loaded = false;
    Runnable pendingTask = null;
    /**
     * Volatile because the fetch callback sets it and the cache writer clears it on an IO thread;
     * while it is true no second writer is scheduled.
     */
    volatile boolean saving = false;

    public interface StickerListener {
    }


    private static class Holder {
        private static final StickerResManager instance = new StickerResManager();
    }

    /**
     * The holder class creates the instance on the first call, which also starts the IO-pool job
     * from the constructor.
     */
    public static StickerResManager getInstance() {
        return Holder.instance;
    }

    private StickerResManager() {
        ThreadPools.getIoPool().execute(new StickerListLoader(this));
    }

    /**
     * Synchronized so concurrent callers walk the list one at a time; each entry may start two
     * downloads, picture and thumbnail, and downloadFile skips files already on disk or in flight.
     */
    final synchronized void downloadStickers() {
        List<StickerResEntity> pasterList = resList != null ? resList.getActivePasterResList() : null;
        if (pasterList != null && pasterList.size() > 0) {
            for (StickerResEntity stickerResEntity : pasterList) {
                if (stickerResEntity != null && CommonUtils.isNotEmpty(stickerResEntity.pic)) {
                    downloadFile(stickerResEntity.pic, stickerResEntity.getSaveFileName());
                }
                if (stickerResEntity != null && CommonUtils.isNotEmpty(stickerResEntity.mini_pic)) {
                    downloadFile(stickerResEntity.mini_pic, stickerResEntity.getSaveMiniFileName());
                }
            }
        }
    }

    public synchronized void refresh() {
        fetchCount = 0;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 请求次数达到上限时跳过本次请求，超过30分钟后重置计数
                boolean shouldSkip = false;
                // Example: with fetchCount at 10 and the last fetch 31 minutes ago, the counter is
                // reset to 0 but this run is still skipped; the next run goes through.
                if (fetchCount >= 10) {
                    shouldSkip = true;
                    if ((System.currentTimeMillis() - lastFetchTime) >= 1800000L) {
                        fetchCount = 0;
                    }
                }
                if (!shouldSkip) {
                    TaskManager.getInstance().execute(new StickerFetchTask(StickerResManager.this, "ShortVideoStickerRes"));
                }
            }
        };
        // Runs at once, under this object's lock, once loaded is true; otherwise it replaces any
        // earlier pending task.
        if (loaded) {
            task.run();
        } else {
            pendingTask = task;
        }
    }

    /**
     * Filters the active list for a tag down to entries whose picture and thumbnail both exist as
     * non-empty files; it returns a new list, which is empty when nothing is ready.
     */
    public List<StickerResEntity> getDownloadedStickers(int tag) {
        List<StickerResEntity> srcList = resList != null ? resList.getActivePasterResList(tag) : null;
        List<StickerResEntity> retList = new ArrayList<>();

        if (srcList != null && srcList.size() > 0) {

            for (StickerResEntity entity : srcList) {
                String imgPath = getStickerDir() + "/" + entity.getSaveFileName();
                String thumbPath = getStickerDir() + "/" + entity.getSaveMiniFileName();
                if (FileUtils.isNonEmptyFile(imgPath) && FileUtils.isNonEmptyFile(thumbPath)) {
                    retList.add(entity);
                }
            }

            // If not one entry is ready, downloads are started again so that a later call can
            // return them.
            if (retList.size() == 0 && srcList.size() > 0) {
                downloadStickers();
            }
        }


        return retList;
    }

    private void downloadFile(String url, String name) {
        String path = getStickerDir() + "/" + name;
        // Deduplicates by URL: a URL already in downloading, or one whose target file is
        // non-empty, starts nothing.
        if (!FileUtils.isNonEmptyFile(path) && !downloading.contains(url)) {
            Logger.info("ShortVideoStickerResManager start download: " + url);
            downloading.add(url);
            DownloadManager.getInstance().enqueue(url, path, new DownloadListener() {
                @Override
                public void onComplete(Downloadable downloadable) {
                    String url = ((DownloadTask)downloadable).url;
                    // Both callbacks remove the URL, so a failed file can be retried by a later
                    // downloadStickers call.
                    downloading.remove(url);
                    if (downloading.isEmpty() && callback != null) {
                    }
                }

                @Override
                public void onError(Downloadable downloadable, Throwable error) {
                    String url = ((DownloadTask)downloadable).url;
                    downloading.remove(url);
                }
            });
        }
    }

    public StickerResEntity getSticker(int id) {
        return resList != null ? resList.findPaster(id) : null;
    }

    public String getStickerDir() {
        // Computed once and cached; while no context or files directory is available it stays null
        // and is retried on the next call.
        if (TextUtils.isEmpty(stickerDir)) {
            Context context = AppInitHelper.getContext();
            if (context != null && context.getFilesDir() != null) {
                stickerDir = context.getFilesDir().getAbsolutePath() + "/stickers";
            }
        }
        return stickerDir;
    }

    public Bitmap loadMiniBitmap(StickerResEntity sticker) {
        String miniFilename = sticker.getSaveMiniFileName();

        Bitmap bitmap = null;
        // A cache hit counts only when the weak reference still holds a bitmap that has not been
        // recycled; otherwise the thumbnail is decoded from disk at the sticker's thumbnail size
        // and cached.
        WeakReference<Bitmap> cacheRef = bitmapCache.get(miniFilename);
        if (cacheRef != null) {
            bitmap = cacheRef.get();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        String miniPath = getStickerDir() + "/" + miniFilename;
        if (FileUtils.isNonEmptyFile(miniPath)) {
            bitmap = CommonUtil.decodeSampledBitmap(new File(miniPath),
                    sticker.mini_pic_width, sticker.mini_pic_height);
            if (bitmap != null) {
                bitmapCache.put(miniFilename, new WeakReference<>(bitmap));
            }

        }
        return bitmap;
    }

    /**
     * Same steps as loadMiniBitmap, but for the full picture at pic_width by pic_height; returns
     * null when the file is missing or decoding fails.
     */
    public Bitmap loadBitmap(StickerResEntity sticker) {
        String filename = sticker.getSaveFileName();

        Bitmap bitmap = null;
        WeakReference<Bitmap> cacheRef = bitmapCache.get(filename);
        if (cacheRef != null) {
            bitmap = cacheRef.get();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        String path = getStickerDir() + "/" + filename;
        if (FileUtils.isNonEmptyFile(path)) {
            bitmap = CommonUtil.decodeSampledBitmap(new File(path),
                    sticker.pic_width, sticker.pic_height);
            if (bitmap != null) {
                bitmapCache.put(filename, new WeakReference<>(bitmap));
            }

        }
        return bitmap;
    }
}
