/*
 * Serialises resource tasks through a queue. submit adds a task and starts it when nothing is
 * running, and a task's finish calls onTaskCompleted to start the next one, so tasks taken from
 * the queue run one at a time. The class also groups bulk calls on several resource managers:
 * creating them, clearing their caches, pruning invalid files, and refreshing resources against
 * remote-config versions. The first refreshAll does a full fetch, and later calls only refresh by
 * version until resetAll clears the started flag and the queue.
 */
package com.ixvivel.android.common.helper.task;

import android.content.Context;
import android.util.Log;

import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.light_up_res.LightUpResManager;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsCache;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceConfigManager;
import com.ixvivel.android.modules.liveroom_game.match.LiveMatchManager;
import com.ixvivel.android.modules.livepusher.magic_heart.GestureManager;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;
import com.ixvivel.android.modules.main.ad.AdvertiseManager;

import app.analytics.AppLogger;
import app.session.RoomVersionManager;
import app.settings.RemoteConfig;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 接收Task的形式做资源下载
 */
public class AllResManager {

    static class InstanceHolder {
        static final AllResManager instance = new AllResManager();
    }

    /**
     * Set by the first refreshAll and cleared by resetAll; it chooses between the full fetch and
     * the version checks.
     */
    private boolean started = false;

    /**
     * True from the moment runNext starts a task until onTaskCompleted sees that task finished, or
     * until resetAll.
     */
    private boolean running = false;

    private LinkedBlockingQueue<ResourceTask> taskQueue = new LinkedBlockingQueue<>();

    /**
     * Stays set after the task finishes, which is why submit also checks isFinished.
     */
    private volatile ResourceTask currentTask = null;// 正在运行的下载task

    AllResManager() {}

    /**
     * 立即执行task，并将其从待执行队列中移除
     */
    private void executeTaskImmediately(ResourceTask task) {
        // Runs the task on the caller's thread and ignores the running flag, so it can overlap
        // with the current task.
        if (task == null) {
            return;
        }
        try {
            task.execute();
            // remove uses name equality, so the queued task with the same name is dropped,
            // whichever instance it is; an exception drops it as well.
            taskQueue.remove(task);

            String msg = "task size=" + taskQueue.size() + ",taskName=" + task.getName();
            AppLogger.logEvent4(AppInitHelper.getContext(),"all_res_manager", "executeTaskImmediately", "contains", null, null, msg);
            Log.d("dq_all_res_manager", msg);
        } catch (Exception e) {
            taskQueue.remove(task);
            Log.e("dq_all_res_manager", "executeTaskImmediately failed, taskName=" + task.getName(), e);
        }
    }

    private void runNext() {
        // Returns while a task runs, so queued tasks wait for onTaskCompleted.
        if (running || taskQueue.isEmpty()) {
            return;
        }
        currentTask = taskQueue.poll();
        if (currentTask != null) {
            // The flag is set before execute so that a finish called synchronously inside execute
            // clears it and starts the next task, instead of being overwritten afterwards.
            running = true;
            currentTask.execute();
        }
    }

    public static AllResManager getInstance(){
        return AllResManager.InstanceHolder.instance;
    }

    public void clearAllCache() {
        Context context = AppInitHelper.getContext();
        GiftResManager.getInstance().clearCache(context);
        LightUpResManager.getInstance().clearCache(context);
        AdvertiseManager.getInstance().clearCache(context);
        FilterResManager.getInstance().clearFileCache(context);
        StartLiveParamsManager.getInstance().reset();
        StartLiveParamsCache.getInstance().clear();
        LiveMatchManager.getInstance().reset();
        EntranceConfigManager.getInstance().clearConfig();
    }

    public void initInstances() {
        GiftResManager.getInstance();
        LightUpResManager.getInstance();
        AdvertiseManager.getInstance();
        GestureManager.getInstance();
        FilterResManager.getInstance();
        RoomVersionManager.getInstance();
        LiveMatchManager.getInstance();
        VideoEnhanceHelper.getInstance();
    }

    public void resetAll() {
        GiftResManager.getInstance().clearInvalidRes();
        AdvertiseManager.getInstance().clearInvalidFiles();
        GestureManager.getInstance().clearInvalidGestureRes();

        started = false;
        // The queue and running flag are reset, but a task already in progress is not stopped and
        // currentTask keeps its value.
        taskQueue.clear();
        running = false;
    }

    public void refreshAll() {
        if (!started) {
            GiftResManager.getInstance().scheduleFetch();

            AdvertiseManager.getInstance().fetchIfNeeded();

            ShareTextManager.getInstance().refresh();

            started = true;
        } else {
            int giftVersion = RemoteConfig.getInstance().getGiftVersion();
            GiftResManager.getInstance().refreshIfVersionOlder(giftVersion);

            int shareTextVersion = RemoteConfig.getInstance().getShareTextVersion();
            ShareTextManager.getInstance().refreshIfOutdated(shareTextVersion);
        }
        // 检查礼物点亮资源版本
        int lightVer = RemoteConfig.getInstance().getLightUpVersion();
        // The light-up, gesture and filter checks run on every call, whether or not started was
        // set.
        LightUpResManager.getInstance().refreshIfNewer(lightVer);

        // 检查手势特效资源版本
        int gestureVersion = RemoteConfig.getInstance().getGestureVersion();
        GestureManager.getInstance().checkVersion(gestureVersion);

        // 检查美颜滤镜资源版本
        int version = RemoteConfig.getInstance().getBeautyFilterVersion();
        FilterResManager.getInstance().loadFromServer(version);
    }

    public synchronized void onTaskCompleted() {
        // Proceeds when no task has run yet or the current one reports finished; a call while it
        // is still unfinished changes nothing.
        if (currentTask == null || (currentTask != null && currentTask.isFinished())) {
            running = false;
            runNext();
        }
    }

    /**
     * 提交task，与正在执行且未完成的task相同时忽略
     */
    public synchronized void submit(ResourceTask task) {
        if (task == null) {
            return;
        }
        // A task with the same name as an unfinished current task is dropped. If the name is
        // already queued, the given task runs at once and the queued one is removed. For example,
        // with "gift" queued, submitting "gift" runs it now and the queue shrinks by one.
        if (currentTask != null && currentTask.equals(task) && !currentTask.isFinished()) {
            return;
        } else if (taskQueue.contains(task)) {
            // 已存在于待执行队列中，则立即执行一次
            executeTaskImmediately(task);
            return;
        }
        taskQueue.offer(task);
        // Otherwise the task is queued, and it starts immediately only when nothing is running.
        runNext();
    }
}
