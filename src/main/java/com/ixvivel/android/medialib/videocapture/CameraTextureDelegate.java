/*
 * Runs the camera's GL work on a dedicated handler thread: the constructor queues setup that makes
 * an off-screen pbuffer context, an external OES texture and the SurfaceTexture the camera fills,
 * then hands that SurfaceTexture to the callback. Each frame the SurfaceTexture signals is posted
 * back to the thread, copied from the OES texture into a 2D texture, run through the filter group
 * into the output texture, passed to the callback with the off-screen EGL context, and drawn on a
 * preview surface when one is attached. Setters post their work to the same thread so GL calls run
 * where the off-screen context is current, and videoWidth doubles as the mark that frame buffers
 * exist.
 */
package com.ixvivel.android.medialib.videocapture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.ixvivel.android.medialib.gles.egl.EglBase;
import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.FrameRateMeter;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import com.ixvivel.android.medialib.videocapture.gl.OffScreenGLWrapper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;

import java.nio.FloatBuffer;

/**
 * The camera's GL side, on its own thread: the camera draws into a SurfaceTexture; each frame is
 * copied from the external texture into a 2D frame buffer, run through the filters into the output
 * frame buffer, handed to the callback (texture, size, context) and drawn on the preview surface.
 */
public class CameraTextureDelegate implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Called on the delegate's thread: errors (drawFrame reports code 10 for a failed texture
     * update), each finished output texture with its size and the EGL context it lives in, and the
     * SurfaceTexture the camera should draw into once GL setup has run.
     */
    public interface ICaptureCallback {
        void onError(int errorNo, String s);

        void onFrameAvailable(int texIndex, int previewWidth, int previewHeight, EGLContext eglContext);

        void onSurfaceTexture(SurfaceTexture surfaceTexture);
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final ICaptureCallback callback;
    private final int fps;
    private final HardVideoGroupFilter filterGroup = new HardVideoGroupFilter();
    private final FrameRateMeter drawFpsMeter = new FrameRateMeter();
    private final float[] textureMatrix = new float[16];

    private OffScreenGLWrapper offScreen;
    private EglBase previewEgl;
    private SurfaceTexture surfaceTexture;
    private int oesTexture;
    /**
     * The copy pair holds the 2D copy of the camera frame that feeds the filters; the output pair
     * holds the filtered result sent to the callback and the preview. Each id sits at index 0.
     */
    private final int[] copyFrameBuffer = new int[1];
    private final int[] copyTexture = new int[1];
    private final int[] outputFrameBuffer = new int[1];
    private final int[] outputTexture = new int[1];
    private FloatBuffer shapeBuffer;
    private FloatBuffer textureBuffer;
    private int videoWidth;
    private int videoHeight;
    private int previewWidth;
    private int previewHeight;
    private int maxTextureSize;
    private int cameraId;
    private boolean capturing;
    private Bitmap image;

    /**
     * The thread starts here and initGl is the first task queued on it, so every later posted task
     * finds the GL objects already created.
     */
    public CameraTextureDelegate(int fps, int cameraId, ICaptureCallback callback) {
        this.fps = fps;
        this.cameraId = cameraId;
        this.callback = callback;
        thread = new HandlerThread("CameraTextureDelegate");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                initGl();
            }
        });
    }

    private void initGl() {
        offScreen = new OffScreenGLWrapper();
        // The off-screen context gets a 1x1 pbuffer surface: frames are drawn into frame buffers,
        // so the surface only lets the context be made current.
        offScreen.mEglBase = new EglBase(null);
        offScreen.mEglBase.createPbufferSurface(1, 1);
        offScreen.mEglBase.makeCurrent();
        maxTextureSize = GlUtil.getMaxTextureSize()[0];
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTexture = textures[0];
        // The camera writes into an external OES texture, which needs the OES target and its own
        // sampler type in the shader; linear filtering is set for that target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        offScreen.camProgram = GLHelper.createCameraProgram();
        offScreen.camPostionLoc = GLES20.glGetAttribLocation(offScreen.camProgram, "aPosition");
        offScreen.camTextureCoordLoc = GLES20.glGetAttribLocation(offScreen.camProgram, "aTextureCoord");
        offScreen.camTextureLoc = GLES20.glGetUniformLocation(offScreen.camProgram, "uTexture");
        offScreen.cam2dProgram = GLHelper.createCamera2DProgram();
        offScreen.cam2dPostionLoc = GLES20.glGetAttribLocation(offScreen.cam2dProgram, "aPosition");
        offScreen.cam2dTextureCoordLoc = GLES20.glGetAttribLocation(offScreen.cam2dProgram, "aTextureCoord");
        offScreen.cam2dTextureLoc = GLES20.glGetUniformLocation(offScreen.cam2dProgram, "uTexture");
        offScreen.cam2dTextureMatrix = GLES20.glGetUniformLocation(offScreen.cam2dProgram, "uTextureMatrix");
        shapeBuffer = GLHelper.getShapeVerticesBuffer();
        textureBuffer = GLHelper.getCameraTextureVerticesBuffer();
        // The SurfaceTexture is bound to the OES texture, and its frame listener posts drawFrame
        // back to this thread.
        surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        // Callers receive the SurfaceTexture only here, after GL setup, so camera output cannot be
        // routed to it earlier.
        callback.onSurfaceTexture(surfaceTexture);
    }

    public Handler getHandler() {
        return handler;
    }

    public void addFilter(BaseHardVideoFilter filter) {
        filterGroup.addFilter(filter);
    }

    public void removeFilter(BaseHardVideoFilter filter) {
        filterGroup.removeFilter(filter);
    }

    @Deprecated
    public void setVideoFilter(BaseHardVideoFilter filter) {
        filterGroup.addFilter(filter);
    }

    public float getDrawFrameRate() {
        return drawFpsMeter.getFps();
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    /** The capture rate asked for, as a {min, max} range in frames a second. */
    public int[] getPreviewFpsRange() {
        // The same value as both minimum and maximum, asking for a fixed rate.
        return new int[]{fps, fps};
    }

    /**
     * capturing is set directly rather than posted; drawFrame reads it on the handler thread to
     * decide whether to process frames.
     */
    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera(final int cameraId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Camera id 1 sets bit 0x01, the mirror bit of
                // GLHelper.getCamera2DTextureVerticesBuffer's direction flag; any other id sets 0,
                // meaning no mirror and no flip.
                CameraTextureDelegate.this.cameraId = cameraId;
                // the front camera's picture is mirrored
                filterGroup.onDirectionUpdate(cameraId == 1 ? 0x01 : 0);
            }
        });
    }

    public void updateOrientation(final int orientation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The orientation value reaches the filters unchanged, as their direction flag.
                filterGroup.onDirectionUpdate(orientation);
            }
        });
    }

    /** (Re)makes the frame buffers and the filters at the output size. */
    public void updateVideoSize(final int width, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Repeating the current size keeps the existing buffers and filters.
                if (width == videoWidth && height == videoHeight) {
                    return;
                }
                // Deleting before videoWidth changes matters: deleteFrameBuffers skips when
                // videoWidth is 0, which is how the first call, with nothing allocated yet, avoids
                // deleting ids never made.
                deleteFrameBuffers();
                videoWidth = width;
                videoHeight = height;
                GLHelper.createCamFrameBuff(copyFrameBuffer, copyTexture, width, height);
                GLHelper.createCamFrameBuff(outputFrameBuffer, outputTexture, width, height);
                // The filters are torn down and set up again so their own state matches the new
                // size, e.g. 1280x720 after 640x480.
                filterGroup.onDestroy();
                filterGroup.onInit(width, height);
            }
        });
    }

    public void startPreview(final Object surface) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // offScreen comes from initGl; without it there is no context for the preview to
                // share.
                if (offScreen == null) {
                    return;
                }
                if (previewEgl != null) {
                    previewEgl.release();
                }
                // The preview context is built on the off-screen context, so the output texture
                // drawn by drawPreview is visible to it; any earlier preview context is released
                // first.
                previewEgl = new EglBase(offScreen.mEglBase.getContext());
                previewEgl.createSurface(surface);
                // Makes the off-screen context current again so the next GL work on this thread
                // targets it.
                offScreen.mEglBase.makeCurrent();
            }
        });
    }

    public void startPreview(Surface surface) {
        startPreview((Object) surface);
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        // Both tasks go to the same handler in order, so the preview size is set before the
        // surface is attached.
        updatePreviewSize(width, height, false);
        startPreview((Object) surfaceTexture);
    }

    public void updatePreviewSize(final int width, final int height, boolean isPortrait) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                previewWidth = width;
                previewHeight = height;
            }
        });
    }

    public void stopPreview() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With previewEgl cleared, drawPreview returns early until a new surface is
                // attached.
                if (previewEgl != null) {
                    previewEgl.release();
                    previewEgl = null;
                }
            }
        });
    }

    /** Sends a still picture in place of the camera until the next one (null: the camera again). */
    public void showImage(final Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null image makes drawFrame drop camera frames; null lets them through
                // again.
                image = bitmap;
                // Without a video size the output texture does not exist yet, so nothing is
                // uploaded or sent.
                if (image != null && videoWidth > 0) {
                    offScreen.mEglBase.makeCurrent();
                    Bitmap frame = image;
                    // Each axis is capped on its own, so the aspect ratio can change: 1920x1080
                    // into a 1280x720 video becomes 1280x720, while 800x1200 becomes 800x720. The
                    // result must fit because loadTexture rewrites the existing texture in place.
                    if (frame.getWidth() > videoWidth || frame.getHeight() > videoHeight) {
                        frame = Bitmap.createScaledBitmap(frame, Math.min(frame.getWidth(), videoWidth),
                                Math.min(frame.getHeight(), videoHeight), true);
                    }
                    GlUtil.loadTexture(frame, outputTexture[0]);
                    // Only the scaled copy is recycled; the caller's bitmap stays intact and is
                    // still held by image.
                    if (frame != image) {
                        frame.recycle();
                    }
                    // One callback per showImage call; the image is not sent again on later camera
                    // frames.
                    callback.onFrameAvailable(outputTexture[0], videoWidth, videoHeight, offScreen.mEglBase.getContext());
                }
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    private void drawFrame() {
        // Frames signalled after release find surfaceTexture null and stop here.
        if (surfaceTexture == null) {
            return;
        }
        offScreen.mEglBase.makeCurrent();
        try {
            // The frame is latched on every signal, even when it is then dropped, so the
            // SurfaceTexture keeps delivering new frames; a failure is reported as error 10 and
            // the frame skipped.
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            callback.onError(10, "updateTexImage failed: " + e.getMessage());
            return;
        }
        // Frames are dropped while capture is off, while a still image is shown, or before
        // updateVideoSize has made the frame buffers.
        if (!capturing || image != null || videoWidth == 0) {
            return;
        }
        surfaceTexture.getTransformMatrix(textureMatrix);
        // the camera's external texture into a 2D one
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, copyFrameBuffer[0]);
        // The copy pass: the OES texture is drawn as a full-viewport quad into copyTexture at the
        // video size, giving the filters an ordinary 2D texture.
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        GLES20.glUseProgram(offScreen.camProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glUniform1i(offScreen.camTextureLoc, 0);
        GLHelper.enableVertex(offScreen.camPostionLoc, offScreen.camTextureCoordLoc, shapeBuffer, textureBuffer);
        // Six indices draw the quad as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, GLHelper.getDrawIndecesBuffer());
        GLHelper.disableVertex(offScreen.camPostionLoc, offScreen.camTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Unbinding after the pass leaves the default frame buffer bound for whatever draws next.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // the filters
        filterGroup.onDraw(copyTexture[0], outputFrameBuffer[0], shapeBuffer, textureBuffer);
        // Frames are counted only after the filters run, so getDrawFrameRate reflects processed
        // frames, not camera deliveries.
        drawFpsMeter.count();
        // The output texture goes out with the off-screen context so a context sharing it can read
        // the texture.
        callback.onFrameAvailable(outputTexture[0], videoWidth, videoHeight, offScreen.mEglBase.getContext());
        drawPreview();
    }

    private void drawPreview() {
        if (previewEgl == null || !previewEgl.hasSurface()) {
            return;
        }
        previewEgl.makeCurrent();
        // The preview size is 0x0 until updatePreviewSize's task has run.
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        GLES20.glUseProgram(offScreen.cam2dProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture[0]);
        GLES20.glUniform1i(offScreen.cam2dTextureLoc, 0);
        // An identity texture matrix passes the output texture's coordinates through unchanged.
        GLES20.glUniformMatrix4fv(offScreen.cam2dTextureMatrix, 1, false, GlUtil.identityMatrix(), 0);
        GLHelper.enableVertex(offScreen.cam2dPostionLoc, offScreen.cam2dTextureCoordLoc, shapeBuffer, textureBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, GLHelper.getDrawIndecesBuffer());
        GLHelper.disableVertex(offScreen.cam2dPostionLoc, offScreen.cam2dTextureCoordLoc);
        previewEgl.swapBuffers();
        // Switching back keeps the off-screen context current for the next drawFrame and other
        // posted GL work.
        offScreen.mEglBase.makeCurrent();
    }

    private void deleteFrameBuffers() {
        // videoWidth 0 means no frame buffers were made, or release already deleted them, so there
        // is nothing to delete.
        if (videoWidth == 0) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, copyFrameBuffer, 0);
        GLES20.glDeleteTextures(1, copyTexture, 0);
        GLES20.glDeleteFramebuffers(1, outputFrameBuffer, 0);
        GLES20.glDeleteTextures(1, outputTexture, 0);
    }

    /** Runs on the delegate's thread (CameraCapture posts it), then ends the thread. */
    public void release() {
        // Order matters: filters and frame buffers are deleted while the off-screen context still
        // exists, then the SurfaceTexture and both EGL contexts are released, and quitSafely stops
        // the looper after tasks already due have run.
        ZLog.d("CameraTextureDelegate", "release");
        capturing = false;
        filterGroup.onDestroy();
        deleteFrameBuffers();
        // Zeroing the size makes any later deleteFrameBuffers or drawFrame skip its work.
        videoWidth = 0;
        videoHeight = 0;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (previewEgl != null) {
            previewEgl.release();
            previewEgl = null;
        }
        if (offScreen != null) {
            offScreen.mEglBase.release();
        }
        thread.quitSafely();
    }
}
