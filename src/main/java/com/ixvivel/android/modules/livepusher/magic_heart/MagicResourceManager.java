/*
 * Manages magic effect and gesture model files on external storage. A singleton works out the
 * gesture and magics directories and builds file paths for both. It fetches the magic list into a
 * shared static list, preloads default effect archives and images, and deletes files no listed
 * magic uses. The directory fields stay empty until external storage is mounted and setup
 * succeeds, and each path getter retries setup while they are empty.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.text.TextUtils;

import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.MagicEntity;
import com.ixvivel.android.protocols.live.MagicProtocal;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MagicResourceManager {

    /**
     * Shared list written by MagicListCallback after each fetch and read by getMagicList and the
     * cleanup task.
     */
    static List<MagicEntity> magicList = new ArrayList<>();

    private String rootDir = "";
    private String gestureDir = "";
    private String magicDir = "";

    public MagicResourceManager() {
        initDirs();
    }

    /**
     * Runs on the IO pool and keeps .temp files and files named by a listed magic's local file
     * name. It does nothing when the list or directory is empty.
     */
    public static void clearInvalidMagicRes() {
        final MagicResourceManager manager = MagicResourceManagerHolder.instance;
        if (TextUtils.isEmpty(manager.magicDir)) {
            manager.initDirs();
        }
        final String dir = manager.magicDir;
        if (!TextUtils.isEmpty(dir) && magicList != null && magicList.size() != 0) {
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    File resFile = new File(dir);
                    if (resFile.exists()) {
                        String[] children = resFile.list();
                        if (children != null && children.length > 0) {
                            for (String name : children) {
                                boolean exist = false;
                                // magicList is read again when the task runs, so a list fetched in
                                // the meantime is the one used.
                                if (magicList != null && magicList.size() > 0) {
                                    if (!TextUtils.isEmpty(name)) {
                                        for (MagicEntity magic : magicList) {
                                            if (name.equals(magic.getLocalFileName())) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                boolean isTemp = (name != null && name.endsWith(".temp"));
                                if (!exist && !isTemp) {
                                    FileUtils.forceDelete(dir + name);
                                    Logger.debug("dq clearInvalidMagicRes: " + dir + name);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public static MagicResourceManager getInstance() {
        return MagicResourceManagerHolder.instance;
    }

    private void initDirs() {
        // Without mounted external storage the directories stay empty, and the path getters then
        // return the bare file name.
        if (FileUtils.isExternalStorageMounted()) {
            try {
                final String sdcardRoot = StorageUtils.getRootDir(AppInitHelper.getContext(), true);
                // For example, root /x gives /x/magic_res/gestures/ and /x/magic_res/magics/; the
                // trailing slashes let callers append file names directly.
                this.rootDir = sdcardRoot + "/magic_res/";
                this.gestureDir = rootDir + "gestures/";
                this.magicDir = rootDir + "magics/";
                FileUtils.recreateDir(gestureDir, 0);
                FileUtils.recreateDir(magicDir, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts an asynchronous load when the list is empty but returns the current list at once,
     * which may still be empty.
     */
    public List<MagicEntity> getMagicList() {
        if (magicList == null || magicList.size() == 0) {
            loadMagicList(false);
        }
        return magicList;
    }

    public void reloadMagicList() {
        loadMagicList(false);
    }

    /**
     * Fetches on the IO pool for the session user; when refresh is true, resources are also
     * preloaded once the list arrives.
     */
    public void loadMagicList(boolean refresh) {
        final boolean finalRefresh = refresh;
        ThreadPools.getIoPool().execute(() -> new MagicProtocal().fetchSpecialEffects(UserSession.getUserId(), new MagicListCallback(MagicResourceManager.this, finalRefresh)));
    }

    public String getGestureDir() {
        if (TextUtils.isEmpty(gestureDir)) {
            initDirs();
        }
        return gestureDir;
    }

    /**
     * Only default magics get their effect archive downloaded, skipped when the file already
     * exists or has no URL. Every magic's image is requested from the image loader regardless.
     */
    synchronized void preloadMagicRes(List<MagicEntity> list) {
        if (list != null && list.size() > 0) {
            for (MagicEntity magic : list) {
                final boolean usual = magic.isDefault();
                if (usual) {
                    String url = magic.effect_file;
                    String path = MagicResourceManagerHolder.instance.getMagicFilePath(magic.getLocalFileName());
                    if (FileUtils.isNonEmptyFile(path) || TextUtils.isEmpty(url)) continue;
                    url = DispatcherUrls.resolveFileUrl(url);
                    DownloadManager.getInstance().enqueue(url, path, new DownloadListener() {
                        @Override
                        public void onError(Downloadable t, Throwable e) {
                            Logger.debug("dq preloadMagicRes onError" + e);
                        }

                        @Override
                        public void onComplete(Downloadable t) {

                        }
                    });
                }
                String imgUrl = DispatcherUrls.resolveImgUrl(magic.effect_img);
                if (!TextUtils.isEmpty(imgUrl)) {
                    AppInitHelper.getImageLoader().loadImage(imgUrl, null);
                }
            }
        }
    }

    /**
     * An empty name gives an empty path; .svm is appended when missing, so wave becomes gestureDir
     * plus wave.svm.
     */
    public String getGestureFilePath(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return "";
        }
        if (TextUtils.isEmpty(gestureDir)) {
            initDirs();
        }

        String fn = resourceName;
        if (!resourceName.endsWith(".svm")) {
            fn = AppUtils.concatTwo(resourceName, ".svm");
        }
        return AppUtils.appendTwoStrings(new StringBuilder(), gestureDir, fn);
    }

    /**
     * Same rule with .zip, so fire becomes magicDir plus fire.zip.
     */
    public String getMagicFilePath(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return "";
        }
        if (TextUtils.isEmpty(magicDir)) {
            initDirs();
        }
        String fn = resourceName;
        if (!resourceName.endsWith(".zip")) {
            fn = AppUtils.concatTwo(resourceName, ".zip");
        }
        return AppUtils.appendTwoStrings(new StringBuilder(), magicDir, fn);
    }


    /**
     * Created on first use; the static helpers use this instance, not one built with the public
     * constructor.
     */
    static class MagicResourceManagerHolder {
        static final MagicResourceManager instance = new MagicResourceManager();
    }

}
