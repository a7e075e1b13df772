/*
 * Drives camera capture by pairing a camera session that opens the device with a texture delegate
 * that supplies the SurfaceTexture, runs filters and emits frames. It relays events from both to
 * one CameraCaptureCallback. The constructor resets the shared StreamConfigManager video config
 * and copies the capture settings into it. The session later reports the preview size, which fixes
 * the output size. start, stop, release and swithCamera all queue their work on the delegate's
 * handler, so they run in call order on that thread. Starting needs the delegate's SurfaceTexture,
 * and a start requested before it arrives is remembered and retried from onSurfaceTexture.
 */
package com.ixvivel.android.medialib.videocapture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.view.Surface;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.config.CameraCaptureConfig;
import com.ixvivel.android.medialib.videocapture.config.StreamConfigManager;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.FilterEditable;

public class CameraCapture implements CameraTextureDelegate.ICaptureCallback,
        FilterEditable {
    public interface CameraCaptureCallback {
        void onCameraStart();

        void onCameraStop();

        void onCameraError(String error);

        void onFrameAvailable(int textureIndex, int width, int height,
                              EGLContext eglContext, boolean isTextureExternal);

        void onVideoOutputSize(int width, int height);
    }

    /**
     * Index of the camera in use. swithCamera toggles it between 0 and 1, and the session's
     * onCameraStart overwrites it.
     */
    private int cameraId;
    private CameraCaptureCallback cameraCaptureCallback;
    private CameraTextureDelegate cameraTextureDelegate;
    private BaseCameraSession cameraSession;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Set when a queued start finds no SurfaceTexture yet. It is volatile because onSurfaceTexture
     * reads it, while tasks posted to the handler write it.
     */
    private volatile boolean isPendingStart = false;
    private CameraCaptureConfig mCameraCaptureConfig;

    public CameraCapture(CameraCaptureConfig config, CameraCaptureCallback cb) {

        mCameraCaptureConfig = config;
        cameraId = config.cameraIndex;
        // init replaces the shared VideoConfig with a fresh one, so it must run before the setters
        // below or their values would be lost.
        StreamConfigManager.getInstance().init(config.screenOrientation);
        StreamConfigManager.getInstance().getVideoConfig()
                .setDesireOutputSize(config.desireOutputWidth, config.desireOutputHeight);
        StreamConfigManager.getInstance().getVideoConfig().setVideoCrop(config.isCropOutputVideo);
        StreamConfigManager.getInstance().getVideoConfig().setVideoFps(config.videoFPS);
        StreamConfigManager.getInstance().getVideoConfig().setOpenGLVersion(config.openGLVersion);
        cameraCaptureCallback = cb;
        // Passing this makes the delegate call back into onSurfaceTexture, onFrameAvailable and
        // onError.
        cameraTextureDelegate = new CameraTextureDelegate(config.videoFPS, cameraId, this);

        cameraSession = new Camera1Session(cameraId, new BaseCameraSession.CreateSessionCallback() {
            @Override
            public void onCameraPreviewSize(int width, int height) {
                // setPreviewSize recomputes the output size from the preview size, the desired
                // size and the crop flag, so the getters below read the new values.
                StreamConfigManager.getInstance().getVideoConfig().setPreviewSize(width, height);
                int outWidth = StreamConfigManager.getInstance().getVideoConfig().getOutputWidth();
                int outHeight = StreamConfigManager.getInstance().getVideoConfig().getOutputHeight();
                log("onCameraPreviewSize outWidth=" + outWidth + ",outHeight=" + outHeight);
                // The delegate gets the current camera and the new output size before the listener
                // is told.
                cameraTextureDelegate.switchCamera(cameraId);
                cameraTextureDelegate.updateVideoSize(outWidth, outHeight);

                if (cameraCaptureCallback != null) {
                    cameraCaptureCallback.onVideoOutputSize(outWidth, outHeight);
                }
            }

            @Override
            public void onCameraStart(int i) {
                // Adopts the id the session actually opened and writes it back into the caller's
                // config object.
                cameraId = i;
                if (mCameraCaptureConfig != null) {
                    mCameraCaptureConfig.cameraIndex = cameraId;
                }
                if (cameraCaptureCallback != null) {
                    cameraCaptureCallback.onCameraStart();
                }
            }

            @Override
            public void onCameraStop() {
                if (cameraCaptureCallback != null) {
                    cameraCaptureCallback.onCameraStop();
                }
            }

            @Override
            public void onFailure(BaseCameraSession.FailureType failureType, String err) {
                if (cameraCaptureCallback != null) {
                    cameraCaptureCallback.onCameraError(err);
                }
            }
        });
    }

    private void log(String m) {
        ZLog.d("CameraCapture", m);
    }

    /**
     * Only queues the session start on the handler. The desired size and frame rate are read back
     * from the shared config, not from mCameraCaptureConfig.
     */
    private void startCamera() {
        cameraTextureDelegate.getHandler().post(new Runnable() {
            @Override
            public void run() {
                log("startCamera");

                int desireOutputWidth = StreamConfigManager.getInstance().getVideoConfig()
                        .getDesireOutputWidth();
                int desireOutputHeight = StreamConfigManager.getInstance().getVideoConfig()
                        .getDesireOutputHeight();
                int videoFps = StreamConfigManager.getInstance().getVideoConfig().getVideoFps();

                cameraSession.start(mSurfaceTexture, cameraId,
                        desireOutputHeight, desireOutputWidth, videoFps);
            }
        });
    }

    @Override
    public void addFilter(BaseHardVideoFilter videoFilter) {
        if (cameraTextureDelegate == null) {
            return;
        }
        cameraTextureDelegate.addFilter(videoFilter);
    }

    @Override
    public float getDrawFrameRate() {
        if (cameraTextureDelegate == null) {
            return 0;
        }
        return cameraTextureDelegate.getDrawFrameRate();
    }

    @Override
    public int getMaxTextureSize() {
        if (this.cameraTextureDelegate == null) {
            return 0;
        }
        return this.cameraTextureDelegate.getMaxTextureSize();
    }

    @Override
    public int[] getPreviewFpsRange() {
        return this.cameraTextureDelegate.getPreviewFpsRange();
    }

    @Override
    public void removeFilter(BaseHardVideoFilter videoFilter) {
        if (cameraTextureDelegate == null) {
            return;
        }
        cameraTextureDelegate.removeFilter(videoFilter);
    }

    /**
     * Only error numbers 10, 11 and 12 reach the listener; every other code is dropped here.
     */
    @Override
    public void onError(int errorNo, String s) {
        if (errorNo == 10 || errorNo == 11 || errorNo == 12) {
            if (cameraCaptureCallback != null) {
                cameraCaptureCallback.onCameraError(s);
            }
        }
    }

    @Override
    public void onFrameAvailable(int texIndex, int previewWidth, int previewHeight,
                                 EGLContext eglContext) {
        // isTextureExternal is true only when cameraId is 1.
        if (cameraCaptureCallback != null) {
            cameraCaptureCallback.onFrameAvailable(texIndex, previewWidth, previewHeight,
                    eglContext, cameraId == 1);
        }
    }

    /**
     * Stores the delegate's texture. If a start was waiting for it, the flag is cleared and start
     * is called again, and this time it finds the texture.
     */
    @Override
    public void onSurfaceTexture(final SurfaceTexture surfaceTexture) {
        log("onSurfaceTexture isPendingStart=" + isPendingStart);
        mSurfaceTexture = surfaceTexture;
        if (isPendingStart) {
            isPendingStart = false;
            start();
        }
    }

    /**
     * Queued behind any earlier start or switch. It clears the pending start and the texture,
     * stops the session, then releases the delegate.
     */
    public void release() {
        log("release");
        cameraTextureDelegate.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isPendingStart = false;
                mSurfaceTexture = null;
                cameraSession.stop();
                cameraTextureDelegate.release();
            }
        });
    }

    @Deprecated
    public void setBeautyFilter(BaseHardVideoFilter videoFilter) {
        cameraTextureDelegate.setVideoFilter(videoFilter);
    }

    public void showImage(Bitmap bitmap) {
        if (cameraTextureDelegate == null) {
            return;
        }
        cameraTextureDelegate.showImage(bitmap);
    }

    /**
     * startCamera only queues the session start as a separate task. So startCapture runs first
     * within this task, and the camera opens afterwards on the same handler.
     */
    public void start() {
        log("start");
        cameraTextureDelegate.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mSurfaceTexture != null) {
                    startCamera();
                    cameraTextureDelegate.startCapture();
                } else {
                    // Deferred until onSurfaceTexture calls start again.
                    isPendingStart = true;
                }
            }
        });
    }

    /**
     * Preview calls go straight to the delegate without posting to the handler.
     */
    public void startPreview(Surface surface) {
        log("startPreview");
        cameraTextureDelegate.startPreview(surface);
    }

    /**
     * Clearing the pending flag means a texture that arrives later will not start the camera.
     */
    public void stop() {
        log("stop");
        cameraTextureDelegate.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isPendingStart = false;
                cameraSession.stop();
                cameraTextureDelegate.stopCapture();
            }
        });
    }

    public void stopPreview() {
        cameraTextureDelegate.stopPreview();
    }

    /**
     * Does nothing with fewer than two cameras. Camera 1 becomes 0 and any other id becomes 1. The
     * session is stopped before the delegate switches, and a new start is queued with the new id.
     */
    public void swithCamera() {
        cameraTextureDelegate.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (StreamConfigManager.getInstance().getVideoConfig().getCameraNum() <= 1) {
                    return;
                }

                if (cameraId == 1) {
                    cameraId = 0;
                } else {
                    cameraId = 1;
                }

                cameraSession.stop();
                cameraTextureDelegate.switchCamera(cameraId);
                startCamera();
            }
        });
    }

    public void updateOrientation(int v) {
        if (cameraTextureDelegate == null) {
            return;
        }
        cameraTextureDelegate.updateOrientation(v);
    }

    /**
     * Passes isPortrait as false.
     */
    public void updatePreviewSize(int w, int h) {
        log("updatePreviewSize w=" + w + ",h=" + h);
        updatePreviewSize(w, h, false);
    }

    public void startPreview(SurfaceTexture st, int w, int h) {
        cameraTextureDelegate.startPreview(st, w, h);
    }

    public void updatePreviewSize(int width, int height, boolean isPortrait) {
        log("updatePreviewSize w=" + width + ",h=" + height);
        cameraTextureDelegate.updatePreviewSize(width, height, isPortrait);
    }
}
