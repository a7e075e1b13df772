/*
 * Keeps at most one download task per URL and runs the tasks on the shared single pool from
 * ThreadPools, which has one core thread and a priority queue. Every enqueue variant and
 * enqueueConfig builds a waiting DownloadTask and passes it to addTask. addTask either registers
 * and submits the task or, for a URL already known, resubmits the earlier task. cancel, stop and
 * remove take a task out of the map and out of the pool's queue. stopAll empties both and shuts
 * the pool down; the next submit builds a fresh executor. Every public method is synchronized on
 * the single instance.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pribevel.common.manager.downloader.DownloadConfig;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.DownloadTask;
import com.pribevel.common.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    /**
     * Keyed by task.url; addTask keeps the key and the task's url equal.
     */
    private Map<String, DownloadTask> tasks;
    private ThreadPools.PoolExecutor store;

    private DownloadManager() {
        tasks = new ConcurrentHashMap<>();
        new Handler(Looper.getMainLooper());
        store = ThreadPools.getSinglePool();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized DownloadTask enqueue(String uri, String path, int progressInterval, DownloadListener listener) {
        // Range requests and resume are on, the timeout is 30000 ms, and the progress interval
        // comes from the caller.
        return create(uri, path, true, true, progressInterval, 30000, listener);
    }

    public synchronized DownloadTask remove(String uri) {
        DownloadTask task = tasks.remove(uri);
        if (null != task) {
            // Removing from the executor's queue only drops a task that is still waiting; one
            // already running on a worker keeps its thread.
            store.remove(task);
        }
        return task;
    }

    public synchronized DownloadTask enqueue(String uri, String path, DownloadListener listener) {
        return create(uri, path, true, true, 1000, 30000, listener);
    }

    public synchronized boolean cancel(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            DownloadTask task = this.tasks.get(uri);
            if (task != null) {
                // The listener is cleared before pause, so the task no longer holds the caller's
                // listener. Returns false for an empty or unknown URL.
                task.listener = null;
                task.pause();
                this.remove(uri);
                return true;
            }
        }

        return false;
    }

    public synchronized DownloadTask enqueue(String uri, String path, boolean allowResume, DownloadListener listener) {
        return create(uri, path, true, allowResume, 1000, 30000, listener);
    }

    public synchronized DownloadTask create(String uri, String path,
                                            boolean rangeRequest, boolean allowResume,
                                            int progressInterval, int timeoutMillis,
                                            DownloadListener listener) {
        // An empty url or path is reported as a NullPointerException. Tasks made here get priority
        // 0, unlike enqueueConfig, which takes the priority from the config.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(path)) throw new NullPointerException();
        DownloadTask task = new DownloadTask(uri, path, rangeRequest, allowResume, progressInterval, timeoutMillis, 0);
        task.listener = listener;
        task.status = DownloadTask.DownloadStatus.STATUS_WAITING;
        // fileName is the last path segment, so "/sdcard/a/b.apk" gives "b.apk".
        task.fileName = new File(task.targetPath).getName();
        addTask(task);
        return task;
    }

    public synchronized DownloadTask enqueueConfig(DownloadConfig downloadConfig, DownloadListener listener) {
       if (null == downloadConfig || TextUtils.isEmpty(downloadConfig.url) || TextUtils.isEmpty(downloadConfig.targetPath)) throw new NullPointerException();
        DownloadTask task = new DownloadTask(downloadConfig.url, downloadConfig.targetPath, downloadConfig.rangeRequest, downloadConfig.allowResume, downloadConfig.progressInterval, downloadConfig.timeoutMillis, downloadConfig.priority);
        task.listener = listener;
        task.status = DownloadTask.DownloadStatus.STATUS_WAITING;
        task.fileName = new File(task.targetPath).getName();
        addTask(task);
        return task;
    }

    public synchronized void addTask(DownloadTask task) {
        if (null == task || TextUtils.isEmpty(task.url)) throw new NullPointerException();
        DownloadTask downTask = tasks.get(task.url);
        if (null == downTask) {
            tasks.put(task.url, task);
            store.execute(task);
        } else {
            // For a URL already queued, the earlier task is paused, takes the new listener, and is
            // dequeued and submitted again. The task passed in is neither stored nor run.
            downTask.pause();
            downTask.listener = task.listener;
            store.remove(downTask);
            store.execute(downTask);
        }
    }

    public synchronized void stop(String uri) {
        if (TextUtils.isEmpty(uri)) throw new NullPointerException();
        DownloadTask task = tasks.get(uri);
        if (null != task) {
            task.listener = null;
            task.status = DownloadTask.DownloadStatus.STATUS_NONE;
            // Unlike cancel, which only pauses, stop also deletes the task's temp file.
            FileUtils.forceDelete(task.tempFilePath);

            remove(uri);
        }
    }

    public synchronized void stopAll() {
        Collection<DownloadTask> collection = tasks.values();
        for (DownloadTask task: collection){
            task.listener = null;
            task.pause();
            store.remove(task);
        }
        // The map is cleared before shutdown(true), which calls shutdownNow and interrupts running
        // workers. PoolExecutor.execute rebuilds the executor on the next submit.
        tasks.clear();
        store.shutdown(true);
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialisation keeps that creation to a single time.
     */
    private static class SingletonHolder {
        private static final DownloadManager instance = new DownloadManager();
    }
}
