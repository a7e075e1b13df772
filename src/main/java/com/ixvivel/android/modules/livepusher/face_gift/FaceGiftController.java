/*
 * Runs the face controller that renders face gifts onto the pusher's video filter. initConfigure
 * stores the filter, frame size and beauty proxy, then either builds the controller at once or
 * saves a pending init task. If a controller exists or is still stopping, the stop callback runs
 * that task after the asynchronous stop completes. Gifts play immediately when idle or wait in a
 * GiftQueue while isPlaying is set, and each end-of-play callback pulls the next one. An FPS
 * monitor and a filter tester judge whether the device keeps up, and their outcome is saved
 * through FaceGiftResManager as a face check result with a beauty level.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.os.CountDownTimer;

import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;
import com.ixvivel.facealignment.FaceController;
import com.ixvivel.facealignment.FaceControllerImpl;
import com.ixvivel.facealignment.FaceFpsMonitor;
import com.ixvivel.facealignment.FilterTester;
import com.ixvivel.facealignment.entity.Face;
import com.ixvivel.facealignment.entity.Gift;

import app.settings.RemoteConfig;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.common.AppUtils;

import com.pribevel.network.protocol.GuestInfoManager;

public class FaceGiftController {

    String logTag = "FaceGiftManager";
    private FaceController faceController;
    FilterEditable filterEditable;
    /**
     * Set when a gift is handed to the controller, and cleared when the queue drains or a stop
     * completes. It is volatile so writes made in controller callbacks are seen by the thread that
     * next reads it.
     */
    volatile boolean isPlaying = false;
    /**
     * True from the stop() request until its onStop callback. It blocks a second stop and makes
     * initConfigure defer creation.
     */
    private volatile boolean isStopping = false;
    /**
     * Saved by initConfigure when a controller cannot be built yet. The stop callback consumes it
     * and then clears it.
     */
    private PendingInitTask pendingInitTask;
    /**
     * True only when the remote config value equals 1.
     */
    boolean faceGiftEnabled;

    private BeautyFilterProxy beautyFilter;
    private String faceAlignmentPath;
    private String modelPath;
    private String resourceDir;
    private int width;
    private int height;
    private int frameRate;

    public boolean isTesting = false;
    private FilterTester filterTester;
    /**
     * Default support line; a positive remote value replaces it. The FPS monitor and the filter
     * tester both receive it.
     */
    private float fpsThreshold = 0.9f;
    private boolean faceAlignmentEnabled;
    private FilterTester.OnResultListener filterResultListener;
    private boolean pusherChanging = false;

    private WeakHandler mainHandler;

    FaceFpsMonitor fpsMonitor;
    FaceFpsMonitor.Result lastFpsResult;
    CountDownTimer faceGiftTimer;
    TimerListener timerListener;

    /**
     * Becomes true once the normal-draw measurement is closed, either on the first played gift or
     * when an existing monitor is reattached.
     */
    boolean normalDrawFinished = false;

    /**
     * Replaced by a fresh queue each time a controller is created; gifts from the old queue are
     * carried over.
     */
    GiftQueue giftQueue;
    private WeakHandler delayHandler;

    // Listener
    PlayListener playListener;
    ExpressionDetectListener expressionListener;
    FaceStopListener stopListener;
    GiftCallback giftCallback;

    public int faceMode = 0;

    /**
     * The handlers and the queue exist before loadResources runs. For example, a remote support
     * line of 0 keeps the threshold at 0.9, while 0.8 sets it to 0.8.
     */
    public FaceGiftController() {
        this.mainHandler = new WeakHandler();
        this.giftQueue = new GiftQueue();
        this.delayHandler = new WeakHandler();
        this.faceGiftEnabled = RemoteConfig.getInstance().getReportEveryGift() == 1;
        float threshold = (float) RemoteConfig.getInstance().getSupportLine();
        if (threshold > 0) {
            this.fpsThreshold = threshold;
        }
        loadResources();
    }

    private void createFaceController() {
        // Without both paths the controller cannot load alignment. Nothing is built, and later
        // playFaceGift calls only log an event.
        if (faceAlignmentPath == null || modelPath == null) {
            return;
        }
        Logger.debug(logTag, "newFaceController", null);
        // Builds only when no controller exists, so a repeated call with a live controller does
        // nothing.
        if (faceController == null) {
            faceController = FaceControllerImpl.build(AppHelper.getContext(),
                    resourceDir, frameRate);
            if (faceController == null) {
                Logger.debug(logTag, "FaceControllerImpl.build -> null == mFaceController", null);
                AppLogger.logEvent(AppHelper.getContext(),
                        null,
                        "facegift",
                        "newFaceController",
                        null,
                        "FaceControllerImpl build failed",
                        null);
                return;
            }
            // The frame size must be set with prepare before the alignment model is loaded.
            faceController.prepare(width, height);
            // On load failure, the half-built controller goes through releaseFaceController. Its
            // stop callback then also runs any pending init task.
            if (!faceController.loadFaceAlignment(faceAlignmentPath)) {
                Logger.debug(logTag, "loadFaceAlignment failed", null);
                releaseFaceController();
                AppLogger.logEvent(AppHelper.getContext(),
                        null,
                        "facegift",
                        "newFaceController",
                        null,
                        "loadFaceAlignment falied",
                        null);
                return;
            }
            if (filterEditable != null) {
                Logger.debug(logTag,
                        AppUtils.newBuilderString("initFaceController success ").append(
                                filterEditable.getClass().getSimpleName()).toString(),
                        null);
            }
            if (faceController != null) {
                faceController.addOnPlayListener(new FacePlayListener(this));
            }
            if (faceController != null) {
                faceController.setCallback(new FaceErrorCallback(this));
            }
            if (faceController != null) {
                faceController.setExpressionDetectListener(new com.ixvivel.android.modules.livepusher.face_gift.ExpressionDetectListener(this));
            }
            // Gifts that were waiting for the previous controller move in dequeue order into a new
            // queue, with the current filter attached. GiftQueue.enqueue drops any gift equal to
            // one already waiting.
            GiftQueue oldQueue = giftQueue;
            giftQueue = new GiftQueue();
            if (oldQueue != null) {
                for (com.ixvivel.facealignment.entity.Gift gift = oldQueue.dequeue();
                     gift != null;
                     gift = oldQueue.dequeue()) {
                    gift.setEditable(filterEditable);
                    giftQueue.enqueue(gift);
                }
            }
            // A monitor left from an earlier controller is reattached and its normal-draw phase
            // closed once. Otherwise a new monitor is built on the beauty filter, and a
            // DrawFrameTimer of 10000 ms with 500 ms ticks starts.
            FaceFpsMonitor monitor = fpsMonitor;
            if (monitor != null) {
                faceController.startFaceFpsMonitor(monitor);
                if (!normalDrawFinished) {
                    fpsMonitor.finishGetNormalDrawFrame();
                    normalDrawFinished = true;
                }
            } else if (faceController != null && beautyFilter != null) {
                fpsMonitor = new FaceFpsMonitor(beautyFilter, fpsThreshold, true, new FaceFpsListener(this));
                Logger.debugFormat(AppUtils.appendTwoStrings(new StringBuilder(), logTag, " startFaceGiftFpsMonitor"),
                        new Object[0]);
                faceController.startFaceFpsMonitor(fpsMonitor);
                // Cancelling the previous timer first keeps a single timer bound to faceGiftTimer.
                CountDownTimer countDownTimer = faceGiftTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    faceGiftTimer = null;
                }
                faceGiftTimer = new DrawFrameTimer(this, 10000L, 500L).start();
            }
            Logger.debug(logTag,
                    AppUtils.newBuilderString("delayPlayFaceGiftInQueue queue size:").append(
                            giftQueue.size()).toString(),
                    null);
            // All earlier delayed tasks are dropped, so only one PlayQueueRunnable is pending, and
            // it runs 3000 ms after the latest creation.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new PlayQueueRunnable(this), 3000L);
        }
    }

    /**
     * The paths change only when prepareConfigPaths succeeds; otherwise the earlier values stay.
     * An empty gift pack URL is stored as null before it reaches FaceControllerImpl.build.
     */
    public void loadResources() {
        if (FaceGiftResManager.getInstance().prepareConfigPaths()) {
            faceAlignmentPath = FaceGiftResManager.InstanceHolder.instance.detectorConfigPath;
            modelPath = FaceGiftResManager.InstanceHolder.instance.modelPath;
            resourceDir = FaceGiftResManager.InstanceHolder.instance.getGiftPackUrl();
            if (resourceDir.isEmpty()) {
                this.resourceDir = null;
            }
        }
    }

    /**
     * Returns early when there is no controller or a stop is already under way, so each controller
     * gets one stop request. Stopping is asynchronous: the fields change only inside onStop.
     */
    public void releaseFaceController() {
        if (faceController == null || isStopping) {
            return;
        }
        Logger.debug(logTag, "releaseFaceController()", null);
        isStopping = true;
        faceController.stop(new FaceController.OnStopListener() {
            @Override
            public void onStop() {
                Logger.debug(FaceGiftController.this.logTag, "FaceController销毁完成", null);
                // The field is cleared before the pending task runs, because createFaceController
                // builds only when faceController is null.
                FaceGiftController.this.faceController = null;
                if (FaceGiftController.this.pendingInitTask != null) {
                    FaceGiftListenerAdapter faceGiftListenerAdapter =
                            (FaceGiftListenerAdapter) FaceGiftController.this.pendingInitTask;
                    // Rebuilds using the filter, size and frame rate that the latest initConfigure
                    // stored.
                    faceGiftListenerAdapter.controller.createFaceController();
                    faceGiftListenerAdapter.controller.pendingInitTask = null;
                }
                FaceGiftController.this.isStopping = false;
                FaceGiftController.this.isPlaying = false;
            }
        });
        if (filterEditable != null) {
            Logger.debug(logTag,
                    AppUtils.newBuilderString("releaseFaceController success ").append(
                            filterEditable.getClass().getSimpleName()).toString(),
                    null);
        }
    }

    /**
     * Releases the controller only when the resource manager reports face alignment as disabled.
     */
    public void releaseIfUnused() {
        if (!FaceGiftResManager.getInstance().isFaceAlignmentEnabled()) {
            releaseFaceController();
        }
    }

    /**
     * There are three cases. If a stop is in progress, it waits for it. If a controller is live,
     * it saves a pending task and requests a stop, so the new controller is built in the stop
     * callback. Otherwise it builds now.
     */
    public void initConfigure(int mode, FilterEditable filterEditable, int width, int height, int frameRate, BeautyFilterProxy beautyFilter) {
        Logger.println(3, logTag, "initConfigure", null);
        this.filterEditable = filterEditable;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.faceMode = mode;
        this.beautyFilter = beautyFilter;
        this.faceAlignmentEnabled = FaceGiftResManager.getInstance().isFaceAlignmentEnabled();
        if (isStopping) {
            Logger.println(3, logTag, "isOnStoppingFaceController waiting", null);
            Logger.debug(logTag, "delayNewFaceController()", null);
            pendingInitTask = new FaceGiftListenerAdapter(this);
        } else if (faceController != null) {
            Logger.println(3, logTag, "mFaceController != null waiting", null);
            Logger.debug(logTag, "delayNewFaceController()", null);
            pendingInitTask = new FaceGiftListenerAdapter(this);
            releaseFaceController();
        } else {
            Logger.println(3, logTag, "newFaceController()", null);
            createFaceController();
        }
    }

    // Plays the next queued gift, or reports the end of playback when the queue is empty.
    void playFaceGiftInQueue() {
        Gift gift = giftQueue.dequeue();
        if (gift != null) {
            // The gift starts first. The host then restarts hint message 100 and slides out the
            // current banner, and GiftPlayTask shows this gift once the slide-out ends.
            playFaceGift(gift);
            GiftCallback callback = giftCallback;
            if (callback != null) {
                HostGiftCallback hostGiftCallback = (HostGiftCallback) callback;
                if (hostGiftCallback.delegate.isActivityActive()) {
                    hostGiftCallback.delegate.hintHandler.removeMessages(100);
                    hostGiftCallback.delegate.hintHandler.sendEmptyMessage(100);
                    hostGiftCallback.delegate.faceGiftPresenter.hide(new GiftPlayTask(hostGiftCallback, gift));
                }
            }
            String name = gift.getName() != null ? gift.getName() : "";
            Logger.debug(logTag, "playFaceGiftInQueue: " + name, null);
        } else {
            // An empty queue ends playback. The listener gets null for both faces, which makes
            // HostPlayListener hide the expression hint after the slide-out.
            isPlaying = false;
            PlayListener listener = playListener;
            if (listener != null) {
                ((HostPlayListener) listener).onFacePlay(null, null);
                Logger.debug(logTag, "notifyFaceAnimStop mOnPlayFaceEndListener", null);
            }
        }
    }

    /**
     * Gifts are dropped until initConfigure has supplied a filter. When idle, a gift plays
     * directly and skips the queue; otherwise it waits, and duplicates are dropped by GiftQueue.
     */
    public void queueGift(Gift gift) {
        if (gift == null || filterEditable == null) {
            return;
        }
        gift.setEditable(filterEditable);
        if (!isPlaying) {
            playFaceGift(gift);
            Logger.debug(logTag, "queueFaceGift playFaceGift", null);
            return;
        }
        giftQueue.enqueue(gift);
        Logger.debug(logTag, "queue.addGift(face)", null);
    }

    public void setPusherChanging(boolean changing) {
        this.pusherChanging = changing;
    }

    public void setExpressionListener(ExpressionDetectListener listener) {
        this.expressionListener = listener;
    }

    // Notifies the play listener that a face finished and moves on to the next queued gift.
    void onFacePlayEnd(Face face) {
        // The next gift is taken before notifying, so the listener receives both the face that
        // ended and the one about to play.
        Gift gift = giftQueue.dequeue();
        PlayListener listener = playListener;
        if (listener != null) {
            ((HostPlayListener) listener).onFacePlay(face, gift);
        }
        if (gift != null) {
            playFaceGift(gift);
        } else {
            isPlaying = false;
        }
    }

    /**
     * Skipped while the pusher is changing. It also needs a live controller and both model paths,
     * otherwise nothing starts and the listener is never stored.
     */
    public void startFilterTester(FilterTester.OnResultListener listener) {
        if (pusherChanging) {
            return;
        }
        if (faceController != null && faceAlignmentPath != null && modelPath != null) {
            filterResultListener = listener;
            filterTester = FilterTester.build(AppHelper.getContext(),
                    beautyFilter,
                    faceController,
                    filterEditable,
                    frameRate,
                    fpsThreshold,
                    new FilterTester.Model(width,
                            height,
                            resourceDir,
                            faceAlignmentPath,
                            null,
                            modelPath));
            boolean start = filterTester.start(
                    new FilterTester.OnResultListener() {
                        @Override
                        public void onResult(
                                com.ixvivel.facealignment.FilterTester.Result result,
                                String serialNo) {
                            Logger.println(3, FaceGiftController.this.logTag, "mFilterTester onResult", null);
                            // If the pusher changed while the test ran, the result is discarded.
                            // The controller is released unless alignment is enabled, and the
                            // caller's listener is not told.
                            if (FaceGiftController.this.pusherChanging) {
                                FaceGiftController.this.releaseIfUnused();
                                Logger.println(3, FaceGiftController.this.logTag, "agora pusher change,ignore test result", null);
                                return;
                            }
                            if (result != null) {
                                FaceGiftController.this.onFilterResult(result);
                                String message = serialNo == null ? "" : serialNo;
                                Logger.println(3, FaceGiftController.this.logTag, message, null);
                                Logger.println(3, FaceGiftController.this.logTag, "mFilterTester success", null);
                            } else {
                                // A null result means the test failed: the controller is released
                                // unless alignment is enabled, and the caller still receives the
                                // null result.
                                FaceGiftController.this.releaseIfUnused();
                                Logger.println(3, FaceGiftController.this.logTag, "mFilterTester failed", null);
                            }
                            if (FaceGiftController.this.filterResultListener != null) {
                                FaceGiftController.this.filterResultListener.onResult(result, serialNo);
                            }
                        }
                    });
            // Set whatever start returned; only reset clears it.
            isTesting = true;
            Logger.debug(logTag, "mFilterTester.start ret: " + start, null);
        }
    }

    /**
     * An effect level of 0 maps to beauty level 2, and any other value maps to 1; for example,
     * effectLevel 3 saves level 1. The controller is released only when neither the config nor the
     * tester enables alignment.
     */
    public void onFilterResult(FilterTester.Result result) {
        int beautyLevel = result.effectLevel == 0 ? 2 : 1;
        if (!faceAlignmentEnabled && !result.enableFaceAlignment) {
            releaseFaceController();
        }
        saveFaceCheckResult(result.enableFaceAlignment,
                beautyLevel,
                GuestInfoManager.getInstance().getCloudTime());
    }

    /**
     * The result is stored with the cloud time supplied by the caller, not the device clock.
     */
    private void saveFaceCheckResult(boolean enableFaceAlignment, int beautyLevel, long cloudTime) {
        FaceGiftResManager.FaceCheckResult faceCheckResult = new FaceGiftResManager.FaceCheckResult();
        faceCheckResult.enableFaceAlignment = enableFaceAlignment;
        faceCheckResult.beautyLevel = beautyLevel;
        faceCheckResult.time = cloudTime;
        FaceGiftResManager.getInstance().saveCheckResult(faceCheckResult);
    }


    /**
     * The first gift ends the normal-draw measurement: the draw timer is cancelled and the monitor
     * finishes its baseline. This happens whether or not a controller exists.
     */
    public void playFaceGift(Gift gift) {
        if (!normalDrawFinished) {
            CountDownTimer countDownTimer = faceGiftTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                faceGiftTimer = null;
            }
            FaceFpsMonitor monitor = fpsMonitor;
            if (monitor != null) {
                monitor.finishGetNormalDrawFrame();
            }
            normalDrawFinished = true;
        }
        if (faceController != null) {
            faceController.play(gift);
            isPlaying = true;
            Logger.debug(logTag,
                    AppUtils.newBuilderString("mFaceController.queue success ").append(
                            filterEditable != null ? filterEditable.getClass().getSimpleName() : " ").toString(),
                    null);
            return;
        }
        FilterEditable filterEditable = this.filterEditable;
        String simpleName =
                filterEditable != null ? filterEditable.getClass().getSimpleName() : " ";
        AppLogger.logEvent(AppHelper.getContext(),
                null,
                "facegift",
                "playFaceGift",
                null,
                "FaceController null",
                simpleName);
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setStopListener(FaceStopListener listener) {
        this.stopListener = listener;
    }

    public void setGiftCallback(GiftCallback callback) {
        this.giftCallback = callback;
    }

    /**
     * The last FPS monitor result is saved with the same beauty mapping as onFilterResult before
     * everything is torn down.
     */
    public void reset() {
        FaceFpsMonitor.Result result = lastFpsResult;
        if (result != null) {
            saveFaceCheckResult(result.enableFaceAlignment,
                    lastFpsResult.effectLevel == 0 ? 2 : 1,
                    GuestInfoManager.getInstance().getCloudTime());
            AppLogger.logEvent(AppHelper.getContext(),
                    null,
                    "facegift",
                    "fpsmonitor",
                    null,
                    "record result",
                    lastFpsResult.toString());
        }
        // The stop is requested before the queue is cleared, so carried-over gifts are not
        // replayed by a pending init.
        releaseFaceController();
        giftQueue.clear();
        mainHandler.removeCallbacksAndMessages(null);
        isTesting = false;
        isPlaying = false;
        // The flag stays set only while a stop is still outstanding, meaning the controller has
        // not been cleared yet.
        isStopping = isStopping && faceController != null;
        pusherChanging = false;
        CountDownTimer countDownTimer = faceGiftTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            faceGiftTimer = null;
        }
    }

    /**
     * These empty listener types are implemented by the Host classes; the controller casts back to
     * those classes to call them.
     */
    public interface ExpressionDetectListener {

    }

    public interface FaceStopListener {

    }

    public interface GiftCallback {

    }

    public interface PendingInitTask {

    }

    public interface PlayListener {

    }

    public interface TimerListener {

    }
}
