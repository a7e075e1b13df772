/*
 * Holds the host's face-gift bean list, persists it through the cache loader and saver tasks, and
 * downloads and unzips face-gift effect resources. Construction queues a cache load. updateGifts
 * replaces the list, queues a save unless one is pending, and preloads gift pictures. When config
 * and device allow it, updateGifts also starts downloads for face gifts from both the list and the
 * region's active gifts. Downloads arrive as zip files and are unpacked on the IO pool. After
 * that, getEffectGifts and getFaceGiftIds treat a face gift as usable only when
 * isValidFaceGiftResExist reports its resources present.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftResManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理房主的脸部礼物资源
 */
public class HostFaceGiftManager {

    private static class InstanceHolder {
        private static final HostFaceGiftManager instance = new HostFaceGiftManager();
    }

    public static HostFaceGiftManager getInstance(){
        return HostFaceGiftManager.InstanceHolder.instance;
    }

    /**
     * Shared with the loader and saver tasks, which run on the IO pool; the loader may replace
     * this reference.
     */
    List<GiftList.GiftBean> gifts = new ArrayList<>();

    HostFaceGiftManager() {
        // The load is asynchronous, so right after construction the list may still be empty.
        ThreadPools.getIoPool().execute(new HostFaceGiftCacheLoader(this));
    }

    // 缓存保存任务进行中的标记，避免重复提交保存任务
    volatile boolean saving = false;

    /**
     * 下载脸部礼物资源，下载完成后解压
     */
    public void downloadFaceGift(final GiftResEntity giftResEntity) {
        if (giftResEntity == null) {
            return;
        }
        // Only face gifts the host should download, and that have a non-empty resource URL, go
        // further; anything else returns without work.
        if (giftResEntity.face_gift == 1 &&
            giftResEntity.hostDownloadFaceGift() &&
            CommonUtils.isNotEmpty(giftResEntity.effect_res_url)) {
            final String zipUrl = DispatcherUrls.resolveFileUrl(giftResEntity.effect_res_url);
            if (!HttpRequestBase.isValidUrl(zipUrl)) {
                return;
            }
            final Context context = AppInitHelper.getContext();
            // Skips the download when unpacked resources already exist, so repeated updates do not
            // fetch the zip again.
            if (giftResEntity.isValidFaceGiftResExist(context)) {
                return;
            }
            final String zipPath = giftResEntity.getFaceGiftZipFilePath(context);

            // The unpack target is the shared face-gift root folder plus this gift's own folder
            // name.
            final String folderPath = GiftResEntity.getFaceGiftRootFolderName(context) + "/" + giftResEntity.getFaceGiftFolderName();
            DownloadManager.getInstance().enqueue(
                    zipUrl,
                    zipPath,
                    new DownloadListener() {
                        @Override
                        public void onComplete(Downloadable downloadable) {
                            // A missing or zero-length zip is deleted instead of being unpacked.
                            if (FileUtils.isNonEmptyFile(zipPath)) {
                                unzipFaceGift(folderPath, zipPath);
                            } else {
                                FileUtils.forceDelete(zipPath);
                            }
                        }

                        @Override
                        public void onError(Downloadable downloadable, Throwable e) {
                            // A failure is only logged as an event carrying the URL; nothing here
                            // retries.
                            AppLogger.logEvent4(AppInitHelper.getContext(),"facegift", "download_fail",null,null,null, zipUrl);
                        }
                    }
            );
        }
    }

    /**
     * 获取房主支持脸上特效的礼物列表
     */
    public ArrayList<GiftResEntity> getEffectGifts(String nationalCode) {
        ArrayList<GiftResEntity> giftList = new ArrayList<>();
        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(gift.gift_id);
                // Duplicates are detected by entity equality, and only the first matching bean's
                // name and mark fields are applied.
                if (giftResEntity != null &&
                    giftResEntity.isSupportEffect() &&
                    !giftList.contains(giftResEntity)) {

                    if (CommonUtils.isNotEmpty(gift.name)) {
                        giftResEntity.giftName = gift.name;
                    }
                    giftResEntity.markType = gift.mark_type;
                    giftResEntity.markIcon = gift.mark_icon;
                    giftResEntity.mark_effect_start = gift.mark_effect_start;
                    giftResEntity.mark_effect_end = gift.mark_effect_end;

                    giftList.add(giftResEntity);
                }
            }
        }
        List<GiftResEntity> activeList = GiftResManager.getInstance().getActiveGiftList(nationalCode);
        // The region's active gifts are appended as given, without bean fields.
        giftList.addAll(activeList);

        // 过滤没下载的脸部礼物，以保证脸上特效列表中的脸部礼物都是可以直接展示的
        for(Iterator<GiftResEntity> it = giftList.iterator(); it.hasNext();){
            GiftResEntity gift = it.next();
            // Only face gifts the host downloads are checked, and all other gifts stay. The entity
            // is looked up again by id and removed when it is missing or its resources are not on
            // disk.
            if (gift != null &&
                    gift.face_gift == 1 &&
                    gift.hostDownloadFaceGift()) {

                int giftId = gift.giftId;
                GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(giftId);
                if (giftResEntity == null || !giftResEntity.isValidFaceGiftResExist(AppInitHelper.getContext())) {
                    it.remove();
                }
            }
        }

        return giftList;
    }

    /**
     * 获取本地已经下载的脸部礼物的资源id
     */
    public List<Integer> getFaceGiftIds() {
        // Ids come from the host list first and then from the active region list, so an id present
        // in both sources is added twice.
        List<Integer> giftIds = new ArrayList<>();

        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                GiftResEntity entity = GiftResManager.getInstance().getGift(gift.gift_id);
                if (entity != null &&
                    entity.face_gift == 1 &&
                    entity.hostDownloadFaceGift() &&
                    entity.isValidFaceGiftResExist(AppInitHelper.getContext())) {
                    giftIds.add(entity.giftId);
                }
            }
        }

        // The region comes from DispatcherUrls here, while getEffectGifts takes it from its
        // caller.
        String nationalCode = DispatcherUrls.getRegionCountry();
        List<GiftResEntity> activeList = GiftResManager.getInstance().getActiveGiftList(nationalCode);
        if (activeList != null && activeList.size() > 0) {
            for (GiftResEntity entity : activeList) {
                if (entity != null &&
                        entity.face_gift == 1 &&
                        entity.hostDownloadFaceGift() &&
                        entity.isValidFaceGiftResExist(AppInitHelper.getContext())) {
                    giftIds.add(entity.giftId);
                }
            }
        }

        return giftIds;
    }

    /**
     * 开启子线程，解压脸部礼物资源，完成后删除资源压缩包文件
     * @param floderPath 资源解压路径
     * @param zipPath 资源压缩包路径
     */
    public void unzipFaceGift(final String floderPath, final String zipPath) {
        // Work is handed to the IO pool, so this method returns before unpacking finishes.
        ThreadPools.getIoPool().execute(() -> {
            if (FileUtils.isNonEmptyFile(zipPath)) {
                // Removes the old folder first so files from an earlier unpack do not mix with the
                // new ones.
                FileUtils.forceDelete(floderPath);
                boolean ret = CommonUtils.unzipFile(zipPath, floderPath);
                // The zip is deleted whether or not unzipping succeeded; the result is only
                // logged.
                FileUtils.forceDelete(zipPath);
                Logger.info("unzipRes ret=" + ret + ",folder=" + floderPath);
            }
        });
    }

    /**
     * Empties the in-memory list only; the cache file keeps what was last saved.
     */
    public void clear() {
        gifts.clear();
    }

    public void updateGifts(List<GiftList.GiftBean> faceGiftList) {
        // Replaces the list rather than merging into it; a null or empty input leaves it empty,
        // and that empty list is still queued for saving.
        gifts.clear();
        if (faceGiftList != null) {
            if (faceGiftList.size() > 0) {
                gifts.addAll(faceGiftList);
            }
        }
        // At most one save is queued at a time. An update that arrives while a save is pending
        // queues nothing, and the pending save writes whatever the list holds when it runs.
        if (!saving) {
            saving = true;
            ThreadPools.getIoPool().execute(new HostFaceGiftCacheSaver(this));
        }

        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(gift.gift_id);
                if (giftResEntity != null) {
                    if (CommonUtils.isNotEmpty(giftResEntity.picUrl)) {
                        final String url = DispatcherUrls.resolveImgUrl(giftResEntity.picUrl);
                        // Pictures are preloaded for every known gift before the device check, so
                        // this happens even where face effects cannot be shown.
                        AppInitHelper.getImageLoader().preload(url, null);
                    }

                }
            }
        }

        boolean deviceCapable = FaceGiftResManager.getInstance().isDeviceCapable();
        // Either an unsupported config or an incapable device stops the method before any download
        // starts.
        if (FaceSupportConfigManager.getInstance().isFaceUnsupported() || !deviceCapable) {
            // 设备不支持时，无需下载脸部礼物资源
            return;
        }

        // 下载特效礼物资源
        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(gift.gift_id);
                if (giftResEntity != null &&
                        giftResEntity.face_gift == 1 &&
                        giftResEntity.hostDownloadFaceGift()) {
                    downloadFaceGift(giftResEntity);
                }
            }
        }

        // 下载当前地区可用礼物中的脸部礼物资源
        String nationalCode = DispatcherUrls.getRegionCountry();
        // Face gifts among the region's active gifts are downloaded too; these are the same ids
        // that getFaceGiftIds later reports.
        List<GiftResEntity> activeList = GiftResManager.getInstance().getActiveGiftList(nationalCode);
        if (activeList != null && activeList.size() > 0) {
            for (GiftResEntity entity : activeList) {
                if (entity != null &&
                    entity.face_gift == 1 &&
                    entity.hostDownloadFaceGift()) {
                    downloadFaceGift(entity);
                }
            }
        }
    }
}
