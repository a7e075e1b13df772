/*
 * Runs a camera frame filtering pipeline on its own handler thread, using an offscreen EGL
 * context. Each camera image posted through updateCameraTexImage is first drawn from its external
 * OES texture into a 2D framebuffer. Then, on a fixed-rate draw tick, it goes through the current
 * beauty filter group, or is copied unchanged, into a second framebuffer. That result is copied
 * into a third framebuffer, whose texture is handed to FilterCallback with the image's matrix,
 * rotation and timestamp. Callers on other threads change the filter, camera texture and camera
 * index, and the render thread only tries the filter lock for a few milliseconds. init must be
 * handled before anything is drawn, and release ends the thread.
 */
package org.webrtc.ext.filterengine;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ixvivel.android.gesturerecognition.animfilter.AnimationFilter;
import com.ixvivel.android.gesturerecognition.animfilter.MaskFilter;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.gesturerecognition.proxy.GestureRecognitionProxy;
import com.ixvivel.android.medialib.gles.impl.SinglePixelsReader;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;


import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.ContextUtils;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.ext.config.StreamConfigManager;
import org.webrtc.ext.filterengine.filters.CameraTexImage;
import org.webrtc.ext.filterengine.filters.adapter.FilterFactory;
import org.webrtc.ext.filterengine.filters.adapter.IFilterAdapter;

public class FilterDelegate implements StreamConfigManager.GestureRecognitionSwitcher {
    /**
     * Message codes handled by FilterHandler; the draw tick code is reposted by the handler itself
     * to form a repeating loop.
     */
    private static final int MSG_WHAT_INIT = 1;
    private static final int MSG_WHAT_RELEASE = 2;
    private static final int MSG_WHAT_UPDATE_CAMERA_TEXIMAGE = 3;
    private static final int MSG_WHAT_DRAW_FRAME = 4;

    static final int WHAT_PLAY_ANIM = 5;
    static final int WHAT_ENABLE_GESTURE = 6;

    /**
     * Output size, set by init on the caller thread before the init message is posted, so the
     * render thread sees it when allocating framebuffers; every viewport and framebuffer uses it.
     */
    private int videoWidth;
    private int videoHeight;
    private FilterHandler mHandler;
    /**
     * Guards videoFilter between setter threads and the render thread.
     */
    private Lock lockVideoFilter = new ReentrantLock(false);
    /**
     * Filter requested by callers; the render thread picks it up on its next draw and keeps its
     * own reference in innerVideoFilter.
     */
    private BaseHardVideoFilter videoFilter = null;
    /**
     * Interval between draw ticks in milliseconds.
     */
    private long oneFrameDuration = 0;
    /**
     * Read on the render thread only when gesture recognition is enabled, to build the mask
     * filter, so set it before enabling.
     */
    private AnimationMap animationMap;
    private FilterCallback filterCallback;

    private IFilterAdapter filterAdapter;

    /**
     * The render thread starts before oneFrameDuration is computed, so the first tick it schedules
     * has a zero delay and is posted at once; later ticks use the computed interval.
     */
    public FilterDelegate(int targetFps, FilterCallback callback) {
        Logging.e("FilterDelegate", "FilterDelegate");
        initFilterHandlerThread();
        // Non-positive fps falls back to 18: 1000 / 18 is 55 in integer division, plus 1 gives 56
        // ms per tick; 30 fps gives 33 + 1 = 34 ms.
        if (targetFps < 1) targetFps = 18;
        oneFrameDuration = (long) (1000 / targetFps) + 1;
        this.filterCallback = callback;
        this.filterAdapter = FilterFactory.createFilterAdapter();
    }

    /**
     * Wraps the adapter's filters for the level in one group filter; returns null when there is no
     * adapter or it yields no filters, which makes the render thread draw unfiltered frames.
     */
    private BaseHardVideoFilter getBeautyFilterByLevel(int level) {
        BaseHardVideoFilter videoFilter = null;
        if (filterAdapter != null) {
            List<BaseHardVideoFilter> beautyFilters = filterAdapter.getBeautyFilters(level);
            if (beautyFilters != null && beautyFilters.size() > 0) {
                videoFilter = new HardVideoGroupFilter(beautyFilters);
            }
        }
        return videoFilter;
    }

    /**
     * Every GL call runs on this thread, which lives until releaseInner quits its looper; the
     * first tick scheduled here starts the self-repeating draw loop.
     */
    private void initFilterHandlerThread() {
        HandlerThread mThread = new HandlerThread("FilterThread");
        mThread.start();
        mHandler = new FilterHandler(mThread.getLooper());
        mHandler.sendDrawFrameMsg(oneFrameDuration);
    }

    /**
     * 设置视频滤镜
     */
    private void setVideoFilter(BaseHardVideoFilter filter) {
        // Only swaps the reference; the render thread destroys the old filter and initialises the
        // new one at the video size on its next draw.
        lockVideoFilter.lock();
        this.videoFilter = filter;
        lockVideoFilter.unlock();
    }

    @Override
    public void enableGestureRecognition(boolean enable) {
        if (mHandler == null) return;

        // Drops any pending toggle so only the latest request runs on the render thread.
        mHandler.removeMessages(WHAT_ENABLE_GESTURE);
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_ENABLE_GESTURE, enable));
    }

    /**
     * The given context is shared with the offscreen context created on the render thread; until
     * that message is handled every draw step returns early.
     */
    public void init(int videoWidth, int videoHeight, EglBase.Context eglContext) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_INIT, eglContext));
    }

    public void release() {
        // Once released the handler is no longer alive, so calls after release post nothing.
        if (!mHandler.isAlive()) return;
        // Posted at the front of the queue so it runs before pending draw and update messages;
        // releaseInner then clears the rest of the queue.
        mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_WHAT_RELEASE));
    }

    public void setAnimationMap(AnimationMap animationMap) {
        this.animationMap = animationMap;
    }

    /**
     * 设置美颜
     */
    public synchronized void setBeautyFilter(int level) {
        // A level for which the adapter returns no filters clears the filter. The new group holds
        // only the adapter's filters, so a mask filter added to the previous group by gesture
        // recognition is not carried over.
        setVideoFilter(getBeautyFilterByLevel(level));
    }

    public void updateCamTexture(SurfaceTexture surfaceTexture) {
        if (!mHandler.isAlive()) return;
        // Only swaps the reference whose transform matrix is read when the next camera image is
        // drawn.
        mHandler.updateCamTexture(surfaceTexture);
    }

    public void updateCameraIndex(int cameraIndex) {
        if (!mHandler.isAlive()) return;
        // Runs on the caller thread, rebuilding the texture coordinates under their lock rather
        // than through the message queue.
        mHandler.updateCameraIndex(cameraIndex);
    }

    public void updateCameraTexImage(CameraTexImage cameraTexImage) {
        if (!mHandler.isAlive()) return;
        // Pending, unhandled images are discarded so only the newest camera image is drawn into
        // the 2D framebuffer.
        mHandler.removeMessages(MSG_WHAT_UPDATE_CAMERA_TEXIMAGE);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_UPDATE_CAMERA_TEXIMAGE, cameraTexImage));
    }

    /**
     * Called on the filter thread after each draw tick that had a new camera image; textureId is
     * the copy framebuffer's texture and the other values come unchanged from the latest
     * CameraTexImage.
     */
    public interface FilterCallback {
        /**
         * 滤镜处理完成回调，参数为图像帧相关信息
         */
        void onFilterHandleComplete(int textureId, float[] textureMatrix, int rotation, long timeNs);
    }

    /**
     * Owns all GL state and handles every message on the filter thread. Camera images become
     * textures in sample2DFrameBuffer, filtering writes frameBuffer, and drawCopyFrame copies that
     * into frameCopyBuffer, whose texture goes to the callback.
     */
    private class FilterHandler extends Handler {
        /**
         * Each pair is a framebuffer and its colour texture, all videoWidth by videoHeight,
         * created in initOffScreenGL and deleted in releaseOffScreenGL.
         */
        private int frameBuffer, frameBufferTexture;
        private int sample2DFrameBuffer, sample2DFrameBufferTexture;
        private int frameCopyBuffer, frameCopyBufferTexture; // 复制Buffer
        /**
         * -1 until updateCameraIndex sets it; passed to the filter on each draw and used to build
         * camera2dTextureVerticesBuffer.
         */
        private int directionFlag = -1;
        private OffScreenGLWrapper offScreenGLWrapper;
        private FloatBuffer shapeVerticesBuffer;
        private ShortBuffer drawIndecesBuffer;
        private FloatBuffer cameraTextureVerticesBuffer;
        /**
         * Guards directionFlag and the texture coordinate buffers, which updateCameraIndex
         * replaces from the caller thread while draw steps bind them.
         */
        private final Object syncCameraTextureVerticesBuffer = new Object();
        /**
         * Assigned only by updateCameraIndex, so a camera index must be set before camera images
         * are drawn.
         */
        private FloatBuffer camera2dTextureVerticesBuffer;
        /**
         * The filter this thread has initialised; compared with the outer videoFilter on each draw
         * to detect a swap.
         */
        private BaseHardVideoFilter innerVideoFilter = null;
        private SurfaceTexture cameraTexture;
        private final Object syncCameraTex = new Object();
        /**
         * Latest camera image and whether it has been drawn into sample2DFrameBuffer but not yet
         * filtered; the draw tick reads the image and clears the flag.
         */
        private CameraTexImage mCameraTexImage = null;
        private boolean hasNewFrame = false;
        /**
         * Set false by releaseInner, which stops message handling and tick scheduling.
         */
        private boolean isAlive = false;
        private AnimationFilter mAnimationFilter;

        /**
         * Milliseconds the render thread waits for the filter lock before drawing the frame
         * unfiltered.
         */
        public static final int FILTER_LOCK_DURATION = 3;

        /**
         * Only the vertex and index buffers are built here; GL objects wait for the init message.
         */
        public FilterHandler(Looper looper) {
            super(looper);
            isAlive = true;
            offScreenGLWrapper = new OffScreenGLWrapper();
            initBuffer();
        }

        /**
         * Clears to transparent black and draws the indexed quad, with the index count taken from
         * the buffer's limit; the caller binds the framebuffer, program and attributes.
         */
        private void doGLDraw() {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        }

        /**
         * 复制处理后的画面
         */
        private void drawCopyFrame() {
            if (offScreenGLWrapper == null || offScreenGLWrapper.mEglBase == null) {
                return;
            }
            //复制到frameCopyBufferTexture
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameCopyBuffer);
            // Samples the filtered frameBufferTexture with the plain 2D program and default
            // texture coordinates into frameCopyBuffer.
            GLES20.glUseProgram(offScreenGLWrapper.camProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture);
            GLES20.glUniform1i(offScreenGLWrapper.camTextureLoc, 0);
            synchronized (syncCameraTextureVerticesBuffer) {
                GLHelper.enableVertex(offScreenGLWrapper.camPostionLoc, offScreenGLWrapper.camTextureCoordLoc,
                        shapeVerticesBuffer, cameraTextureVerticesBuffer);
            }
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            doGLDraw();
            // glFinish blocks until the copy is complete, before its texture id reaches the
            // callback.
            GLES20.glFinish();
            GLHelper.disableVertex(offScreenGLWrapper.camPostionLoc, offScreenGLWrapper.camTextureCoordLoc);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * 应用视频滤镜到frameBuffer，再复制结果
         */
        private void drawFrameBuffer() {
            if (offScreenGLWrapper == null || offScreenGLWrapper.mEglBase == null) {
                return;
            }
            // Makes the offscreen context current before any GL call for this frame.
            offScreenGLWrapper.mEglBase.makeCurrent();
            // If a setter holds the lock longer than FILTER_LOCK_DURATION, this frame is drawn
            // unfiltered instead of waiting.
            if (lockVideoFilter()) {
                // After setBeautyFilter the outer videoFilter differs from innerVideoFilter, so
                // the old filter is destroyed and the new one initialised at the video size here,
                // where the context is current; a null request leaves innerVideoFilter null and
                // takes the plain path.
                if (videoFilter != innerVideoFilter) {
                    if (innerVideoFilter != null) {
                        innerVideoFilter.onDestroy();
                    }
                    innerVideoFilter = videoFilter;
                    if (innerVideoFilter != null) {
                        innerVideoFilter.onInit(videoWidth, videoHeight);
                    }
                }
                //滤镜处理
                if (innerVideoFilter != null) {
                    // Holding the lock keeps directionFlag and the texture coordinates consistent
                    // with each other if updateCameraIndex runs meanwhile.
                    synchronized (syncCameraTextureVerticesBuffer) {
                        innerVideoFilter.onDirectionUpdate(directionFlag);
                        // Reads the camera image from sample2DFrameBufferTexture and writes into
                        // frameBuffer.
                        innerVideoFilter.onDraw(
                                sample2DFrameBufferTexture,
                                frameBuffer,
                                shapeVerticesBuffer,
                                cameraTextureVerticesBuffer);
                    }
                } else {
                    drawOriginFrameBuffer();
                }
                // Unlocked only on the branch where tryLock succeeded.
                unlockVideoFilter();
            } else {
                drawOriginFrameBuffer();
            }
            // Runs for both filtered and unfiltered frames, so the callback's texture is
            // frameCopyBufferTexture on both paths.
            drawCopyFrame();
        }

        /**
         * 写入原始数据到frameBuffer
         */
        private void drawOriginFrameBuffer() {
            if (offScreenGLWrapper == null || offScreenGLWrapper.mEglBase == null) {
                return;
            }
            // Fallback path: copies sample2DFrameBufferTexture into frameBuffer unchanged so
            // drawCopyFrame has input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glUseProgram(offScreenGLWrapper.camProgram);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sample2DFrameBufferTexture);
            GLES20.glUniform1i(offScreenGLWrapper.camTextureLoc, 0);
            synchronized (syncCameraTextureVerticesBuffer) {
                GLHelper.enableVertex(offScreenGLWrapper.camPostionLoc, offScreenGLWrapper.camTextureCoordLoc,
                        shapeVerticesBuffer, cameraTextureVerticesBuffer);
            }
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            doGLDraw();
            GLES20.glFinish();
            GLHelper.disableVertex(offScreenGLWrapper.camPostionLoc, offScreenGLWrapper.camTextureCoordLoc);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * Converts the external OES camera texture into the regular 2D texture of
         * sample2DFrameBuffer so filters can sample it; relies on the context already current on
         * this thread.
         */
        private void drawSample2DFrameBuffer(int textureHandle, SurfaceTexture videoSurfaceTexture) {
            if (offScreenGLWrapper == null || offScreenGLWrapper.mEglBase == null) {
                return;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sample2DFrameBuffer);
            GLES20.glUseProgram(offScreenGLWrapper.cam2dProgram);

            // Set the camera preview texture as input texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureHandle);
            GLES20.glUniform1i(offScreenGLWrapper.cam2dTextureLoc, 0);
            // Uses camera2dTextureVerticesBuffer, the orientation and crop chosen by
            // updateCameraIndex.
            synchronized (syncCameraTextureVerticesBuffer) {
                GLHelper.enableVertex(offScreenGLWrapper.cam2dPostionLoc, offScreenGLWrapper.cam2dTextureCoordLoc,
                        shapeVerticesBuffer, camera2dTextureVerticesBuffer);
            }
            // The transform matrix maps texture coordinates for this image; videoSurfaceTexture is
            // the one given to updateCamTexture, which must have been set first.
            float[] texMatrix = new float[16];
            videoSurfaceTexture.getTransformMatrix(texMatrix);
            GLES20.glUniformMatrix4fv(offScreenGLWrapper.cam2dTextureMatrix, 1, false, texMatrix, 0);
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            doGLDraw();
            GLES20.glFinish();
            GLHelper.disableVertex(offScreenGLWrapper.cam2dPostionLoc, offScreenGLWrapper.cam2dTextureCoordLoc);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * Requires the outer filter to be a HardVideoGroupFilter, which setBeautyFilter produces
         * when the adapter returns filters; otherwise it logs and does nothing.
         */
        private void enableGestureRecognition(boolean enable) {
            lockVideoFilter.lock();
            if (videoFilter == null || !(videoFilter instanceof HardVideoGroupFilter)) {
                lockVideoFilter.unlock();
                ZLog.e("You must call setVideoFilter before enableGestureRecognition!");
                return;
            }

            // Any existing mask filter is removed and destroyed first, so toggling on twice never
            // stacks two.
            if (mAnimationFilter != null) {
                ((HardVideoGroupFilter) videoFilter).removeFilter(mAnimationFilter);

                mAnimationFilter.onDestroy();
                mAnimationFilter = null;
            }
            // Enabling builds a fresh filter from the current animationMap.
            if (enable) {
                mAnimationFilter = MaskFilter.create(
                        ContextUtils.getApplicationContext().getResources(),
                        animationMap);
                ((HardVideoGroupFilter) videoFilter).addFilter(mAnimationFilter);
            }
            lockVideoFilter.unlock();
        }

        /**
         * camera2dTextureVerticesBuffer is not built here; it depends on the camera index.
         */
        private void initBuffer() {
            // 初始化顶点坐标
            shapeVerticesBuffer = GLHelper.getShapeVerticesBuffer();
            // 绘制的掩码，绘制的顺序
            drawIndecesBuffer = GLHelper.getDrawIndecesBuffer();
            //初始化默认的摄像头方向
            cameraTextureVerticesBuffer = GLHelper.getCameraTextureVerticesBuffer();
        }

        /**
         * Allocates the copy target at the video size.
         */
        private void initFrameCopyBuffer() {
            int[] buffers = new int[1];
            int[] textures = new int[1];
            GLHelper.createCamFrameBuff(buffers, textures, videoWidth, videoHeight);
            frameCopyBuffer = buffers[0];
            frameCopyBufferTexture = textures[0];
        }

        /**
         * Runs from the init message: creates a context sharing eglContext over a dummy pbuffer,
         * since rendering goes only to framebuffers.
         */
        private void initOffScreenGL(EglBase.Context eglContext) {
            offScreenGLWrapper.mEglBase = EglBase.create(eglContext);
            offScreenGLWrapper.mEglBase.createDummyPbufferSurface();
            offScreenGLWrapper.mEglBase.makeCurrent();

            // camProgram samples a 2D texture, while cam2dProgram samples the external OES texture
            // with uTextureMatrix; their attribute and uniform locations are cached in the
            // wrapper.
            offScreenGLWrapper.camProgram = GLHelper.createCameraProgram();
            GLES20.glUseProgram(offScreenGLWrapper.camProgram);
            offScreenGLWrapper.camTextureLoc = GLES20.glGetUniformLocation(offScreenGLWrapper.camProgram, "uTexture");
            offScreenGLWrapper.camPostionLoc = GLES20.glGetAttribLocation(offScreenGLWrapper.camProgram, "aPosition");
            offScreenGLWrapper.camTextureCoordLoc = GLES20.glGetAttribLocation(offScreenGLWrapper.camProgram, "aTextureCoord");

            offScreenGLWrapper.cam2dProgram = GLHelper.createCamera2DProgram();
            GLES20.glUseProgram(offScreenGLWrapper.cam2dProgram);
            offScreenGLWrapper.cam2dTextureLoc = GLES20.glGetUniformLocation(offScreenGLWrapper.cam2dProgram, "uTexture");
            offScreenGLWrapper.cam2dPostionLoc = GLES20.glGetAttribLocation(offScreenGLWrapper.cam2dProgram, "aPosition");
            offScreenGLWrapper.cam2dTextureCoordLoc = GLES20.glGetAttribLocation(offScreenGLWrapper.cam2dProgram, "aTextureCoord");
            offScreenGLWrapper.cam2dTextureMatrix = GLES20.glGetUniformLocation(offScreenGLWrapper.cam2dProgram, "uTextureMatrix");

            // The same arrays serve each allocation; each result is copied out before the next
            // call overwrites it.
            int[] buffers = new int[1];
            int[] textures = new int[1];
            GLHelper.createCamFrameBuff(buffers, textures, videoWidth, videoHeight);
            sample2DFrameBuffer = buffers[0];
            sample2DFrameBufferTexture = textures[0];

            GLHelper.createCamFrameBuff(buffers, textures, videoWidth, videoHeight);
            frameBuffer = buffers[0];
            frameBufferTexture = textures[0];
            initFrameCopyBuffer();
        }

        /**
         * Returns false on timeout or interrupt, and the caller must then not unlock.
         */
        private boolean lockVideoFilter() {
            try {
                return lockVideoFilter.tryLock(FILTER_LOCK_DURATION, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }

        /**
         * The pixel reader stops and isAlive drops first, so no later message draws. The filter is
         * destroyed before releaseOffScreenGL frees the context. Finally the queue is emptied and
         * the looper quit, ending the thread.
         */
        private void releaseInner() {
            SinglePixelsReader.instance().stop();
            isAlive = false;

            lockVideoFilter.lock();
            if (innerVideoFilter != null) {
                innerVideoFilter.onDestroy();
                innerVideoFilter = null;
            }
            lockVideoFilter.unlock();

            releaseOffScreenGL();
            GestureRecognitionProxy.stop();

            if (mAnimationFilter != null) {
                mAnimationFilter.onDestroy();
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }

        /**
         * Deletes both programs and the three framebuffer and texture pairs with the context
         * current, then releases it; a null mEglBase makes every draw step return early.
         */
        private void releaseOffScreenGL() {
            if (offScreenGLWrapper != null && offScreenGLWrapper.mEglBase != null) {
                offScreenGLWrapper.mEglBase.makeCurrent();
                GLES20.glDeleteProgram(offScreenGLWrapper.camProgram);
                GLES20.glDeleteProgram(offScreenGLWrapper.cam2dProgram);

                GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{frameBufferTexture}, 0);

                GLES20.glDeleteFramebuffers(1, new int[]{sample2DFrameBuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{sample2DFrameBufferTexture}, 0);

                GLES20.glDeleteFramebuffers(1, new int[]{frameCopyBuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{frameCopyBufferTexture}, 0);

                offScreenGLWrapper.mEglBase.release();
                offScreenGLWrapper.mEglBase = null;
            }
        }

        private void unlockVideoFilter() {
            lockVideoFilter.unlock();
        }

        public boolean isAlive() {
            return isAlive;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after releaseInner are ignored.
            if (!isAlive) return;

            switch (msg.what) {
                case MSG_WHAT_INIT:
                    Object arg = msg.obj;
                    // Without a valid context no GL is set up, but the pixel reader is still
                    // configured and started.
                    if (arg != null && arg instanceof EglBase.Context) {
                        initOffScreenGL((EglBase.Context) arg);
                    }
                    SinglePixelsReader.instance().config(GLHelper.glVersion(ContextUtils.getApplicationContext()), videoWidth, videoHeight);
                    SinglePixelsReader.instance().start();
                    break;
                case MSG_WHAT_RELEASE:
                    releaseInner();
                    break;
                case MSG_WHAT_UPDATE_CAMERA_TEXIMAGE:
                    Object texImageObj = msg.obj;
                    if (texImageObj != null && texImageObj instanceof CameraTexImage) {
                        CameraTexImage texImage = (CameraTexImage) texImageObj;
                        drawSample2DFrameBuffer(texImage.oesTextureId, cameraTexture);
                        mCameraTexImage = texImage;
                        hasNewFrame = true;
                    }
                    break;
                case MSG_WHAT_DRAW_FRAME:
                    // With 34 ms ticks, a tick due at 1000 and handled at 1005 gives a delay of 34
                    // + 1000 - 1005 = 29, so the next tick is due at 1034; if handling falls more
                    // than one tick behind, the delay is not positive and the next tick is posted
                    // at once.
                    long startTime = (Long) msg.obj;
                    // Scheduled before drawing so the draw's own time does not push the schedule
                    // back.
                    sendDrawFrameMsg(oneFrameDuration + startTime - SystemClock.uptimeMillis());
                    // Ticks with no new camera image do nothing, so no callback fires without a
                    // new image.
                    if (hasNewFrame) {
                        drawFrameBuffer();
                        if (filterCallback != null && mCameraTexImage != null) {
                            filterCallback.onFilterHandleComplete(
                                    frameCopyBufferTexture,
                                    mCameraTexImage.transformMatrix,
                                    mCameraTexImage.rotation,
                                    mCameraTexImage.timeNs);
                        }
                        hasNewFrame = false;
                    }
                    break;
                case WHAT_ENABLE_GESTURE:
                    enableGestureRecognition((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * msg.obj carries the absolute uptime at which this tick is due. When the delay is zero or
         * negative, the tick is posted at once and stamped with the current time.
         */
        public void sendDrawFrameMsg(long delayed) {
            if (!isAlive) return;
            if (delayed > 0) {
                sendMessageDelayed(
                        obtainMessage(
                                MSG_WHAT_DRAW_FRAME,
                                SystemClock.uptimeMillis() + delayed),
                        delayed);
            } else {
                sendMessage(
                        obtainMessage(MSG_WHAT_DRAW_FRAME,
                                SystemClock.uptimeMillis()));
            }

        }

        /**
         * Called from other threads; the render thread reads cameraTexture when the next camera
         * image arrives.
         */
        public void updateCamTexture(SurfaceTexture surfaceTexture) {
            synchronized (syncCameraTex) {
                if (surfaceTexture != cameraTexture) {
                    cameraTexture = surfaceTexture;
                }
            }

        }

        public void updateCameraIndex(int cameraIndex) {
            synchronized (syncCameraTextureVerticesBuffer) {
                // The front camera flips the lowest bit of its configured direction mode, so 0
                // becomes 1 and 1 becomes 0; the back camera uses its mode as is.
                if (cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    directionFlag = StreamConfigManager.getInstance().getVideoConfig().getFrontCameraDirectionMode() ^ 0x01;
                } else {
                    directionFlag = StreamConfigManager.getInstance().getVideoConfig().getBackCameraDirectionMode();
                }
                // Texture coordinates are rebuilt from the direction and the configured crop
                // ratio, and used for the OES to 2D conversion.
                camera2dTextureVerticesBuffer = GLHelper.getCamera2DTextureVerticesBuffer(directionFlag, StreamConfigManager.getInstance().getVideoConfig().getCropRatio());
            }
        }
    }
}
