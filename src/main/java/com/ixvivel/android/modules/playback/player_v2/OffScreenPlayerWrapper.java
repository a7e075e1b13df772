/*
 * Chooses whether frames pass through an off-screen VideoRender or go straight to the VideoPlayer
 * surface, and falls back to direct playback when the render reports errors. Setup turns
 * off-screen mode off for low-end devices, a remote green-screen flag or a debug pref, and
 * otherwise builds and initialises a render core. setSurface either asks the core to create a
 * surface, which comes back through onSurfaceReady and is then played on the main thread, or plays
 * the given surface directly. Size and texture calls reach the core only while offScreenEnabled is
 * true. Green-screen results from onRenderError are stored in a pref that is read back whenever a
 * core is built.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import video.render.VideoRender;

public class OffScreenPlayerWrapper implements VideoRender.RenderListener {

    /**
     * Checked by every forwarding method; setup or errors set it to false, and setup or
     * onSurfaceReady set it to true.
     */
    private volatile boolean offScreenEnabled = true; // 是否使用离屏渲染
    /**
     * Keeps release and onSurfaceReady from interleaving, so a play cannot be posted while the
     * core is being torn down.
     */
    private final Object lock = new Object();
    private final Context appContext = AppInitHelper.getContext();
    private int retryCount;
    private VideoRender offScreenCore;
    private Handler mainHandler;

    static class SingletonHolder {
        static final OffScreenPlayerWrapper instance = new OffScreenPlayerWrapper();
    }
    /** singleton */
    public static OffScreenPlayerWrapper getInstance() {
        return SingletonHolder.instance;
    }

    public OffScreenPlayerWrapper() {
        // The second argument is true unless the stored green-screen value is exactly 1; both the
        // default 0 and the value 2 give true.
        offScreenCore = new VideoRender(this, !(readGreenScreenDevice(appContext) == 1), retryCount);
        mainHandler = new Handler(Looper.getMainLooper());
        setupOffScreenMode();
    }

    /**
     * Returns 0 without a context; otherwise returns the stored value, which code 31 sets to 2 and
     * code 32 sets to 1.
     */
    private static int readGreenScreenDevice(Context context) {
        if (context == null) {
            return 0;
        }
        return (Integer) PrefsProvider.getLiveRoomPrefs().get(context, "GREEN_SCREEN_DEVICE_V3", Integer.valueOf(0));
    }

    private void setupOffScreenMode() {
        // Low-end devices never use off-screen rendering, whatever the other settings say.
        if (!DevicePerformance.isLowEnd(appContext)) {
            // 开启离屏渲染
            boolean greenScreenDevice = false; // 云控，手机厂商是绿屏手机
            DeviceCustomConfigEntity.PlayerCommonConfig playerCommonConfig = DeviceConfigManager.getInstance().getPlayerCommonConfig();
            if (playerCommonConfig != null && playerCommonConfig.green_screen_device == 1) {
                greenScreenDevice = true;
            }
            if (greenScreenDevice || (Boolean) PrefsProvider.getDebugPrefs().get(appContext, "CLOSE_OFF_SCREEN_CONFIG_ON", false)) {
                offScreenEnabled = false;
            } else {
                offScreenEnabled = true;
                // Replaces the core built in the constructor with a new one that is also
                // initialised for off-screen work.
                offScreenCore = new VideoRender(this, !(readGreenScreenDevice(appContext) == 1), retryCount);
                offScreenCore.initOffscreen(); // --------->>> 开启离屏渲染
            }
        } else {
            offScreenEnabled = false;
        }
        Logger.debug("ooo 离屏渲染: " + offScreenEnabled);
    }

    /**
     * Posted to the main thread; it frees the EGL environment and has the player reset, so
     * playback starts again without the render.
     */
    private void tryChangeToNoOffScreenPlay() {
        mainHandler.post(() -> {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.releaseEglEnv();
            }
            Logger.error("PlaybackVideoPlayerWrapper tryChangeToNoOffScreenPlay");
            VideoPlayer.getInstance().notifyReset();
        });
    }

    public boolean isOffScreen() {
        return offScreenEnabled;
    }

    /**
     * Removing pending posts also drops any play queued by onSurfaceReady; nulling the core lets
     * setSurface rebuild it through setupOffScreenMode.
     */
    public void release() {
        synchronized (lock) {
            mainHandler.removeCallbacksAndMessages(null);
            if (offScreenCore != null) {
                offScreenCore.release();
                offScreenCore = null;
            }
        }
    }

    public void pause() {
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.setScaleMode(1);
            }
        }
    }

    public void resume() {
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.releaseEglEnv();
            }
        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.setSurfaceTexture(surfaceTexture, width, height);
            }
        }
    }

    public void setSurface(Surface surface) {
        // After release the core is null while the flag can still be true, so the whole setup is
        // run again.
        if (offScreenEnabled && offScreenCore == null) {
            setupOffScreenMode();
        }
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.createSurface();
                // Returning here leaves playback to onSurfaceReady, which plays the surface the
                // core creates instead of the one passed in.
                return;
            }
        }
        // Reached when off-screen mode is off or setup left no core, so the view's own surface is
        // played directly.
        VideoPlayer.getInstance().play(surface);
    }

    public void onVideoSizeChanged(int width, int height) {
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.setFrameSize(width, height);
            }
        }
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        synchronized (lock) {
            // Sets the flag back to true, because a surface created by the render means off-screen
            // output is working.
            offScreenEnabled = true;
            mainHandler.post(() -> VideoPlayer.getInstance().play(surface));
        }
    }

    @Override
    public void onCapture(Bitmap bitmap) {
        Runnable renderDoneTask = () -> {

        };
        mainHandler.removeCallbacks(renderDoneTask);
        mainHandler.post(renderDoneTask);
    }

    public void onViewSizeChanged(int viewWidth, int viewHeight) {
        if (offScreenEnabled) {
            VideoRender core = offScreenCore;
            if (core != null) {
                core.setVideoSize(viewWidth, viewHeight);
            }
        }
    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onAdaptScale(float v, float v1) {

    }

    @Override
    public void onCoverRect(Rect rect) {

    }

    @Override
    public void onRenderError(int err, String msg) {
        Logger.error("NonoLivePlayer onGLError code=" + err + ",msg=" + msg);
        // Codes 10, 11, 20 and 31 all fall back to direct playback, and 31 also records the device
        // as green-screen. Code 32 stores 1 unless the value was already 2, in which case it only
        // logs that the device changed from green to normal and keeps the 2.
        switch (err) {
            case 10:
            case 11:
                offScreenEnabled = false;
                tryChangeToNoOffScreenPlay();
                AppLogger.logEvent4(appContext, "video_not_support_off_screen", null, null, null, null, msg + ", code=" + err);
                break;
            case 20:
                offScreenEnabled = false;
                tryChangeToNoOffScreenPlay();
                break;
            case 31: // 绿屏手机
                offScreenEnabled = false;
                tryChangeToNoOffScreenPlay();
                // Pref writes are posted to the main thread instead of being done inside the
                // callback.
                mainHandler.post(() -> PrefsProvider.getLiveRoomPrefs().put(appContext, "GREEN_SCREEN_DEVICE_V3", 2));
                AppLogger.logEvent4(appContext, "test_video_green_screen_device", null, null, null, null, msg);
                break;
            case 32:
                if (readGreenScreenDevice(appContext) == 2) {
                    AppLogger.logEvent4(appContext, "test_video_green_screen_greentonormal", null, null, null, null, "green screen before");
                } else {
                    mainHandler.post(() -> PrefsProvider.getLiveRoomPrefs().put(appContext, "GREEN_SCREEN_DEVICE_V3", 1));
                }
                break;
        }
    }
}
