/*
 * Shows a live-stream player in a small floating window, either as a system overlay (mode 10, one
 * shared instance) or as a view inside an activity's content frame (mode 11, a new instance per
 * call), and removes it again. attach or init measures the screen, builds size and position from
 * the video dimensions and any params saved at the last dismiss, adds the view, attaches the
 * shared player wrapper, and posts a 300 ms first-draw check and a 12 s timeout. While showing,
 * the instance listens on EventBus for background changes, network changes and stream status. It
 * either retries playback up to six times or shows an error and schedules a 2 s hide. dismiss
 * undoes all of this and must run before an instance can be shown again, because init returns
 * early while isShowing is set.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom.video.statistics.WatchTimeStatistics;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.nono.widget.VideoTextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatWindowViewManager {

    /**
     * Read without the lock by the posted checks and the event handler. It is set true before the
     * view is built and cleared first thing in dismiss, which turns dismiss and every posted check
     * into a no-op once cleared.
     */
    volatile boolean isShowing = false;

    // 10 system overlay window, 11 window inside the activity
    private int viewMode;

    private BaseActivity activity;
    private FrameLayout contentContainer;
    /**
     * Value 2 centers a fresh window, forces mode 11 in init, and makes stopLiveService and the
     * background handlers return early; any other value keeps the bottom-right default.
     */
    int openFrom = 1;

    FloatWindowControl floatView;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int videoMargin;
    /**
     * Ratio last applied by onVideoSizeChanged; a repeat of the same positive ratio is ignored
     * there.
     */
    private float lastRatio;

    private FloatViewParams floatParams;

    // 1 succeeded, 2 failed, 0 unknown
    private int preconnectResult = 0;
    /**
     * Static, so the shared overlay instance and every in-activity instance count together;
     * resetFloatView and each timeout-driven reset set it back to zero.
     */
    private static int sRetryCount;
    private VideoTextureRenderView.SurfaceCallback renderListener = null;

    private WindowManager windowManager;

    /**
     * These five runnables are built once in the constructor, so the same reference can be removed
     * before it is posted again, keeping at most one pending copy of each.
     */
    private final Runnable delayedReplay;
    private final Runnable firstDrawCheck;
    private final Runnable timeoutCheck;
    private final Runnable retryCheck;
    private final Runnable hideRunnable;
    /**
     * Guards the retry and error paths (handleRetry, updateProgress, resumePlayback); the
     * synchronized methods lock the instance itself, so the two kinds of lock don't exclude each
     * other.
     */
    private final Object lock = new Object();
    private Context context;

    /**
     * Set when playback needs a replay once the network returns; onNetworkChanged schedules the
     * replay while it is set, and resumePlayback and dismiss clear it.
     */
    private boolean retryPending = false;
    private WeakHandler handler;
    /**
     * Makes onAppBackground act once per background period; cleared when the Boolean background
     * event reports false.
     */
    private boolean handled;

    /**
     * Replay attempts since the last reset; handleRetry stops scheduling replays once this reaches
     * MAX_RETRY.
     */
    int retryCount = 0;
    private static final int MAX_RETRY = 6;

    public interface FloatDismissListener {
        void onDismiss();
    }

    private FloatDismissListener floatListener;

    private FloatPlayerWrapper.PlayerEventCallback playerListener;


    private FloatWindowViewManager() {
        new Gson();

        // Runs 300 ms after the view is shown. If voice-only mode is on and the player is ready,
        // or video has drawn its first frame, it cancels the pending timeout and calls
        // resetFloatView. Otherwise it only hides the loading indicator and leaves the 12 s
        // timeout armed.
        firstDrawCheck = new Runnable() {
            @Override
            public void run() {
                if (!isShowing) {
                    return;
                }

                if (AudioOnlyState.getInstance().isVoiceOnly()) {
                    if (FloatPlayerWrapper.InstanceHolder.INSTANCE.isPlayerReady()) {
                        if (floatView != null) {
                            ((View) floatView).removeCallbacks(timeoutCheck);
                        }
                        resetFloatView();
                    } else {
                        if (floatView != null) {
                            floatView.hideLoading();
                        }
                    }

                } else {
                    boolean hasFirstDrawToScreen =
                            FloatPlayerWrapper.InstanceHolder.INSTANCE.isFirstFrameDrawn();
                    Logger.debug("dq-fw hasFirstDrawToScreen1=" + hasFirstDrawToScreen);
                    if (!hasFirstDrawToScreen) {
                        if (floatView != null) {
                            floatView.hideLoading();
                        }
                    } else {
                        if (floatView != null) {
                            ((View) floatView).removeCallbacks(timeoutCheck);
                        }
                        resetFloatView();
                    }
                }
            }
        };

        // gives up the window when nothing was drawn in time
        timeoutCheck = () -> {
            if (!isShowing) {
                return;
            }

            // The readiness test matches firstDrawCheck: voice-only waits for the player, video
            // waits for the first frame.
            if (AudioOnlyState.getInstance().isVoiceOnly()) {
                if (FloatPlayerWrapper.InstanceHolder.INSTANCE.isPlayerReady()) {
                    resetFloatView();
                } else {
                    dismiss();
                    // The counter is raised before it is tested against 1, so each failed timeout
                    // dismisses the window, calls resetAndPause and zeroes the counter again.
                    sRetryCount += 1;
                    if (sRetryCount >= 1) {
                        FloatWindowManager.getInstance().resetAndPause();
                        sRetryCount = 0;
                    }
                }
            } else {
                if (!FloatPlayerWrapper.InstanceHolder.INSTANCE.isFirstFrameDrawn()) {
                    dismiss();
                    sRetryCount += 1;
                    if (sRetryCount >= 1) {
                        FloatWindowManager.getInstance().resetAndPause();
                        sRetryCount = 0;
                    }
                } else {
                    resetFloatView();
                }
            }
        };

        // network retry
        retryCheck = () -> {
            if (!isShowing) {
                return;
            }

            // Runs 3 s after a network loss. If the wrapper is still active, the stream is treated
            // as ended: the service stops, playback pauses and onLiveEnded shows the error and
            // schedules the hide. Otherwise the view is only reset.
            if (FloatPlayerWrapper.InstanceHolder.INSTANCE.isActive()) {
                stopLiveService();
                FloatWindowManager.getInstance().pause();
                onLiveEnded();
            } else {
                resetFloatView();
            }
        };

        // Posted by scheduleHide; dismiss clears it together with all other handler messages.
        hideRunnable = this::dismiss;

        // Handed to the player wrapper in showFloat; getController returns this instance.
        playerListener = new FloatPlayerWrapper.PlayerEventCallback() {
            @Override
            public FloatWindowViewManager getController() {
                return FloatWindowViewManager.this;
            }

            @Override
            public void onPlayerInfo(IMediaPlayer mp, int what, int extra, Object data) {
                switch (what) {
                    // video rendering started
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // Starts watch-time counting for the room the manager currently holds.
                        WatchTimeStatistics.getInstance().startWatch(
                                FloatWindowManager.getInstance().getRoomId());
                        break;

                    // audio rendering started
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        // Audio start is counted only when voice-only mode is on.
                        if (AudioOnlyState.getInstance().isVoiceOnly()) {
                            WatchTimeStatistics.getInstance().startWatch(
                                    FloatWindowManager.getInstance().getRoomId());
                        }
                        break;

                    // preconnect result
                    case 10500:
                        // Extra 1 is stored as success (1) and extra 0 as failure (2); any other
                        // value leaves the stored result unchanged.
                        if (extra == 1) {
                            preconnectResult = 1;
                        } else if (extra == 0) {
                            preconnectResult = 2;
                        }
                        break;
                }
            }
        };

        FloatWindowViewManager self = this;
        // Posted 500 ms ahead by scheduleRetry.
        delayedReplay = () -> self.resumePlayback();

        handled = false;
        handler = new WeakHandler();

        // The surface listener comes from the shared player wrapper and is passed to whichever
        // view initFloatView builds.
        renderListener = FloatPlayerWrapper.InstanceHolder.INSTANCE.getSurfaceListener();
    }

    public FloatWindowControl getFloatView() {
        return floatView;
    }

    /**
     * With network, up to MAX_RETRY (6) replays are scheduled, each 500 ms later through
     * scheduleRetry; the seventh call shows the error at once and ends the session. Without
     * network, only the first call sets retryPending and shows the error with delay 100, so later
     * calls wait for onNetworkChanged to replay.
     */
    void handleRetry(int progress) {
        synchronized (lock) {
            boolean networkConnected = CommonUtils.isNetworkAvailable(AppInitHelper.getContext());
            if (networkConnected) {
                if (retryCount < MAX_RETRY) {
                    retryCount += 1;
                    scheduleRetry();
                    return;
                }

                updateProgress(progress, 0);
            } else {
                if (!retryPending) {
                    retryPending = true;
                    // set error.
                    updateProgress(progress, 100);
                }
            }
        }
    }

    /**
     * Shows the error, then ends the session: the hide runs in 2 s, the fetched lines are cleared
     * and the service stops.
     */
    private void updateProgress(int progress, int delay) {
        synchronized (lock) {
            if (floatView != null) {
                floatView.showError(progress, delay);
            }

            scheduleHide();
            LiveUrlFetcher.clearLines();
            stopLiveService();
        }
    }

    /**
     * The ratio is width/height when the wrapper reports landscape and height/width otherwise.
     * Example with screenWidth 1080 and ratio 1.75: minWidth 288 and maxWidth 540, so width
     * becomes 288 plus margin and height (int)(288*1.75)=504 plus margin. The new size is pushed
     * to the view and stored in the wrapper, so the next window starts from it.
     */
    final synchronized void onVideoSizeChanged(int videoWidth, int videoHeight) {

        float ratio;
        if (FloatPlayerWrapper.InstanceHolder.INSTANCE.isLandscape()) {
            ratio = (videoWidth * 1.0f) / videoHeight;
        } else {
            ratio = (videoHeight * 1.0f) / videoWidth;
        }

        Log.d("dq-fw", "sizeChanged videoWidth=" + videoWidth + ",videoHeight="
                + videoHeight  + ",lastRatio=" + lastRatio + ",ratio=" + ratio);

        // Only a repeat of the last positive ratio is skipped here; the params check below catches
        // a ratio the view already has.
        if (ratio > 0 && ratio == lastRatio) {
            return;
        }

        if (floatView == null) {
            return;
        }

        FloatViewParams lastParams = floatView.getParams();

        if (lastParams != null) {
            if (lastParams.mRatio == ratio) {
                // Records the ratio so the next identical call returns at the earlier, cheaper
                // check.
                lastRatio = ratio;
                Log.d("dq-fw", "sizeChanged2 same params " + lastParams);
                return;
            }

            int maxWidth;
            int minWidth;
            // Wide content gets between 200/750 and 1/2 of the screen width, tall content between
            // 1/2 and 3/4.
            if (ratio > 1) {
                minWidth = (int) (screenWidth * 1.0f * 200 / 750);
                maxWidth = screenWidth / 2;
            } else {
                minWidth = (int) (screenWidth * 1.0f / 2);
                maxWidth = screenWidth * 3 / 4;
            }

            lastParams.mMaxWidth = maxWidth;
            lastParams.mMinWidth = minWidth;

            int width;
            int height;

            if (lastParams.mRatio == ratio) {
                width = lastParams.width;
                height = lastParams.height;
            } else {
                // On a ratio change the window resizes to the minimum width plus margin,
                // discarding the previous width.
                height = (int) (minWidth * ratio) + videoMargin;
                width = minWidth + videoMargin;
            }

            if (width < lastParams.mMinWidth) {
                width = lastParams.mMinWidth + videoMargin;
                height = (int) (lastParams.mMinWidth * ratio) + videoMargin;
            }

            Log.d("dq-fw", "sizeChanged width2=" + width + ",height=" + height);

            lastParams.width = width;
            lastParams.height = height;
            lastParams.contentWidth = width;
            lastParams.mRatio = ratio;
            lastParams.videoViewMargin = videoMargin;

            floatView.updateParams(lastParams);
            lastRatio = ratio;
            FloatPlayerWrapper.InstanceHolder.INSTANCE.setViewParams(lastParams);
        }
    }

    /**
     * Clears both retry counters and every pending handler message, including a queued replay,
     * retryCheck or hide. It then puts the view back into its loading state with empty status
     * text. The first-draw and timeout checks are posted on the view, not this handler, so they
     * stay armed.
     */
    private synchronized void resetFloatView() {
        retryCount = 0;
        sRetryCount = 0;
        handler.removeCallbacksAndMessages(null);
        if (floatView != null) {
            floatView.showLoading();
            floatView.setStatusText("");
        }
    }

    /**
     * Sizes the window from the wrapper's video dimensions, where a height not above the width
     * counts as landscape. With params saved by a previous dismiss, the old position is kept and
     * the old width reused, unless it is below the new minimum or a tall window now shows wide
     * video. Without saved params, the window starts at minimum width in the bottom-right corner,
     * lifted 64 dp from the bottom, or centered when openFrom is 2.
     */
    private FloatViewParams buildLayoutParams() {
        FloatViewParams result = new FloatViewParams();

        // In mode 11 the status bar height is added to this 64 dp bottom gap.
        int marginY = ScreenUtils.dp2px(AppInitHelper.getContext(), 64.0f);

        if (viewMode == 11) {
            marginY += statusBarHeight;
        }

        int videoHeightOrig = FloatPlayerWrapper.InstanceHolder.INSTANCE.getVideoHeight();
        int videoWidthOrig = FloatPlayerWrapper.InstanceHolder.INSTANCE.getVideoWidth();

        int minWidth;
        int maxWidth;
        // Landscape
        if (videoHeightOrig <= videoWidthOrig) {
            minWidth = (int) (screenWidth * 1.0f * 200 / 750);
            maxWidth = screenWidth / 2;
        } else {
            minWidth = (int) (screenWidth * 1.0f / 2);
            maxWidth = screenWidth * 3 / 4;
        }

        result.mMaxWidth = maxWidth;
        result.mMinWidth = minWidth;

        // Here the ratio is always width/height, whatever the orientation; float division means a
        // zero height gives infinity or NaN instead of an exception.
        float ratio = (videoWidthOrig * 1.0f)  / videoHeightOrig;

        int fullHeight = (int) (minWidth * ratio) + videoMargin;
        int fullWidth = minWidth + videoMargin;

        FloatViewParams lastParams = FloatPlayerWrapper.InstanceHolder.INSTANCE.getViewParams();

        if (lastParams != null) {
            Log.d("dq-fw", "init lastParams=" + lastParams.toString());
            int width;
            int height;
            if (lastParams.width >= result.mMinWidth) {
                // last window portrait, video now landscape.
                if (lastParams.mRatio < 1 && ratio > 1) {
                    // new layout else keep
                    width = result.mMinWidth + videoMargin;
                    height = (int) (result.mMinWidth * ratio) + videoMargin;
                } else {
                    width = lastParams.width;
                    // Height follows the saved width at the new ratio.
                    height = (int) (width * ratio);
                }

            } else {
                width = result.mMinWidth + videoMargin;
                height = (int) (result.mMinWidth * ratio) + videoMargin;
            }

            result.width = width;
            result.height = height;

            result.contentWidth = width;
            result.x = lastParams.x;
            result.y = lastParams.y;
            // keep last position.
        } else {
            result.width = fullWidth;
            result.height = fullHeight;

            result.contentWidth = fullWidth;
            // Example: screen 1080x1920, margin 0, minWidth 288 and ratio 1.75 give a 288x504
            // window at x 792 and y 1920-504-marginY.
            result.x = screenWidth - fullWidth;
            result.y = screenHeight - fullHeight - marginY;
            result.floatFrom = 1;
            // Centers the window and marks floatFrom 2 in place of the corner placement.
            if (openFrom == 2) {
                result.x = (screenWidth - fullWidth) / 2;
                result.y = (screenHeight - fullHeight) / 2;

                result.floatFrom = 2;

            }
        }

        result.screenWidth = screenWidth;
        result.screenHeight = screenHeight;

        result.videoViewMargin = videoMargin;
        result.mRatio = ratio;
        result.statusBarHeight = statusBarHeight;
        result.hostPic = FloatWindowManager.getInstance().getAnchorPicUrl();

        return result;
    }

    /**
     * Each call returns a fresh in-activity instance (mode 11), unlike getSystemInstance, which
     * returns the shared one.
     */
    public static FloatWindowViewManager createCommonFloat() {
        FloatWindowManager.disableMiniWindow();

        FloatWindowViewManager instance = new FloatWindowViewManager();
        instance.viewMode = 11;
        return instance;
    }

    /**
     * Returns the one shared instance and sets overlay mode on every call, so it also switches the
     * shared instance back to mode 10 if init had set 11.
     */
    public static FloatWindowViewManager getSystemInstance() {
        FloatWindowViewManager instance = FloatWindowViewManager.SingletonHolder.INSTANCE;
        instance.viewMode = 10;
        return instance;
    }

    private static class SingletonHolder {
        private static final FloatWindowViewManager INSTANCE = new FloatWindowViewManager();
    }

    /**
     * Does nothing when openFrom is 2 or when there is no application context.
     */
    public void stopLiveService() {
        if (openFrom == 2) {
            return;
        }

        Context context = AppInitHelper.getContext();
        if (context != null) {
            LiveAndSocketService.Companion.setRunning(context, false);
        }
    }

    /**
     * The handled flag is set even when the app turns out not to be in the background, or when
     * openFrom is 2, so later background events are ignored until a foreground event clears it.
     * Unless the background-play-with-locked-screen setting holds, audio-only playback is
     * restarted from the manager's state and the service stops. Otherwise the service is kept
     * running. In both cases the window is then dismissed.
     */
    private void onAppBackground() {
        if (isShowing && !handled) {
            handled = true;

            Context context = AppInitHelper.getContext();
            if (ScreenUtils.isAppBackground(context)) {
                if (openFrom == 2) {
                    return;
                }

                FloatWindowManager.getInstance().checkMiniWindowClose();

                if (!MiniWindowSwitchFragment.isBgPlayAndScreenLocked(context)) {
                    FloatWindowManager.InstanceHolder.INSTANCE.restartAudioOnly(
                            FloatWindowManager.InstanceHolder.INSTANCE.isAudioOnly());
                    stopLiveService();
                } else {
                    LiveAndSocketService.Companion.setRunning(context, true);
                }

                dismiss();
            }
        }
    }

    /**
     * Builds the view for the current mode. Mode 10 adds an overlay window; on failure it clears
     * the view and window manager and throws, and showFloat catches this to clear isShowing. Mode
     * 11 adds the view to the activity's content frame and only logs errors. Afterwards the
     * first-draw check (300 ms, skipped under background play) and the 12 s timeout are posted on
     * the view.
     */
    private void initFloatView() {
        if (viewMode == 10) {

            floatParams = buildLayoutParams();

            try {
                if (context == null) {
                    context = AppInitHelper.getContext();
                }

                windowManager = ScreenUtils.getWindowManager(context);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                params.packageName = context.getPackageName();
                // Not focusable and not touch-modal, so key input and touches outside the window
                // go to what lies beneath; keep-screen-on holds while it is shown.
                params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_SCALED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // TYPE_APPLICATION_OVERLAY is required from Android O onward; older versions use
                // TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }

                params.format = PixelFormat.RGBA_8888;
                // Top-left gravity makes x and y offsets from the screen's top-left corner,
                // matching the values from buildLayoutParams.
                params.gravity = Gravity.START | Gravity.TOP;

                params.width = floatParams.width;
                params.height = floatParams.height;
                params.x = floatParams.x;
                params.y = floatParams.y;

                floatView = new FloatWindowView(context, floatParams, params,
                        renderListener);

                windowManager.addView((View) floatView, params);

                // The live service is started only while the app is in the foreground.
                if (AppForegroundTracker.getInstance().isForeground()) {
                    LiveAndSocketService.Companion.setRunning(context, true);
                }

                Logger.debug("dq-fw,initSystemFloatView success");
            } catch (Exception e) {
                Logger.debug("dq-fw,initSystemFloatView error =" + e.toString());
                floatView = null;
                windowManager = null;
                throw new IllegalStateException(e);
            }
        } else if (viewMode == 11) {

            floatParams = buildLayoutParams();

            try {
                if (activity != null) {

                    floatView = new LiveFloatWindow(activity, floatParams,
                            renderListener);

                    contentContainer = activity.getWindow().getDecorView().
                            getRootView().findViewById(android.R.id.content);

                    contentContainer.addView((LiveFloatWindow) floatView);
                }
            } catch (Exception e) {
                Logger.debug("dq initCommonFloatView error=" + e);
            }
        }

        FloatPlayerWrapper.InstanceHolder.INSTANCE.setActive(true);

        isShowing = true;

        View targetView = (View) floatView;

        if (FloatPlayerWrapper.InstanceHolder.INSTANCE.backgroundPlay) {
            if (floatView != null) {
                floatView.hideLoading();
            }
        } else {
            targetView.removeCallbacks(firstDrawCheck);
            targetView.postDelayed(firstDrawCheck, 300);
        }

        targetView.removeCallbacks(timeoutCheck);

        int delay = 12000;

        targetView.postDelayed(timeoutCheck, delay);

        // In voice-only mode the anchor's picture becomes the cover; otherwise the cover is
        // cleared.
        if (AudioOnlyState.getInstance().isVoiceOnly()) {
            UserEntity user = FloatWindowManager.getInstance().getAnchor();
            String hostPicUrl = null;

            if (user != null) {
                hostPicUrl = DispatcherUrls.resolveImgUrl(user.pic);
            }

            floatView.setCoverImage(hostPicUrl, true);
        } else {
            floatView.setCoverImage("", false);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Dispatches on the event code; nothing is handled while the window is not showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null || !isShowing) {
            return;
        }

        switch (event.getEventCode()) {
            case 53257:
                onLiveStatusChanged();
                break;

            case 8233:
                dismiss();
                break;

            case 53254:
                if (!isShowing) return;

                // The first frame is marked drawn and the view reset only when background play was
                // off; the background-play flag is cleared in both cases.
                if (!FloatPlayerWrapper.InstanceHolder.INSTANCE.backgroundPlay) {
                    FloatPlayerWrapper.InstanceHolder.INSTANCE.setFirstFrameDrawn(true);
                    resetFloatView();
                }

                FloatPlayerWrapper.InstanceHolder.INSTANCE.backgroundPlay = false;

                break;

            case 53262:
                if (!isShowing) return;

                FloatPlayerWrapper.InstanceHolder.INSTANCE.setFirstFrameDrawn(true);
                resetFloatView();

                break;

            case 36866:
                FloatWindowManager.getInstance().restartAudioOnly(false);
                dismiss();
                break;

            // Unless openFrom is 2 or the background-play-with-locked-screen setting holds, stops
            // audio-only playback and the service and closes the window.
            case 24579:
                if (openFrom == 2) {
                    return;
                }
                if (!MiniWindowSwitchFragment.isBgPlayAndScreenLocked(AppInitHelper.getContext())) {
                    FloatWindowManager.getInstance().restartAudioOnly(false);
                    stopLiveService();
                    dismiss();
                }

                break;

            case 24577:
                onAppBackground();
                break;

            case 57352:
                // The data must be a Boolean. True runs the background path. False re-arms it and,
                // when the mini-window switch is off, closes both this window and the shared
                // overlay instance.
                boolean background = (Boolean) event.getData();
                if (background) {
                    onAppBackground();
                } else {
                    handled = false;

                    boolean appFloatViewOpen = MiniWindowSwitchFragment.isMiniWindowEnabled();
                    Logger.debug("dq-fw appFloatViewOpen=" + appFloatViewOpen);

                    if (!appFloatViewOpen) {
                        dismiss();
                        getSystemInstance().dismiss();
                    }
                }
                break;

            case 8214:
                onNetworkChanged();
                break;
        }
    }

    /**
     * Reports the adaptive limit on every change. When the network is back, a pending retry is
     * scheduled. Without network, playback that was playing is marked for retry, the error shows,
     * and retryCheck runs in 3 s, replacing any earlier one.
     */
    private synchronized void onNetworkChanged() {
        boolean networkAvailable =
                CommonUtils.isNetworkAvailable(AppInitHelper.getContext());

        FloatWindowManager.getInstance().reportAdaptiveLimit();
        if (networkAvailable) {
            if (retryPending) {
                scheduleRetry();
            }
        } else {

            if (FloatPlayerWrapper.InstanceHolder.INSTANCE.getPlayer().isPlaying()) {
                if (!retryPending) {
                    retryPending = true;
                }
            }

            if (floatView != null) {
                floatView.showError(0, 100);
            }

            handler.removeCallbacks(retryCheck);
            handler.postDelayed(retryCheck, 3000);
        }

    }

    /**
     * Shows the error, stops the service and hides after 2 s; the no-network toast appears only in
     * mode 11.
     */
    synchronized void onLiveEnded() {
        if (floatView != null) {
            floatView.showError(0, 100);
        }

        stopLiveService();

        scheduleHide();

        Context context = AppInitHelper.getContext();
        if (context != null) {
            if (!CommonUtils.isNetworkAvailable(context) && isCommonMode()) {
                ToastUtils.showToast(context, context.getResources().getString(
                        R.string.liveroom_live_end_no_network_retry));
            }
        }
    }

    /**
     * Acts only when the manager's current stream id equals its room id. The ended state shows and
     * the hide is scheduled only while visible, but the manager is reset and playbackFailed set
     * whether or not the window is showing.
     */
    final synchronized void onLiveStatusChanged() {
        if (FloatWindowManager.getInstance().getCurrentStreamId()
                != FloatWindowManager.InstanceHolder.INSTANCE.getRoomId()) {
            return;
        }

        if (isShowing) {

            if (floatView != null) {
                floatView.showLiveEnded();
            }

            scheduleHide();
        }

        FloatWindowManager.InstanceHolder.INSTANCE.reset();

        FloatWindowManager.playbackFailed = true;
    }

    public boolean isCommonMode() {
        return viewMode == 11;
    }

    /**
     * openFrom must be stored before init, which reads it to choose the mode and the placement.
     */
    public synchronized void attach(BaseActivity activity, int fromOrientation) {
        this.activity = activity;

        openFrom = fromOrientation;

        init();

    }

    // will re-open if current stream still alive.
    private void scheduleRetry() {
        // Replaces any pending replay with one 500 ms away; nothing is scheduled once dismissed or
        // while the wrapper is inactive.
        boolean isActive = FloatPlayerWrapper.InstanceHolder.INSTANCE.isActive();
        if (handler != null && isShowing && isActive) {
            handler.removeCallbacks(delayedReplay);
            handler.postDelayed(delayedReplay, 500);
        }
    }

    private void resumePlayback() {
        // Checks again under the lock, since the window may have been dismissed during the 500 ms
        // wait.
        synchronized (lock) {
            if (isShowing && FloatPlayerWrapper.InstanceHolder.INSTANCE.isActive()) {
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setActive(true);
                FloatWindowManager.getInstance().replayCurrentStream();
                retryPending = false;
            }
        }
    }

    /**
     * isShowing is set before initFloatView so the checks and handlers see the window as live, and
     * any exception clears it again, including the IllegalStateException from a failed overlay. If
     * the wrapper refuses the listener, the window is dismissed and playback is reset and paused.
     */
    private synchronized void showFloat() {
        try {
            isShowing = true;

            initFloatView();

            retryCount = 0;

            FloatPlayerWrapper.InstanceHolder.INSTANCE.setRenderMode(openFrom);

            boolean result = FloatPlayerWrapper.InstanceHolder.INSTANCE.attach(this.playerListener);

            if (!result) {
                dismiss();
                FloatWindowManager.getInstance().resetAndPause();
            }
        } catch (Exception e) {
            isShowing = false;
        }
    }

    /**
     * Does nothing while showing, so an instance is never shown twice. Registers for events before
     * showing, then measures the screen, the status bar (30 dp when reported as 0) and the video
     * margin that buildLayoutParams and onVideoSizeChanged add.
     */
    public void init() {
        if (isShowing) {
            return;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        context = AppInitHelper.getContext();
        if (openFrom == 2) {
            this.viewMode = 11;
        } else {
            if (isCommonMode()) {
                // An in-activity window that is not centered first closes the shared overlay
                // instance, so the two are not shown together.
                getSystemInstance().dismiss();
            }
        }

        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context, false);
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtils.dp2px(context, 30f);
        }

        videoMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.nn_float_win_video_margin);

        showFloat();
    }

    /**
     * Replaces any pending hide with one 2 s away; the error and stream-end paths use this instead
     * of dismissing at once.
     */
    public void scheduleHide() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);
        }
    }

    public void setFloatListener(FloatDismissListener listener) {
        floatListener = listener;
    }

    /**
     * isShowing is cleared first, so later calls and pending checks return at once. The params are
     * saved to the wrapper before release, so buildLayoutParams can restore size and position next
     * time. The dismiss listener fires at most once and is then cleared. An exception anywhere is
     * logged and skips the rest of the teardown.
     */
    public void dismiss() {
        if (!isShowing) {
            return;
        }

        try {
            isShowing = false;
            retryPending = false;

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            if ((windowManager != null) && (floatView != null)) {
                windowManager.removeViewImmediate((View) floatView);
                windowManager = null;

                Logger.debug("dq-fw,removeSystemWindow");
            }

            FloatPlayerWrapper.InstanceHolder.INSTANCE.unregisterListener();

            if (floatView != null) {
                FloatViewParams params = floatView.getParams();
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setViewParams(params);
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (contentContainer != null) {
                contentContainer.removeView((View) floatView);
                contentContainer = null;
            }


            if (floatView != null) {
                floatView.release();
            }


            if (floatListener != null) {
                floatListener.onDismiss();
                floatListener = null;
            }

            activity = null;
            floatView = null;

        } catch (Exception e) {
            Logger.debug("dq-fw,removeSystemWindow error " + e);
        }
    }

    /**
     * Maps preconnectResult to a status label; when not finishing, an unknown result yields the
     * empty string.
     */
    public String getPreconnectStatus(boolean finishing) {
        String preconnectDesc = "";

        if (finishing) {
            if (preconnectResult == 1) {
                preconnectDesc = "cancel_pre_succ";
            } else if (preconnectResult == 2) {
                preconnectDesc = "cancel_pre_no";
            } else {
                preconnectDesc = "cancel_pre_unknow";
            }
        } else {
            if (preconnectResult == 1) {
                preconnectDesc = "preconn_succ";
            } else if (preconnectResult == 2) {
                preconnectDesc = "preconn_no";
            }
        }

        return preconnectDesc;
    }
}
