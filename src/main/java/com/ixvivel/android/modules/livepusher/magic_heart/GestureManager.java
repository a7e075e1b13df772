/*
 * Keeps the gesture recognition model list as a singleton. It loads the cached list at
 * construction and fetches newer lists from the server. Each fetched list replaces the held one,
 * is applied to GestureRecognitionProxy, is saved by at most one pending CacheSaveTask, and
 * triggers model downloads into MagicResourceManager's gesture directory. checkVersion calls made
 * before the cache load finishes are parked in pendingTask and run by CacheLoadTask.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.helper.task.Task;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.gesturerecognition.proxy.GestureRecognitionProxy;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GestureEntity;
import com.ixvivel.android.protocols.live.GestureListEntity;
import com.ixvivel.android.protocols.live.MagicProtocal;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主要控制请求信息接口，
 * 下载动画信息发在 MagicResourceManager 中。
 */
public class GestureManager {

    private static final String tag = GestureManager.class.getSimpleName() + "-dq";
    /**
     * Set by CacheLoadTask under this object's lock; checkVersion reads it under the same lock.
     */
    boolean ready = false;
    /**
     * Only the latest checkVersion task issued before ready is kept; an earlier one is
     * overwritten.
     */
    Runnable pendingTask = null;
    /**
     * True while a CacheSaveTask is queued or running; volatile because the save task clears it on
     * another thread.
     */
    volatile boolean saving = false;
    /**
     * Set when a download is enqueued and cleared by its listener; while set, downloadGestures
     * does nothing.
     */
    private boolean downloading = false;
    /**
     * Replaced only by a non-empty models list, so an empty response keeps the previous models.
     */
    private List<GestureEntity> gestures;
    private int requestCount;
    private long lastFetchTime;
    GestureListEntity gestureList;

    private GestureManager() {
        lastFetchTime = System.currentTimeMillis();
        gestureList = new GestureListEntity();
        gestures = new ArrayList<>();
        ThreadPools.getIoPool().execute(new CacheLoadTask(this));
    }

    private void requestGestures() {
        Task task = new Task("GestureModel") {
            @Override
            public void execute() {
                // Passes the remote-config gesture version and the held version, which is 0 when
                // no list is held.
                int gestureVersion = RemoteConfig.getInstance().getGestureVersion();
                int current = gestureList != null ? gestureList.gesture_version : 0;
                new MagicProtocal().fetchGestureConfigs(gestureVersion, current, new MagicProtocal.GestureConfigsCallback() {
                    @Override
                    public void onGestureConfigs(GestureListEntity gestureListEntity) {
                        requestCount++;
                        lastFetchTime = System.currentTimeMillis();
                        // The response replaces the held list whatever its version;
                        // applyGestureList then keeps the old models if the new list has none.
                        gestureList = gestureListEntity;
                        applyGestureList();
                        // A save is skipped while another is pending; the pending save serializes
                        // whatever gestureList holds when it runs, so it still picks up this list
                        // if it has not written yet.
                        if (!saving) {
                            saving = true;
                            ThreadPools.getIoPool().execute(new CacheSaveTask(GestureManager.this));
                        }
                        /*申请下载手势资源*/
                        downloadGestures();
                        // Both the success and error callbacks issue another request, so fetching
                        // repeats after every response.
                        requestGestures();
                    }
                    @Override
                    public void onError(FailEntity error) {
                        requestGestures();
                    }
                });
            }
        };
        TaskManager.getInstance().execute(task);
    }

    /**
     * Both settings must be positive to reach the proxy; for example, interval 0 with size 0.5
     * leaves the proxy settings unchanged.
     */
    final void applyGestureList() {
        if (gestureList != null) {
            List<GestureEntity> temp = gestureList.models;
            if (temp != null && temp.size() > 0) {
                this.gestures = temp;
            }
            int interval = gestureList.gesture_interval;
            float destSize = gestureList.gesture_dect_size;
            if (interval > 0 && destSize > 0) {
                GestureRecognitionProxy.setDestSize(destSize);
                GestureRecognitionProxy.setInterval(interval);
            }
        }
    }

    /**
     * Enqueues each model file unless a download is already in flight; downloadGesture itself
     * skips files already on disk.
     */
    private synchronized void downloadGestures() {
        if (downloading) return;
        List<GestureEntity> gestures = getGestures();
        if (gestures != null && gestures.size() > 0) {
            for (GestureEntity gesture : gestures) {
                downloadGesture(gesture);
            }
        }
    }


    public static GestureManager getInstance() {
        return GestureManagerHolder.instance;
    }

    /**
     * Reapplies the held list when no models are present, so callers see cached or fetched models
     * before any apply has run; the result can still be empty.
     */
    public List<GestureEntity> getGestures() {
        if (gestures == null || gestures.size() == 0) {
            applyGestureList();
        }
        return gestures;
    }

    /**
     * Fetches a new list when version is above the held gesture_version (for example, 5 against
     * 3); otherwise it only downloads missing model files. Either way, the magic list is reloaded
     * with preloading.
     */
    public synchronized void checkVersion(int version) {
        final int finalVersion = version;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int current = gestureList != null ? gestureList.gesture_version : 0;
                if (finalVersion > current) {
                    requestGestures();
                } else {
                    ensureGesturesDownloaded();
                }

                final MagicResourceManager manager = MagicResourceManager.getInstance();
                manager.loadMagicList(true);
            }
        };

        if (ready) {
            task.run();
            return;
        }
        pendingTask = task;
    }

    /**
     * Deletes files in the gesture directory that match no model's local file name, working on the
     * IO pool; .temp files are kept. Nothing is deleted while the model list is empty, so an
     * unloaded list cannot wipe the directory.
     */
    public void clearInvalidGestureRes() {

        final String dir = MagicResourceManager.getInstance().getGestureDir();
        final List<GestureEntity> list = getGestures();
        if (!TextUtils.isEmpty(dir) && list != null && list.size() != 0) {
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    File resFile = new File(dir);
                    if (resFile.exists()) {
                        String[] children = resFile.list();
                        if (children != null && children.length > 0) {
                            for (String fileName : children) {
                                boolean exist = containsFile(list, fileName);
                                boolean isTemp = (fileName != null && fileName.endsWith(".temp"));
                                if (!exist && !isTemp) {
                                    FileUtils.forceDelete(dir + fileName);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns early for a null gesture, an empty URL or path, an existing non-empty file, or a
     * resolved URL that fails validation; otherwise it downloads to the model's .svm path.
     */
    public void downloadGesture(GestureEntity gesture) {
        if (gesture == null) return;
        String url = gesture.resource;
        String path = MagicResourceManager.getInstance().getGestureFilePath(gesture.getLocalFileName());
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) return;
        if (FileUtils.isNonEmptyFile(path)) return;
        url = DispatcherUrls.resolveFileUrl(url);
        if (!HttpRequestBase.isValidUrl(url)) return;
        downloading = true;
        DownloadManager.getInstance().enqueue(url, path, new DownloadListener() {
            @Override
            public void onComplete(Downloadable t) {
                downloading = false;
                AppUtils.postEvent(16425, EventBus.getDefault());
            }
            @Override
            public void onError(Downloadable t, Throwable e) {
                downloading = false;

            }
            @Override
            public void onStatus(long total, long position, long blockSize) {
                downloading = true;

            }
        });
    }

    /**
     * Exact, case-sensitive match against each model's local file name; an empty name never
     * matches.
     */
    private boolean containsFile(List<GestureEntity> list, String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        if (list != null && list.size() > 0) {
            for (GestureEntity gesture : list) {
                String name = gesture.getLocalFileName();
                if (fileName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when every model file exists and is non-empty, or there are no models.
     * Each missing file is passed to downloadGesture.
     */
    public boolean ensureGesturesDownloaded() {
        boolean result = true;
        List<GestureEntity> gestures = getGestures();
        if (gestures != null && gestures.size() > 0) {
            for (GestureEntity gesture : gestures) {
                String path = MagicResourceManager.getInstance().getGestureFilePath(gesture.getLocalFileName());
                if (!FileUtils.isNonEmptyFile(path)) {
                    result = false;
                    downloadGesture(gesture);
                }
            }
        }
        return result;
    }

    /**
     * The holder creates the singleton on the first getInstance call, which also starts the cache
     * load.
     */
    static class GestureManagerHolder {
        static final GestureManager instance = new GestureManager();
    }

}
