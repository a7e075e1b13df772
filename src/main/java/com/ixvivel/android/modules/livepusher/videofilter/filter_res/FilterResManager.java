/*
 * Keeps the single in-memory filter list and coordinates its three sources of change: the cache
 * file read on an IO thread at construction, server fetches through ServerLoadTask, and
 * persistence through SaveFilterListTask. Server loads requested before the cache is read are held
 * in pendingLoadTask and started by LoadFilterListTask once fileLoaded is set, so the version
 * check compares against cached data. Each applied list is saved, its covers preloaded and its
 * auto-download entries fetched through downloadRes, which reports progress on the EventBus and
 * errors through an optional callback.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import android.content.Context;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.manager.downloader.DownloadConfig;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class FilterResManager {

    private static class SingletonHolder {
        private static final FilterResManager instance = new FilterResManager();
    }

    public static FilterResManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Shared with the task classes in this package; LoadFilterListTask can swap in a whole new
     * object, while server results are merged into the existing one.
     */
    FilterResListEntity filterListEntity;
    /**
     * Counts successful server fetches since the last reset and, together with lastServerLoadTime,
     * caps fetching at ten before a thirty-minute pause.
     */
    int serverLoadCount;
    long lastServerLoadTime;
    /**
     * True while a SaveFilterListTask is queued or running; that task clears it when it finishes.
     */
    volatile boolean saveScheduled = false;

    volatile boolean fileLoaded = false;
    volatile Runnable pendingLoadTask  = null;

    public FilterResManager() {
        filterListEntity = new FilterResListEntity();
        Logger.debug("FilterResManager", "loadFromFile", null);
        // The cache read starts as soon as the singleton is first created, that is, on the first
        // getInstance call.
        ThreadPools.getIoPool().execute(new LoadFilterListTask(this));
    }

    final void downloadAutoDownloadRes() {
        if (this.filterListEntity == null) {
            return;
        }
        Logger.debug("FilterResManager", "downLoadFilterRes", null);

        List<FilterResEntity> list = this.filterListEntity.filter_list;
        if (list == null) {
            return;
        }
        Logger.debug("FilterResManager", "downLoadFilterRes list.size:" + list.size(), null);
        if (list.size() > 0) {
            for (FilterResEntity entity : list) {
                // Only entries flagged 1 are fetched here; downloadRes itself returns early for
                // entries whose file already exists.
                if (entity.auto_download == 1) {
                    downloadRes(entity, null);
                }
            }
        }
    }

    public FilterResListEntity getFilterList() {
        // Returns the live object, which LoadFilterListTask may replace and server updates modify
        // in place.
        return this.filterListEntity;
    }

    /**
     * 清除本地缓存信息
     */
    public void clearFileCache(Context context) {
        if (filterListEntity != null) {
            filterListEntity.resetDefaultFilterList();
        }
        // 清除本地文件列表的缓存
        if (context == null || context.getFilesDir() == null)
            return;
        String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/FilterListCache.txt");
        File ifle = new File(filePath);
        if (ifle.exists()) {
            ifle.delete();
        }
    }

    /**
     * 拉取服务器上的滤镜列表
     * @param version 服务器的版本号
     */
    public void loadFromServer(final int version) {
        // The same runnable can be invoked both by this thread and by LoadFilterListTask; the flag
        // lets only the first invocation do the work.
        final AtomicBoolean started = new AtomicBoolean(false);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!started.compareAndSet(false, true)) {
                    return;
                }
                AppUtils.logAppend(AppUtils.newBuilderString("loadFromServer version："), version, "FilterResManager", null);
                //local version
                int currentVersion = -1;
                if (filterListEntity != null) {
                    currentVersion = filterListEntity.filter_version;
                }
                Logger.debug("FilterResManager", "loadFromServer currentVersion："+ currentVersion, null);
                // Fetches only when the requested version is newer, e.g. local 3 with requested 5
                // loads, while requested 3 does nothing; with no list the local version is -1.
                if (version > currentVersion) {
                    boolean limited = false;
                    // After ten successful fetches, requests are skipped. The first call made 30
                    // minutes (1,800,000 ms) after the last success resets the count but is itself
                    // still skipped, so the call after it fetches.
                    if (serverLoadCount >= 10) {
                        limited = true;
                        if (System.currentTimeMillis() - lastServerLoadTime >= 30 * 60 * 1000) {
                            serverLoadCount = 0;
                        }
                    }
                    if (!limited) {
                        Logger.debug("FilterResManager", "doLoadFromServer", null);
                        TaskManager.getInstance().execute(new ServerLoadTask(FilterResManager.this, "FilterRes"));
                    }
                }
            }
        } ;

        if (fileLoaded) {
            r.run();
        } else {
            // Before the cache is read, only the latest request is kept; an earlier pending
            // request is replaced. It later runs once, on the IO thread that loaded the file or
            // here if loading finished meanwhile.
            pendingLoadTask = r;
            // Checks again after storing the task because loading may have finished between the
            // first check and the assignment, so the loader may not have seen it; the started flag
            // prevents a second run.
            if (fileLoaded) {
                r.run();
            }
        }
    }

    void applyFilterList(FilterResListEntity filterListEntity) {
        if (filterListEntity != null) {
            // A null result leaves the list untouched, but the save, the preloads and the
            // auto-downloads still run on the current list.
            this.filterListEntity.updateFilterList(filterListEntity);
        }
        Logger.debug("FilterResManager", "updateFilterList", null);
        // Only one save is queued at a time; updates that arrive while a save is queued are
        // written by that save, since it serializes whatever list is current when it runs.
        if (!saveScheduled) {
            saveScheduled = true;
            ThreadPools.getIoPool().execute(new SaveFilterListTask(this));
        }
        if (this.filterListEntity != null) {
            List<FilterResEntity> list = this.filterListEntity.filter_list;
            if (list != null && list.size() > 0) {
                for (FilterResEntity entity : list) {
                    if (CommonUtils.isNotEmpty(entity.cover)) {
                        // Cover paths are resolved to full image URLs through resolveImgUrl before
                        // being handed to the image loader's preload.
                        AppInitHelper.getImageLoader().preload(DispatcherUrls.resolveImgUrl(entity.cover), null);
                    }
                }
            }
        }

          downloadAutoDownloadRes();
    }


    public void downloadRes(final FilterResEntity entity, final FilterResCallback callback) {
        if (entity == null) {
            return;
        }
        AppUtils.logAppend(AppUtils.newBuilderString("downLoadRes filter_id:"), entity.filter_id, "FilterResManager", null);
        if (!CommonUtils.isNotEmpty(entity.res_url)) {
            return;
        }
        // The download uses the resolved URL, while the local file name still hashes the
        // unresolved res_url.
        String downloadUri = DispatcherUrls.resolveFileUrl(entity.res_url);
        if (HttpRequestBase.isValidUrl(downloadUri)) {
            Context context = AppInitHelper.getContext();
            // An existing non-empty file ends the call; an empty one is deleted by the check and
            // downloaded again.
            if (entity.isValidFilterResExist(context)) {
                Logger.debug("FilterResManager", "isValidFilterResExist", null);
                return;
            }
            String filePath = entity.getFilterFilePath(context);
            Logger.debug("FilterResManager", "download()", null);

            DownloadConfig downloadConfig = new DownloadConfig(downloadUri, filePath, false, true, 200, 10000);
            downloadConfig.priority = 8;
            DownloadManager.getInstance().enqueueConfig(downloadConfig, new DownloadListener() {
                @Override
                public void onComplete(Downloadable downloadable) {
                    // Completion posts 100 percent even when no callback was given, unlike the
                    // intermediate progress events.
                    Logger.debug("FilterResManager",  AppUtils.newBuilderString("download() onSuccess:").append(entity.filter_id).toString(), null);
                    //返回进度
                    EventBus.getDefault().post(new EventWrapper<>(16449, new DownloadProgressItem(entity.filter_id, 100)));
                }

                @Override
                public void onError(Downloadable downloadable, Throwable throwable) {
                    AppUtils.logAppend(AppUtils.newBuilderString("download() onError:"), entity.filter_id, "FilterResManager", null);
                    if (callback != null) {
                        // Errors reach only the callback; no progress event is posted for a
                        // failure.
                        callback.onError(throwable.getLocalizedMessage());
                    }
                }

                @Override
                public void onStatus(long bytesPerSec, long downloadSize, long totalSize) {
                    if (callback != null && totalSize > 0) {
                        // Float division gives the percentage, e.g. 512 of 2048 bytes is 0.25,
                        // posted as 25; these events are sent only when a callback exists and the
                        // total size is known.
                        int percent = (int) ((downloadSize * 1.0F / totalSize) * 100);
                        EventBus.getDefault().post(new EventWrapper<>(16449, new DownloadProgressItem(entity.filter_id, percent)));
                        Logger.debug("FilterResManager", "onProgress progress:" + percent+" filter_id:" + entity.filter_id, null);
                    }
                }
            });
        } else {
            Logger.debug("FilterResManager", "!HttpWrapper.validateUrl", null);
        }

    }

    /**
     * Receives the localized message of the download failure.
     */
    public interface FilterResCallback {
        public void onError(String msg);
    }

    /**
     * 通知下载进度的model
     */
    public static class DownloadProgressItem implements BaseEntity, Serializable {
        /**
         * Ranges from 0 to 100 as computed in onStatus, and is 100 on completion.
         */
        public int progress; // 100；单位：百分比
        public int filterId;

        public DownloadProgressItem(int filterId, int progress) {
            this.progress = progress;
            this.filterId = filterId;
        }
    }

}
