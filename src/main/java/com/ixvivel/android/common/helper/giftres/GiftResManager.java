/*
 * Owns the process-wide gift catalogue. It loads the cached list at start, fetches newer ones from
 * the server on request, saves them back, and preloads gift pictures and SVGA effect files. Until
 * CacheLoadTask sets ready, a fetch request waits as pendingTask and runs when loading ends, with
 * both sides synchronizing on this object. A successful fetch goes through updateGiftList, which
 * refreshes the list, schedules one save at a time through the updating flag, preloads resources
 * and posts an event.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftResManager {

    /**
     * CacheLoadTask replaces this when the cache parses; otherwise it stays the empty entity made
     * in the constructor.
     */
    GiftResListEntity listEntity;
    /**
     * True while a CacheSaveTask is queued or running. It is volatile because that task clears it
     * on the IO pool.
     */
    volatile boolean updating = false;
    /**
     * Set once by CacheLoadTask under this object's monitor and read by the synchronized fetch
     * methods.
     */
    boolean ready = false;
    /**
     * Holds a single fetch waiting for the cache load; a second request made before ready replaces
     * the first.
     */
    Runnable pendingTask = null;

    static class InstanceHolder {

        final static GiftResManager INSTANCE = new GiftResManager();
    }

    public static GiftResManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

    private GiftResManager() {
        long start = System.currentTimeMillis();
        listEntity = new GiftResListEntity();
        ThreadPools.getIoPool().execute(new CacheLoadTask(this));
        Logger.debug("GiftResManager", "initGiftList cost time: " + (System.currentTimeMillis() - start), null);
    }

    public synchronized void scheduleFetch() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean retry = false;
                // After 10 successful fetches this call never fetches. Once 30 minutes have passed
                // since the last success, it resets the count so the next call can fetch. Example:
                // with the count at 10 and the last success 31 minutes ago, this call does nothing
                // and the next one fetches.
                if (retryCount >= MAX_RETRY) {
                    retry = true;
                    long curTime = System.currentTimeMillis();
                    //距离上次请求大于30分钟
                    if (curTime - lastFetchTime >= 30 * 60 * 1000) {
                        retryCount = 0;
                    }
                }
                if (!retry) {
                    TaskManager.getInstance().execute(new GiftListFetchTask(GiftResManager.this, "GiftRes"));
                }
            }
        };
        if (ready) {
            runnable.run();
        } else {
            pendingTask = runnable;
        }
    }

    /**
     * GiftListFetchTask calls this on success. The in-memory list changes at once, and the file is
     * written later on the IO pool.
     */
    void updateGiftList(GiftList giftList){
        long start = System.currentTimeMillis();

        if (listEntity != null) {
            listEntity.updateGiftList(giftList);
        }

        // If a save is already pending, no other is queued. The pending one serializes listEntity
        // when it runs, so it writes this update only if it starts after the change above.
        if (!updating) {
            updating = true;
            ThreadPools.getIoPool().execute(new CacheSaveTask(this));
        }
        // Pictures of active gifts and packs with a non-empty URL are preloaded through the image
        // loader after their URLs are resolved.
        ArrayList<GiftResEntity> giftResEntities = getAllActiveGiftList();
        if (giftResEntities != null && giftResEntities.size() > 0) {
            for (GiftResEntity entity : giftResEntities) {
                if (CommonUtils.isNotEmpty(entity.picUrl)) {
                    AppInitHelper.getImageLoader().preload(DispatcherUrls.resolveImgUrl(entity.picUrl), null);
                }
            }
        }

        ArrayList<GiftResEntity> packLists = getActivePackList();
        if (packLists != null && packLists.size() > 0) {
            for (GiftResEntity entity : packLists) {
                if (CommonUtils.isNotEmpty(entity.picUrl)) {
                    AppInitHelper.getImageLoader().preload(DispatcherUrls.resolveImgUrl(entity.picUrl), null);
                }
            }
        }
        //下载当前可用的svga
        downloadActiveRes();

        EventBus.getDefault().post(new EventWrapper<>(45125));
        Logger.debug("GiftResManager", "updateGiftList cost time: " + (System.currentTimeMillis() - start), null);
    }

    public ArrayList<GiftResEntity> getAllActiveGiftList() {

        return listEntity != null ? listEntity.getAllActiveGiftList() : null;
    }

    public ArrayList<GiftResEntity> getActiveGiftList(String country) {

        return listEntity != null ? listEntity.getActiveGiftList(country) : null;
    }

    public ArrayList<GiftResEntity> getActivePackList() {
        return listEntity != null ? listEntity.getActivePackList() : null;
    }

    /**
     * Empties the in-memory list, which sets version to 0, and deletes the cache file. After that,
     * refreshIfVersionOlder treats any positive version as newer.
     */
    public void clearCache(Context context) {
        if (listEntity != null) {
            listEntity.resetDefaultGift();
        }
        if (context != null && context.getFilesDir() != null) {
            String cacheFile = context.getFilesDir().getAbsolutePath() + "/GiftListCache.txt";
            File file = new File(cacheFile);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The version compare happens when the task runs, so a request queued before the cache load is
     * checked against the loaded version. Example: with version 12 loaded, a request for 13
     * fetches and a request for 12 does nothing. The limit of 10 and the 30-minute wait from
     * scheduleFetch apply here too.
     */
    public synchronized void refreshIfVersionOlder(final int version) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int curVersion = getVersion();
                if (version > curVersion) {
                    boolean retry = false;
                    if (retryCount >= MAX_RETRY) {
                        retry = true;
                        long curTime = System.currentTimeMillis();
                        //距离上次请求大于30分钟
                        if (curTime - lastFetchTime >= 30 * 60 * 1000) {
                            retryCount = 0;
                        }
                    }
                    if (!retry) {
                        TaskManager.getInstance().execute(new GiftListFetchTask(GiftResManager.this, "GiftRes"));
                    }
                }
            }
        };
        if (ready) {
            runnable.run();
        } else {
            pendingTask = runnable;
        }
    }

    public int getVersion() {
        return listEntity != null ? listEntity.version : 0;
    }

    /**
     * A miss returns null and schedules a fetch, so the caller finds the gift only after a later
     * update. A hit also makes sure the gift's SVGA file is downloaded.
     */
    public GiftResEntity getGift(int giftId) {

        GiftResEntity gift = (listEntity != null) ? listEntity.findGift(giftId) : null;
        if (gift == null) {
            //没找到礼物
            scheduleFetch();
        } else {
            downloadSvga(gift);
        }
        return gift;
    }

    /**
     * Downloads only for active gifts and packs that support their effect; face gifts and danmu
     * are skipped.
     */
    public void downloadActiveRes() {

        ArrayList<GiftResEntity> models = listEntity != null ? listEntity.getAllActiveGiftList() : null;
        downloadSvgaList(models);
        ArrayList<GiftResEntity> packResEntityList = listEntity != null ? listEntity.getActivePackList() : null;
        downloadSvgaList(packResEntityList);
    }

    private void downloadSvgaList(List<GiftResEntity> giftResEntityList) {
        if (giftResEntityList != null && giftResEntityList.size() > 0) {
            for (GiftResEntity entity : giftResEntityList) {
                downloadSvga(entity);
            }
        }
    }

    /**
     * Does nothing unless the entity is an SVGA gift whose effect URL resolves to a valid URL and
     * no valid file exists yet at its SVGA path. A failed download is logged as an analytics event
     * with the error message; on completion there is nothing more to do.
     */
    public void downloadSvga(GiftResEntity entity) {
        if (entity == null) return;

        if (entity.isSvgaGift() && CommonUtils.isNotEmpty(entity.effect_res_url)) {
            String effectResUrl = DispatcherUrls.resolveFileUrl(entity.effect_res_url);
            if (!HttpRequestBase.isValidUrl(effectResUrl)) {
                return;
            }
            Context context = AppInitHelper.getContext();
            if (entity.isValidSVGAResExist(context)) {
                return;
            }

            String dstPath = entity.getSVGAFilePath(context);
            DownloadManager.getInstance().enqueue(effectResUrl, dstPath, new DownloadListener() {

                @Override
                public void onError(Downloadable downloadable, Throwable e) {
                    String content = (e != null) ? e.getMessage() : "";
                    AppLogger.logEvent4(AppInitHelper.getContext(), "svga_down_fail", null, null, null, null, content);
                }

                @Override
                public void onComplete(Downloadable downloadable) {

                }
            });

        }
    }

    /**
     * Returns the raw cache text, or null when there is no context or files directory.
     */
    public String loadCacheText() {
        String text = null;
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String cacheFile = context.getFilesDir().getAbsolutePath() + "/GiftListCache.txt";
            text = FileUtils.readText(cacheFile);
        }
        return text;
    }

    /**
     * On the IO pool, deletes each file in the SVGA folder that no active gift or pack claims,
     * keeping names that end in ".temp". The check uses the list held at that moment, so with an
     * empty list every other file there is deleted.
     */
    public void clearInvalidRes() {

        // 清除未使用资源
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppInitHelper.getContext();
                String svgaResPath = GiftResEntity.getSvgaFolderPath(context);
                if (TextUtils.isEmpty(svgaResPath)) return;
                File svgaFilesDir = new File(svgaResPath);
                if (!svgaFilesDir.exists()) return;
                String[] apiFiles = svgaFilesDir.list();
                if (apiFiles != null && apiFiles.length > 0) {
                    for (String file : apiFiles) {
                        boolean active = false;
                        boolean temp = false;
                        if (listEntity != null && listEntity.isActiveRes(file)) {
                            active = true;
                        }
                        if (file != null && file.endsWith(".temp")) {
                            temp = true;
                        }

                        boolean valid = active || temp;
                        if (!valid) {
                            FileUtils.forceDelete(svgaResPath + "/" + file);
                            Logger.log("clearInvalidRes: " + svgaResPath + "/" + file, new Object[0]);
                        }
                    }
                }
            }
        });

    }

    private final static int MAX_RETRY = 10;
    /**
     * Only the success callback of GiftListFetchTask raises this, and only the 30-minute rule
     * resets it.
     */
    int retryCount;//请求次数
    /**
     * Set only on success, so the 30 minutes count from the last successful fetch.
     */
    long lastFetchTime;//最新请求时间
}
