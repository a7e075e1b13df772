/*
 * Drives the floating playback window that sits inside an activity's content layout. show()
 * records screen metrics, marks the window active, puts the player in float mode, then builds and
 * attaches the view through initFloatView and createViewParams. The texture callback and
 * syncSurface route the view's surface to either the off-screen wrapper or the player. The player
 * listener reacts to rendering, buffering, completion, errors and size changes. EventBus events
 * and scheduleHide close it through dismissFloatWindow, which stores the view's last params so the
 * next createViewParams can reuse its size and position.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.AutoNextState;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks;
import com.ixvivel.android.modules.playback.player_v2.PlaybackTextureController;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 操作画中画播放器的总入口
 */

public class PlaybackFloatWindow {

    private FrameLayout frameLayout;
    /**
     * Package-visible because FloatWindowOpenAction reads it; dismissFloatWindow sets it back to
     * null, and listener code checks for null before each use.
     */
    PlaybackFloatViewApi floatView;

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int videoViewMargin;
    /**
     * Last ratio applied by updateRatio, compared so the same ratio is not recomputed.
     */
    private float ratio;
    /**
     * Set true in show() before the view is built and false at the start of dismissFloatWindow;
     * most callbacks and every event do nothing while it is false.
     */
    private volatile boolean active = false;
    private Context context;
    private BaseActivity activity;
    private boolean suspended;
    /**
     * Set by EventBus events and read on rendering start to decide whether to close the player.
     */
    private boolean inBackground;
    /**
     * Recorded from size-changed callbacks and reused by bindSurface; zero until the first size
     * change arrives.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    static class SingletonHolder {
        static final PlaybackFloatWindow instance = new PlaybackFloatWindow();
    }

    public static PlaybackFloatWindow getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registers this instance with EventBus and the player's listeners, once per constructed
     * instance thanks to the isRegistered check.
     */
    public PlaybackFloatWindow() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoPlayer.getInstance().addListener(playerListener);
    }

    private PlaybackTextureController.SurfaceTextureCallback textureListener =
            new PlaybackTextureController.SurfaceTextureCallback() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // syncSurface runs first so the player or off-screen wrapper gets the new surface
            // before the ratio is updated and the texture is handed over.
            syncSurface();
            updateRatio(VideoPlayer.getInstance().getVideoHeight(), VideoPlayer.getInstance().getVideoWidth());
            // Off-screen playback is paused before the wrapper receives the new texture.
            if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                OffScreenPlayerWrapper.getInstance().pause();
            }
            OffScreenPlayerWrapper.getInstance().onSurfaceTextureAvailable(texture, width, height);
        }

        @Override
        public void onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // When the view's texture goes away, off-screen playback resumes.
            if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                OffScreenPlayerWrapper.getInstance().resume();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                int width, int height) {
            if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                OffScreenPlayerWrapper.getInstance().onVideoSizeChanged(width, height);
            }
            // Kept so bindSurface can pass a size when it rebinds a texture later.
            surfaceWidth = width;
            surfaceHeight = height;
        }
    };

    private PlaybackPlayerCallbacks.PlayerListener playerListener =
            new PlaybackPlayerCallbacks.PlayerListener() {

        @Override
        public void onPlayStateChanged() {

        }

        @Override
        public void onSpeedChanged(float percent) {
            if (floatView != null) {
                floatView.setTextureAlpha(percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Only acts while the window is shown: it shows the ended state, then closes the
            // window 2 seconds later through scheduleHide.
            if (!isActive()) {
                return;
            }
            if (isActive()) {
                if (floatView != null) {
                    floatView.showEnded();
                }
                scheduleHide();
            }
        }

        @Override
        public void onError(IMediaPlayer mp, int what, int extra) {
            if (!isActive()) {
                return;
            }
            if (isActive()) {
                // Shows the player's error codes in the view before the delayed hide.
                if (floatView != null) {
                    floatView.showError(what, extra);
                }
                scheduleHide();
            }
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int extra, Object obj) {
            switch (what) {
                // On the first rendered frame, clears loading and status text, removes the cover
                // for video content and rebinds the surface. If the window is neither suspended,
                // active nor backgrounded, the player is paused and marked not started, and last
                // action 8 is recorded.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    if (isActive()) {
                        stopFloatPlayback();
                    }
                    if (floatView != null) {
                        if (!VideoPlayer.getInstance().isAudioOnly()) {
                            ((PlaybackFloatView) floatView).setCoverImage("", false);
                        }
                    }
                    bindSurface();
                    if (!isSuspended()
                            && !isActive()
                            && !inBackground) {
                        getInstance().closeAndStopPlayer();
                        VideoPlayer.getInstance().setStarted(false);
                        VideoPlayer.getInstance().notifyEntityChanged();
                        VideoPlayer.getInstance().setLastAction(8);
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    // The loading indicator only appears when the view is shown and already has a
                    // surface.
                    if (isActive()
                            && floatView != null
                            && floatView.getSurface() != null) {
                        if (floatView != null) {
                            floatView.showLoading();
                        }
                    }
                    break;
                }

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    if (isActive()) {
                        // Buffering end reuses stopFloatPlayback to hide the loading indicator and
                        // clear the status text.
                        stopFloatPlayback();
                    }
                    break;
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Ignored while no view is shown; a zero width is skipped so updateRatio never divides
            // by it.
            if (floatView == null
                    || !PlaybackFloatWindow.this.active) {
                return;
            }
            if (width == 0) {
                return;
            }
            updateRatio(width, height);
            if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                OffScreenPlayerWrapper.getInstance().onViewSizeChanged(width, height);
            }
        }

        @Override
        public void onPlaybackInfoLoaded(PlayBackEntity entity) {

        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {

        }

        @Override
        public void onQualityChanged(int quality) {

        }
    };

    /**
     * Changes only the view: hides loading and clears the status text. The player is not touched.
     */
    private synchronized void stopFloatPlayback() {
        if (floatView != null) {
            floatView.hideLoading();
            floatView.setStatusText("");
        }
    }

    /**
     * Posted by scheduleHide and cancelled when dismissFloatWindow clears the handler; it closes
     * the window, pauses, marks the player not started and records last action 9.
     */
    private final Runnable hideRunnable = () -> {
        closeAndStopPlayer();
        VideoPlayer.getInstance().setStarted(false);
        VideoPlayer.getInstance().notifyEntityChanged();
        VideoPlayer.getInstance().setLastAction(9);
    };

    private PlaybackFloatViewParams viewParams;
    /**
     * Written by dismissFloatWindow and updateRatio, and read by createViewParams so a reopened
     * window keeps its previous width and position.
     */
    private PlaybackFloatViewParams lastParams = null;
    public void setLastParams(PlaybackFloatViewParams params) {
        this.lastParams = params;
    }

    /**
     * Only mode 2 builds a view in initFloatView; mode 2 also adds the status bar height to the
     * bottom margin.
     */
    private int displayMode = 2;

    /**
     * Carries the delayed hideRunnable.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Computes the initial size and position from the rotated video size, screen metrics and any
     * saved params.
     */
    private PlaybackFloatViewParams createViewParams() {
        PlaybackFloatViewParams viewParams = new PlaybackFloatViewParams();
        // 底部距离
        int marginBottom = ScreenUtils.dp2px(AppInitHelper.getContext(), 64.0f);

        // Example: 64dp is 168px at density 2.625, plus a 63px status bar gives a 231px bottom
        // margin.
        if (displayMode == 2) {
            marginBottom += statusBarHeight;
        }

        int videoViewHeight = VideoPlayer.getInstance().getRotatedHeight();
        int videoViewWidth = VideoPlayer.getInstance().getRotatedWidth();

        int viewWidth = 0;
        // Landscape or square video starts at 200/750 of the screen width with half the screen as
        // maximum; portrait starts at half with three quarters as maximum. On a 1080px screen that
        // is 288 and 540, or 540 and 810.
        if (videoViewHeight <= videoViewWidth) {
            viewWidth = (int) (1.0f * screenWidth * 200 / 750);
            viewParams.mMaxWidth = screenWidth / 2;
        } else {
            viewWidth = (int) (1.0f * screenWidth / 2);
            viewParams.mMaxWidth = (screenWidth * 3) / 4;
        }
        viewParams.mMinWidth = viewWidth;

        // Example: a rotated size of 1920x1080 gives viewRatio 1.78, so height is 288*1.78 = 512
        // plus the margin, and the content width is 288 plus the margin.
        float viewRatio = (videoViewWidth * 1.0f) / videoViewHeight;
        int viewHeight = (int) (viewWidth * viewRatio) + videoViewMargin;
        int contentWidth = viewWidth + videoViewMargin;
        PlaybackFloatViewParams lastParams = getInstance().lastParams;
        if (lastParams != null) {
            // The saved width is dropped for the new minimum when it is too narrow, or when the
            // saved ratio was below 1 and the new one is above 1; otherwise the saved width is
            // kept and the height is scaled from it.
            if (lastParams.width < viewParams.mMinWidth
                    || (lastParams.mRatio < 1.0f && viewRatio > 1.0f)) {
                contentWidth = viewParams.mMinWidth + videoViewMargin;
                viewHeight = (int) (viewParams.mMinWidth * viewRatio) + videoViewMargin;
            } else {
                contentWidth = lastParams.width;
                viewHeight = (int) (contentWidth * viewRatio);
            }

            viewParams.width = contentWidth;
            viewParams.height = viewHeight;
            viewParams.contentWidth = contentWidth;
            // The saved position is reused as is.
            viewParams.x = lastParams.x;
            viewParams.y = lastParams.y;
        } else {
            viewParams.width = contentWidth;
            viewParams.height = viewHeight;
            viewParams.contentWidth = contentWidth;
            // The first placement is flush with the right edge, above the bottom margin; with a
            // content width of 298 on a 1080px screen, x is 782.
            viewParams.x = screenWidth - contentWidth;
            viewParams.y = screenHeight - viewHeight - marginBottom;
        }

        viewParams.screenWidth = screenWidth;
        viewParams.screenHeight = screenHeight;
        viewParams.videoViewMargin = videoViewMargin;
        viewParams.mRatio = viewRatio;
        viewParams.statusBarHeight = statusBarHeight;
        // hostPic keeps its default when there is no entity and becomes an empty string when the
        // picture is null.
        if (VideoPlayer.getInstance().getEntity() != null) {
            String video_pic = VideoPlayer.getInstance().getEntity().video_pic;
            viewParams.hostPic = video_pic == null ? "" : video_pic;
        }
        return viewParams;
    }

    private void initFloatView() {
        if (displayMode == 1) {
        } else if (displayMode == 2) {
            try {
                // Nothing is built without an activity; any exception is only logged, so show()
                // still leaves active set.
                if (activity != null) {
                    viewParams = createViewParams();
                    floatView = new PlaybackFloatView(activity, viewParams, textureListener);
                    // The view is added to the activity's android.R.id.content layout, which
                    // dismissFloatWindow later removes it from.
                    frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
                    frameLayout.addView((PlaybackFloatView) floatView);
                    // Re-sends the player's current rotation once the view is in the layout.
                    VideoPlayer.getInstance().notifyRotation(VideoPlayer.getInstance().getRotation());
                    floatView.setListener(new FloatWindowOpenAction(this));

                    // Audio-only content shows the entity's picture as a cover; video clears it.
                    if (VideoPlayer.getInstance().isAudioOnly()) {
                        PlayBackEntity playBackEntity = VideoPlayer.getInstance().getEntity();
                        ((PlaybackFloatView) floatView).setCoverImage(playBackEntity.video_pic, true);
                    } else {
                        ((PlaybackFloatView) floatView).setCoverImage("", false);
                    }
                }
            } catch (Exception e) {
                Logger.debug("dq initCommonFloatView error=" + e);
            }

        }
    }

    /**
     * Does nothing unless the view already has a SurfaceTexture and the wrapper is off-screen; it
     * uses the last recorded surface size.
     */
    private void bindSurface() {
        if (floatView != null) {
            SurfaceTexture surfaceTexture = ((PlaybackFloatView) floatView).getSurfaceTexture();
            if (surfaceTexture == null) {
                return;
            }
            if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                OffScreenPlayerWrapper.getInstance().onSurfaceTextureAvailable(surfaceTexture, surfaceWidth, surfaceHeight);
            }
        }
    }

    public void keepScreenOn() {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Removes the window first, then pauses the player; the hide and event paths call it this way.
     */
    public void closeAndStopPlayer() {
        dismissFloatWindow();
        VideoPlayer.getInstance().pause();
    }

    /**
     * Delivered on the main thread; null events, and all events while the window is hidden, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null
                || !active) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 57351: {
                // When the gate no longer allows the float window, the view is removed and the
                // notification hidden.
                inBackground = false;
                if (!FloatWindowGate.GateHolder.instance.canShowFloatWindow()) {
                    dismissFloatWindow();
                    stopLiveService();
                }
                break;
            }
            case 57352: {
                // Nothing more happens unless the player has started and the screen is on. Without
                // permission the player is paused and the notification hidden; with it, the
                // notification is shown. Either way the in-app view is removed.
                inBackground = true;
                if (!VideoPlayer.getInstance().isStarted()
                        || !ScreenUtils.isScreenOn(context)) {
                    break;
                }
                if (!FloatWindowGate.GateHolder.instance.canShowPlaybackWindow()) {
                    closeAndStopPlayer();
                    stopLiveService();
                } else {
                    PlaybackLiveService.setNotificationVisible(true);
                }
                dismissFloatWindow();
                break;
            }
            case 36866: {
                // When the gate allows the float window, the window is closed and the player
                // paused.
                if (FloatWindowGate.GateHolder.instance.canShowFloatWindow()) {
                    closeAndStopPlayer();
                }
                break;
            }
        }
    }

    public void dismissFloatWindow() {
        // Returns early when already hidden, so repeated calls are harmless.
        if (!active) {
            return;
        }
        try {
            // Runs before the activity is cleared, since clearKeepScreenOn needs the activity.
            clearKeepScreenOn();
            active = false;
            if (floatView != null) {
                // The view's current params are saved before release so the next show can restore
                // its size and position.
                PlaybackFloatViewParams viewParams = floatView.getParams();
                PlaybackFloatWindow.getInstance().setLastParams(viewParams);
            }
            if (handler != null) {
                // Clears every pending message, including a scheduled hideRunnable.
                handler.removeCallbacksAndMessages(null);
            }
            if (frameLayout != null) {
                frameLayout.removeView((View) floatView);
                frameLayout = null;
            }
            if (floatView != null) {
                floatView.release();
            }

            this.activity = null;
            this.floatView = null;
        } catch (Exception e) {
            Logger.debug("dismissAppFloatWindow 移除失败");
        }
    }

    public void syncSurface() {
        // Chooses where the view's surface goes: to the off-screen wrapper on restart, otherwise
        // to the wrapper via bindSurface when off-screen, or straight to the player.
        boolean needsRestart = VideoPlayer.getInstance().needsRestart();
        // If auto-next is enabled while the player is playing, buffering, preparing or prepared,
        // auto-next is turned off, the position saved, the entity marked not audio-only, its
        // picture shown as a cover, and the restart path forced.
        if (AutoNextState.getInstance().getEnabled()
                && (VideoPlayer.getInstance().isPlayingState()
                || VideoPlayer.getInstance().isBufferingPlaying()
                || VideoPlayer.getInstance().isPreparing()
                || VideoPlayer.getInstance().isPrepared())) {
            AutoNextState.getInstance().setEnabled(false);
            VideoPlayer.getInstance().savePosition();
            VideoPlayer.getInstance().getEntity().isAudioOnly = false;
            if (this.floatView != null) {
                PlayBackEntity playBackEntity = VideoPlayer.getInstance().getEntity();
                ((PlaybackFloatView) this.floatView).setCoverImage(playBackEntity.video_pic, true);
            }
            needsRestart = true;
        }

        if (needsRestart) {
            if (floatView != null
                    && floatView.getSurface() != null) {
                OffScreenPlayerWrapper.getInstance().setSurface(floatView.getSurface());
            }
        } else {
            if (floatView != null
                    && floatView.getSurface() != null) {
                if (OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                    bindSurface();
                } else {
                    VideoPlayer.getInstance().setSurface(floatView.getSurface());
                }
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void show(BaseActivity activity) {
        // The activity is replaced even when the window is already active, and the method then
        // returns without rebuilding.
        this.activity = activity;
        if (active) {
            return;
        }
        // Nothing is shown until the player has started.
        if (VideoPlayer.getInstance().isStarted()) {
            context = AppInitHelper.getContext();
            screenWidth = ScreenUtils.getScreenWidth(context);
            screenHeight = ScreenUtils.getScreenHeight(context, false);
            statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // A zero status bar height falls back to 30dp, for example 79px at density 2.625.
            if (statusBarHeight == 0) {
                statusBarHeight = ScreenUtils.dp2px(context, 30f);
            }
            videoViewMargin = context.getResources().getDimensionPixelSize(R.dimen.nn_float_win_video_margin);

            try {
                keepScreenOn();
                active = true;
                VideoPlayer.getInstance().setReady(true);
                VideoPlayer.getInstance().setFloatMode(true);
                System.currentTimeMillis();
                initFloatView();
                System.currentTimeMillis();

            } catch (Exception e) {
                // Only exceptions thrown in this block reset active; initFloatView catches its
                // own.
                active = false;
            }
        }
    }

    public synchronized boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void scheduleHide() {
        // Cancels any pending hide before posting, so each call restarts the 2000 ms delay.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2 * 1000);
        }
    }

    public void stopLiveService() {
        PlaybackLiveService.setNotificationVisible(false);
    }

    public void clearKeepScreenOn() {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Ratio is height/width normally and width/height when rotated 90 degrees. Example: 1920x1080
     * unrotated gives 0.5625.
     */
    private void updateRatio(int videoViewWidth, int videoViewHeight) {
        float ratio;
        if (VideoPlayer.getInstance().isRotated90()) {
            ratio = (1.0f * videoViewWidth) / videoViewHeight;
        } else {
            ratio = (1.0f * videoViewHeight) / videoViewWidth;
        }
        // A positive ratio equal to the last one returns at once; a zero ratio never takes this
        // shortcut.
        if (ratio > 0 && ratio == this.ratio) {
            return;
        }

        if (floatView == null) {
            return;
        }

        PlaybackFloatViewParams params = floatView.getParams();
        if (params == null) {
            return;
        }
        // If the view already has this ratio, it is only recorded.
        if (params.mRatio == ratio) {
            this.ratio = ratio;
            return;
        }

        int viewWidth = 0;
        // A ratio above 1 uses the narrow 200/750 width; otherwise half the screen. With ratio
        // 0.5625 on a 1080px screen, the width is 540 and the height is 303, each plus the margin.
        if (ratio > 1) {
            viewWidth = (int) (1.0f * screenWidth * 200 / 750);
            params.mMaxWidth = screenWidth / 2;
        } else {
            viewWidth = (int) (1.0f * screenWidth / 2);
            params.mMaxWidth = (screenWidth * 3) / 4;
        }
        params.mMinWidth = viewWidth;

        int viewHeight = 0;
        if (params.mRatio == ratio) {
            viewWidth = params.width;
            viewHeight = params.height;
        } else {
            viewHeight = (int) (viewWidth * ratio) + videoViewMargin;
            viewWidth += videoViewMargin;
        }

        if (viewWidth < params.mMinWidth) {
            viewWidth = params.mMinWidth + videoViewMargin;
            viewHeight = (int) (params.mMinWidth * ratio) + videoViewMargin;
        }
        params.width = viewWidth;
        params.height = viewHeight;
        params.contentWidth = viewWidth;
        params.mRatio = ratio;
        params.videoViewMargin = videoViewMargin;
        // The new params are pushed to the view and saved as lastParams for the next
        // createViewParams.
        floatView.updateParams(params);
        this.ratio = ratio;
        getInstance().setLastParams(params);
    }
}
