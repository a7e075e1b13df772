/*
 * Shows an inline preview of the live stream for the session user's id, using one NonoLivePlayer
 * that is shared with the singleton FloatPlayerWrapper. A tap on the preview button shows a
 * loading view, starts a 15-second error timeout and fetches a play URL. setPlayUrl then restarts
 * the player. The first rendering-start event cancels the timeout and either activates the float
 * player or sizes and shows the small in-page window. Errors, completion and several event-bus
 * events stop playback and fall back to the preview button. The playback flags are guarded by this
 * delegate's monitor, which is shared by the synchronized methods and the lock field.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.StartLiveHolder;
import com.ixvivel.android.modules.liveroom.float_window.FloatPlayerWrapper;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.log.Logger;
import app.analytics.AppLogger;
import app.common.util.StringUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;

import tv.danmaku.ijk.media.nono.widget.VideoSurfaceRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreviewVideoDelegate extends BaseLivePusherDelegate {
    private static final String TAG = "PreviewVideoDelegate";
    @BindView(R.id.video_view)
    VideoSurfaceRenderView videoViewMain;
    @BindView(R.id.preview_loading_stub)
    ViewStub previewLoadingStub;
    @BindView(R.id.preview_video_btn)
    TextView preview_video_btn;
    @BindView(R.id.iv_close_video)
    ImageView iv_close_video;
    @BindView(R.id.videoViewWrap)
    RelativeLayout videoViewWrap;
    /**
     * The single player instance. It is created in bindView, recreated in onInfo if null, and set
     * to null by releasePlayer.
     */
    private NonoLivePlayer player;

    /**
     * Aliases this, so synchronized(lock) in onPlayerError uses the same monitor as the
     * synchronized methods.
     */
    private final Object lock = this;
    /**
     * Counts reconnect attempts after rendering has started. onPlayerError allows one, and both
     * the rendering start and pausePlayer reset it to 0.
     */
    private int retryCount = 0;
    /**
     * Set by the first rendering-start event. It separates failures after playback began (retry or
     * no-network handling) from failures before it (showError).
     */
    private boolean renderStarted = false;

    private View loadingView;
    private String playUrl;
    /**
     * Only carries the 15-second preview timeout, so every removeCallbacksAndMessages(null) call
     * cancels it.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * While true, the error and completion callbacks are ignored. restartPlayer clears it.
     */
    private boolean released = false;
    /**
     * Limits the no-network toast to once per playback attempt. restartPlayer and pausePlayer
     * clear it.
     */
    private boolean noNetworkNotified = false;
    /**
     * True while the sized in-page window is showing, so onInit hides it instead of resetting the
     * layout.
     */
    private boolean smallWindowMode = false;

    private Context appContext;
    /**
     * Set by each preview tap and consumed by the next rendering start (logs "1") or completion
     * (logs "0"), so one tap yields at most one small-window event.
     */
    private boolean pendingSmallWindowReport = false;

    public PreviewVideoDelegate(BaseActivity activity) {
        super(activity);
        appContext = activity.getApplicationContext();
    }

    /**
     * Sets the whole wrapper to GONE and brings back the button. By contrast, resetLayout keeps
     * the wrapper visible.
     */
    private void hideVideoView() {
        if (videoViewWrap != null) {
            videoViewWrap.setVisibility(View.GONE);
        }
        showPreviewButton();
        smallWindowMode = false;
    }

    /**
     * The listener is removed before reset, so the discarded player sends no further callbacks
     * here. The float wrapper is reset even when there is no player.
     */
    private synchronized void releasePlayer() {
        if (player != null) {
            player.stopAndReset();
            player.removePlayerListener(playerListener);
            player.reset();
            player = null;
        }
        FloatPlayerWrapper.getInstance().reset();
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when there is no live session or no start params. Callers use "pc".equals(...),
     * so null just fails the match.
     */
    private String getGameType() {
        StartLiveHolder holder = getLiveSession();
        if (holder != null) {
            StartLiveParams params = holder.getStartParams();
            if (params != null) {
                return params.getGameType();
            }
        }
        return null;
    }

    /**
     * Decision table. If released, the error is ignored. If rendering had started and the network
     * is up, the player restarts once and then falls back to the button. If rendering had started
     * with no network, the toast and button are shown once. If rendering never started, showError
     * runs. Example: the first error after rendering sees retryCount 0, restarts and sets it to 1;
     * a second error before the next rendering start shows the button.
     */
    private void onPlayerError() {
        // Runs outside the lock, and even when released.
        hideLoading();
        synchronized (lock) {
            if (released) {
                return;
            }

            if (renderStarted) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    if (retryCount < 1) {
                        Logger.error(TAG, "dq video player onError:retry conn", null);
                        retryCount += 1;
                        restartPlayer();
                    } else {
                        showPreviewButton();
                    }
                } else {
                    Logger.error(TAG, "dq video player onError:no network", null);
                    if (!noNetworkNotified) {
                        noNetworkNotified = true;
                        showToast(getString(R.string.liveroom_live_end_no_network_retry));
                        showPreviewButton();
                    }
                }
            } else {
                showError();
            }
        }
    }

    /**
     * Kept in one field so that releasePlayer removes the same instance that createPlayer
     * registered.
     */
    private final VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Cancels the pending 15-second timeout once the stream is prepared.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (player != null) {
                // Player callbacks may arrive off the main thread, and views must be resized on
                // it. The inline view is resized only when the player is not rendering off-screen.
                if (!player.isOffScreenEnabled()) {
                    runOnMainThread(() -> videoViewMain.setVideoSize(width, height, sar_num, sar_den));
                }
                // The wrapper always records the size, and onInfo later reads it to size the small
                // window.
                FloatPlayerWrapper.getInstance().setVideoSize(width, height);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.println(Log.DEBUG, TAG, "dq video onCompletion", null);
            // Completion counts as a preview failure: the timeout is cancelled, showError hides
            // the video, and a pending small-window request is reported with "0".
            if (!released) {
                handler.removeCallbacksAndMessages(null);
                showError();

                if (pendingSmallWindowReport) {
                    pendingSmallWindowReport = false;
                    if ("pc".equals(getGameType())) {
                        AppLogger.logEvent2(appContext, "live", "pc", "smallwindow", null, null, null, "0");
                    }
                }
            }
        }

        @Override public void onError(IMediaPlayer mp, int what, int extra) {
            onPlayerError();
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int extra, Object info) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Logger.println(Log.DEBUG, TAG, "dq video render start", null);
                // Only the first rendering start after restartPlayer is handled, because
                // restartPlayer clears renderStarted.
                if (!renderStarted) {
                    handler.removeCallbacksAndMessages(null);

                    renderStarted = true;
                    retryCount = 0;

                    if (pendingSmallWindowReport) {
                        pendingSmallWindowReport = false;
                        if ("pc".equals(getGameType())) {
                            AppLogger.logEvent2(appContext, "live", "pc", "smallwindow", null, null, null, "1");
                        }
                    }

                    // 显示浮窗或预览小窗
                    if (player == null) {
                        // createPlayer also assigns the field, and each call registers one more
                        // surface callback on the view.
                        player = createPlayer();
                    }

                    FloatPlayerWrapper floatPlayerWrapper = FloatPlayerWrapper.getInstance();

                    floatPlayerWrapper.setPlayer(player);

                    // If the wrapper is fully ready, playback goes to the float window and the
                    // activity renders off-screen. Otherwise the in-page window is shown, but only
                    // if every bound view is present.
                    if (floatPlayerWrapper.isFullyReady()) {
                        floatPlayerWrapper.setActive(true);
                        floatPlayerWrapper.setHidden(false);
                        getActivity().startOffScreen();
                        if (preview_video_btn != null) {
                            preview_video_btn.setVisibility(View.GONE);
                        }
                    } else if (videoViewMain != null
                            && preview_video_btn != null
                            && videoViewWrap != null
                            && iv_close_video != null) {
                        smallWindowMode = true;
                        preview_video_btn.setVisibility(View.GONE);
                        videoViewWrap.setVisibility(View.VISIBLE);
                        iv_close_video.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoViewMain.getLayoutParams();
                        int videoWidth = floatPlayerWrapper.getVideoWidth();
                        int videoHeight = floatPlayerWrapper.getVideoHeight();
                        int width;

                        // Portrait or square video gets half the screen width and landscape video
                        // gets two thirds, and the height keeps the aspect ratio. Example: on a
                        // 1080 px screen, 1920x1080 video gives 720x405 and 720x1280 video gives
                        // 540x960.
                        if (videoWidth <= videoHeight) {
                            width = (int) (ScreenUtils.getScreenWidth(appContext) * 1f / 2f);
                        } else {
                            width = (int) (ScreenUtils.getScreenWidth(appContext) * 2f / 3f);
                        }
                        // With a video width of 0, the float ratio is NaN or infinite, so the
                        // height casts to 0 or Integer.MAX_VALUE.
                        int height = (int) (width * (videoHeight * 1f / videoWidth));

                        layoutParams.width = width;
                        layoutParams.height = height;
                        videoViewMain.setLayoutParams(layoutParams);
                        SurfaceHolder surfaceHolder;

                        // Re-attaches the surface after the resize so the player renders at the
                        // new size. If no surface exists yet, surfaceCreated attaches it later.
                        if (player != null && videoViewMain != null && (surfaceHolder = videoViewMain.getSurfaceHolder()) != null) {
                            player.setSurfaceSize(surfaceHolder.getSurface(), videoViewMain.getSurfaceWidth(), videoViewMain.getSurfaceHeight());
                            player.setDisplay(surfaceHolder);
                        }
                    }

                    hideLoading();
                }
            }
        }
    };

    @OnClick(R.id.iv_close_video)
    public void closeVideo() {
        // Stops playback but keeps the player for the next tap. The cancel event is logged for
        // every game type.
        pausePlayer();
        hideVideoView();
        AppLogger.logEvent2(appContext, "live", "smallwindow", "cancel", null, null, null, null);
    }

    /**
     * Binding a listener makes the wrapper clickable, so taps on it are consumed here and do
     * nothing.
     */
    @OnClick(R.id.videoViewWrap)
    public void clickPreviewVideoWrap() { }

    @Override
    public void unbindView() {
        // Cancels the timeout so showError cannot fire after teardown. Then the player is released
        // and the shared wrapper is paused, detached and reset before the base class unbinds.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        FloatPlayerWrapper.getInstance().pausePlayer();
        FloatPlayerWrapper.getInstance().detach();
        FloatPlayerWrapper.getInstance().reset();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper ev) {
        if (ev == null) {
            return;
        }
        switch (ev.getEventCode()) {
            // Each of these event codes stops preview playback and returns to the hidden 2x2
            // layout.
            case 8207:
            case 24577:
            case 24579:
            case 40980:
            case 8232:
            case 53256:
                stopAndReset();
                break;
            case 8218:
                // The event data must be a String URL, because any other type fails the cast.
                setPlayUrl((String) ev.getData());
                break;
            case 8212:
                // 屏幕方向变化
                boolean isLandScape = ScreenUtils.isLandscape(getActivity());
                // The button is hidden in landscape, and an active float window is stopped when
                // the screen turns to landscape.
                if (preview_video_btn != null) {
                    preview_video_btn.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
                }
                if (isLandScape && getActivity().isFloatWindowShowing()) {
                    stopAndReset();
                }
                break;
            case 8214:
                // 网络状态变化
                boolean useNewServer = RemoteConfig.getInstance().isPreConnSwitchOn();
                int maxPoolSize = RemoteConfig.getInstance().getPlayerPreConnPoolSize();
                // Refreshes the pre-connection pool when remote config enables it. playUrl may
                // still be null before the first fetch.
                if (useNewServer && maxPoolSize > 0) {
                    NonoLivePlayer.initPreconnect(maxPoolSize, playUrl);
                }

                // When the network returns, the player restarts only if playback was stopped for
                // lack of network. When the network is gone and rendering has started, playback
                // stops once with a toast. noNetworkNotified is set after pausePlayer because
                // pausePlayer clears it.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    if (noNetworkNotified) {
                        restartPlayer();
                    }
                } else {
                    if (renderStarted && !noNetworkNotified) {
                        pausePlayer();
                        stopLive();
                        noNetworkNotified = true;
                        showToast(getString(R.string.liveroom_live_end_no_network_retry));
                    }
                }
                break;
        }
    }

    /**
     * Calls the activity's showFloatWindow when its float window is showing, then hides the
     * in-page preview.
     */
    private void stopLive() {
        if (getActivity().isFloatWindowShowing()) {
            getActivity().showFloatWindow();
        }
        hideVideoView();
    }


    @Override
    public void onBecomeVisible() {
        // Stops playback whenever the delegate becomes visible, but keeps the player instance.
        pausePlayer();
    }

    /**
     * 如果显示了预览小窗则调用hideVideoView方法隐藏，否则重置布局
     * 然后把播放器绑定到浮窗
     */
    @Override
    public void onInit() {
        if (smallWindowMode) {
            hideVideoView();
        } else {
            resetLayout();
        }
        bindFloatWindow();
    }

    /**
     * 把播放器绑定到浮窗
     */
    private void bindFloatWindow() {
        // Does nothing before createPlayer has run. Otherwise the player is registered at full
        // volume but left inactive, and onInfo activates it once the wrapper is fully ready.
        if (player != null) {
            player.setVolume(1, 1);

            FloatPlayerWrapper floatPlayerWrapper = FloatPlayerWrapper.getInstance();

            floatPlayerWrapper.setPlayer(player);
            floatPlayerWrapper.setActive(false);
            floatPlayerWrapper.setHidden(false);
        }
    }

    /**
     * Loads the native libraries, builds the player, assigns it to the field, applies pre-connect
     * options from remote config and returns it. Each call adds a surface callback to
     * videoViewMain.
     */
    private NonoLivePlayer createPlayer() {
        VideoPlayer.loadNativeLibs();
        player = new NonoLivePlayer(getActivity(), null, null, null, null);
        videoViewMain.addSurfaceCallback(new VideoSurfaceRenderView.SurfaceCallback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, final int format, final int width, final int height) {
                if (player != null) {
                    player.setVideoSize(width, height);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    // The surface size is 0x0 here. onInfo sets the real size after it resizes the
                    // view.
                    player.setSurfaceSize(holder.getSurface(), 0, 0);
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // When the surface goes away while the float wrapper is idle, the player
                    // switches to off-screen rendering before its display is detached.
                    if (FloatPlayerWrapper.getInstance().isIdle()) {
                        player.startOffScreen();
                    }
                    player.setDisplay((SurfaceHolder) null);
                }
            }

            @Override
            public void onLayoutBounds(Rect rect) {

            }
        });

        boolean useNewServer = RemoteConfig.getInstance().isPreConnSwitchOn();
        int maxPoolSize = RemoteConfig.getInstance().getPlayerPreConnPoolSize();
        player.setOption(useNewServer, maxPoolSize);

        player.setPlayerListener(playerListener);
        // Marks the float wrapper's first frame as drawn when playback starts.
        player.setPlaybackStartListener(() -> FloatPlayerWrapper.getInstance().setFirstFrameDrawn(true));
        return player;
    }

    /**
     * Shrinks the video view to 2x2 px while keeping the wrapper VISIBLE, hides the close icon and
     * shows the button.
     */
    private void resetLayout() {
        if (videoViewMain != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoViewMain.getLayoutParams();
            layoutParams.width = 2;
            layoutParams.height = 2;
            videoViewMain.setLayoutParams(layoutParams);
        }

        if (iv_close_video != null) {
            iv_close_video.setVisibility(View.GONE);
        }

        if (videoViewWrap != null) {
            videoViewWrap.setVisibility(View.VISIBLE);
        }

        if (preview_video_btn != null) {
            preview_video_btn.setVisibility(View.VISIBLE);
        }
    }

    private void showPreviewButton() {
        if (preview_video_btn != null) {
            preview_video_btn.setVisibility(View.VISIBLE);
            preview_video_btn.setText(R.string.cmm_preview);
        }
    }

    private synchronized void restartPlayer() {
        // Clears every per-attempt flag, so the next rendering start counts as the first. With no
        // player or an empty URL, only the flags change.
        released = false;
        renderStarted = false;
        noNetworkNotified = false;
        if (player != null && StringUtils.isNotEmpty(playUrl)) {
            player.startPlay(playUrl);
        }
    }

    private synchronized void stopAndReset() {
        // Stops the player, then stopLive hides the video and shows the button, and resetLayout
        // shrinks the view back to 2x2.
        pausePlayer();
        stopLive();
        resetLayout();
    }

    public synchronized void onFloatWindowDismiss() {
        // Called when the float window closes: playback stops, the hidden layout is restored and
        // the player is rebound to the wrapper as inactive.
        Logger.debug("dq video OnFloatWindowDismiss");
        pausePlayer();
        resetLayout();
        bindFloatWindow();
    }

    public synchronized void pausePlayer() {
        if (player != null) {
            // Stops without releasing, so restartPlayer can start the same instance again.
            player.stopAndReset();
        }
        noNetworkNotified = false;
        retryCount = 0;
    }

    /**
     * Used by the timeout, completion, URL failures and errors before rendering. It ends in
     * stopLive, which hides the video and shows the button.
     */
    private void showError() {
        String errorMsg = getString(R.string.game_live_pc_living_preview_error_msg);
        ToastUtils.show(getActivity(), errorMsg);
        hideLoading();
        stopLive();
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread and otherwise posts the runnable to the activity's UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            getActivity().runOnUiThread(runnable);
        }
    }

    @OnClick(R.id.preview_video_btn)
    public void onPreviewBtnClicked() {
        // Set before the early returns, so a blocked tap still leaves the flag for the next
        // rendering start or completion.
        pendingSmallWindowReport = true;
        if (getActivity().isFloatWindowShowing()) {
            return;
        }
        if (!CommonUtils.isNetworkAvailable(AppInitHelper.getContext())) {
            ToastUtils.show(getActivity(), getString(R.string.cmm_poor_connection));
            return;
        }
        bindFloatWindow();
        String loadingMsg = getString(R.string.game_live_pc_living_preview_loading_msg);
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // taps.
        if (loadingView == null) {
            loadingView = previewLoadingStub.inflate();
            TextView tvMsg = (TextView) findViewIn(loadingView, R.id.tv_game_pc_preview_msg);
            tvMsg.setText(loadingMsg);
            ImageView closeLoading = (ImageView) findViewIn(loadingView, R.id.iv_game_pc_close_loading);
            closeLoading.setOnClickListener(v -> hideLoading());
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // 超时15s
        handler.postDelayed(() -> showError(), 15000L);

        // The timeout posted above fires showError unless onPrepared, a rendering start,
        // completion or unbindView cancels it first. A fetched URL goes through setPlayUrl.
        LiveUrlFetcher.fetchPlayUrl(getActivity(), UserSession.getUserId(), "raw", -1, new LiveUrlFetcher.LiveUrlCallback() {
            @Override public void onUrl(String newUrl) {
                setPlayUrl(newUrl);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                StartLiveEntity live = getStartLiveEntity();
                String streamServer = live != null ? live.stream_server : null;

                // Fallback URL: the stream server, then "/", then the user id. For example, server
                // S and id 42 give S/42.
                if (StringUtils.isNotEmpty(streamServer)) {
                    String newUrl = new StringBuilder().append(streamServer).append("/")
                            .append(UserSession.getUserId())
                            .toString();
                    setPlayUrl(newUrl);
                } else {
                    showError();
                }

                // Loading is hidden on both failure branches. The success path leaves it to the
                // rendering start or an error.
                hideLoading();
            }
        });
    }

    private synchronized void setPlayUrl(String newUrl) {
        // An empty URL or the literal FAIL is treated as an error. Otherwise the URL is stored and
        // playback restarts.
        if (StringUtils.isEmpty(newUrl) || "FAIL".equals(newUrl)) {
            showError();
        } else {
            this.playUrl = newUrl;
            restartPlayer();
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The player is created only after the views are bound, because createPlayer uses
        // videoViewMain.
        createPlayer();
    }
}
