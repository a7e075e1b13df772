/*
 * Renders decoded video frames in two passes on one dedicated HandlerThread. Frames arrive in an
 * external OES texture wrapped by a SurfaceTexture and Surface, are drawn at video size into an
 * offscreen framebuffer texture, and that texture is then drawn with an aspect-fitting matrix onto
 * a window surface and swapped. The outer class only posts messages; the inner handler owns every
 * EGL object, texture and size field and changes them on its looper. The expected call order is
 * initOffscreen, then createSurface, then setSurfaceTexture or setSurface, then setVideoSize and
 * setFrameSize. Each new frame posts a texture update that copies it into the framebuffer and
 * redraws, and the first few draws can be sampled to detect all-green output.
 */
package video.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import app.log.Logger;
import com.ixvivel.android.medialib.gles.egl.EglBase;
import app.render.geometry.Size;
import com.ixvivel.android.medialib.gles.utils.GlUtil;

import com.ixvivel.android.medialib.colorconvert.ColorHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import tv.danmaku.ijk.media.nono.gl.core.Texture2dProgram;
import tv.danmaku.ijk.media.nono.gl.core.TextureFbo;
import tv.danmaku.ijk.media.nono.gl.core.FullFrameRect;
import tv.danmaku.ijk.media.nono.gl.core.GlCore;

public class VideoRender {

    /**
     * Handler bound to the render thread's looper, so every case of handleMessage runs there and
     * the EGL contexts it makes current stay on one thread. Two EGL objects coexist: offscreenEgl
     * with a 1x1 pbuffer for the OES texture and framebuffer pass, and eglEnv for the window pass.
     */
    private static class RenderHandler extends Handler {

        // Handle message
        private static final int MSG_PREPARE_GL = 1;
        private static final int MSG_RELEASE_GL = 2;
        private static final int MSG_SET_SURFACETEXTURE = 3;
        private static final int MSG_SET_FRAME_SIZE = 4;
        private static final int MSG_RELEASE_EGL = 5;
        private static final int MSG_UPDATE_TEXTURE = 6;
        private static final int MSG_UPDATE_VIDEO_SIZE = 7;
        private static final int MSG_REFRESH_FRAME = 8;
        private static final int MSG_CREATE_SURFACE = 9;
        private static final int MSG_DESTROY_SURFACE = 10;
        private static final int MSG_PREPARE_DRAW = 11;
        private static final int MSG_SET_PAUSE = 12;
        private static final int MSG_SET_ROTATION = 16;

        /**
         * Held weakly so the handler does not keep the listener reachable; every callback site
         * re-reads it and skips the call once it is null.
         */
        private WeakReference<RenderListener> listenerRef;

        /**
         * Created on MSG_PREPARE_GL with a 1x1 pbuffer; it must exist before createOesSurface,
         * createFbo or either attach method does anything.
         */
        private EglBase offscreenEgl = null;
        /**
         * Window-surface EGL, created from offscreenEgl's context in attachTexture or
         * attachSurface and torn down by releaseEgl whenever the target changes.
         */
        private EglBase eglEnv = null;
        /**
         * Offscreen framebuffer sized to the rotated video; updateTexture draws the OES frame into
         * it and drawFrame samples its texture.
         */
        private TextureFbo fbo = null;
        /**
         * Program drawFrame uses to draw the framebuffer texture onto the window; it is created
         * and released together with eglEnv.
         */
        private FullFrameRect textureProgram = null;

        private SurfaceTexture surfaceTexture;
        /**
         * Guards frameAvailable between the SurfaceTexture frame callback and the readers in
         * updateTexture, prepareAndDraw and setFrameSize.
         */
        private final Object frameLock = new Object();
        private boolean frameAvailable = false;
        private Surface surface;
        private int oesTexture = 0;

        /**
         * transformMatrix is refilled from the SurfaceTexture each frame for the framebuffer pass;
         * screenMatrix is built by calcAdaptMatrix and applied in the window pass.
         */
        private float[] transformMatrix = new float[16];
        private float[] screenMatrix = new float[16];

        /**
         * Window size with 6 already added to the width by setFrameSize; it starts as 1x1 so
         * drawFrame's width check refuses to draw until a real size arrives.
         */
        private Size frameSize = null;
        private float videoAspect = 0;  // 视频高宽比 h/w（已按旋转处理）
        private float frameAspect = 0;  // 画布高宽比 h/w，在 setFrameSize 时确定
        private int videoWidth = 0;
        private int videoHeight = 0;
        /**
         * Unrotated video size from the last MSG_UPDATE_VIDEO_SIZE; applyRotation derives
         * videoWidth and videoHeight from it, so rotation changes keep the source dimensions.
         */
        private int cachedWidth = 0;
        private int cachedHeight = 0;
        /**
         * Set in the constructor and cleared only inside MSG_RELEASE_GL; public methods and
         * notifyFrame stop posting once it is false.
         */
        private boolean alive = false;
        /**
         * Set when updateTexture has latched a new frame and cleared once a window draw has been
         * attempted; creating a framebuffer also clears it.
         */
        private boolean pendingDraw = false;

        /**
         * Counts window draws for the green-screen probe: it starts at 0 when probing is enabled
         * and at Integer.MAX_VALUE otherwise, and the probe runs only while it is below 7.
         */
        private int drawNum = 0;
        private String greenLog = "";
        private int greenCount = 0;

        /**
         * fboReady and surfaceReady both gate drawFrame and the framebuffer pass in updateTexture;
         * fboReady follows createFbo and release, surfaceReady follows MSG_CREATE_SURFACE and
         * MSG_DESTROY_SURFACE.
         */
        private boolean fboReady = false;
        private boolean surfaceReady = false;
        /**
         * Only the value 2 changes calcAdaptMatrix: it fits the whole video inside the frame,
         * while any other value enlarges an axis to fill the frame.
         */
        private int scaleMode = 1;
        /**
         * Chooses drawFrame's clear colour: black once calcAdaptMatrix has run, a fixed non-black
         * colour before that.
         */
        private boolean clearBlack = false;
        private boolean captureRequested = false;
        private boolean paused = false;
        /**
         * Window draws since the last target attach; drawFrame fires onFirstFrame when it reaches
         * 1, so each new SurfaceTexture or Surface gets its own first-frame callback.
         */
        private int frameCount = 0;
        private int rotation = 0;
        /**
         * Milliseconds added to the uptime stamp in MSG_REFRESH_FRAME's obj when
         * scheduleTextureUpdate gets no positive delay.
         */
        private long defaultDelay = 14;

        /**
         * Starting drawNum at Integer.MAX_VALUE keeps drawFrame's drawNum < 7 test false, which
         * disables the green-screen probe.
         */
        public RenderHandler(Looper looper, boolean isNeedCheckGreenScreen) {
            super(looper);
            frameSize = new Size(1, 1);
            alive = true;
            Logger.error("RenderHandler isNeedCheckGreenScreen=" + isNeedCheckGreenScreen);
            this.drawNum = isNeedCheckGreenScreen ? 0 : Integer.MAX_VALUE;
        }

        /**
         * Dispatches render commands in queue order; several public setters remove earlier copies
         * of the same message before sending, so only the newest value of each is handled.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_PREPARE_GL:// 准备OpenGL，创建离屏EGL环境
                    int result = 0;
                    try {
                        // A null argument here and the offscreen context passed later to the
                        // window EGL make this context the one the window side is built from.
                        offscreenEgl = new EglBase(null);
                        offscreenEgl.createPbufferSurface(1, 1);
                        offscreenEgl.makeCurrent();
                        result = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // quit posts MSG_RELEASE_GL to the front of the queue, so the render
                        // thread shuts down right after error 10 is reported below.
                        quit();
                    }
                    if (result == 0) {
                        if (getListener() != null) {
                            getListener().onRenderError(10, "Fail to init off screen egl!");
                        }
                    }
                    break;
                case MSG_RELEASE_GL:// 释放OpenGL
                    // Cleared first so notifyFrame and scheduleTextureUpdate stop posting while
                    // teardown runs.
                    alive = false;
                    // The window EGL goes before the offscreen one because it was created from the
                    // offscreen context.
                    releaseEgl();
                    if (offscreenEgl != null) {
                        try {
                            offscreenEgl.makeCurrent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Labelled block: if making the offscreen context current fails, break
                        // skips the framebuffer release while the surface and EGL release below
                        // still run.
                        releaseFbo:
                        if (offscreenEgl != null && fbo != null && fboReady) {
                            fboReady = false;
                            pendingDraw = false;
                            try {
                                offscreenEgl.makeCurrent();
                            } catch (Exception e) {
                                e.printStackTrace();
                                break releaseFbo;
                            }
                            fbo.release(false);
                            fbo = null;
                        }

                        releaseSurface();
                        try {
                            offscreenEgl.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        offscreenEgl = null;
                    }
                    // Drops every queued message, then quitSafely ends the looper after this
                    // message, which ends the render thread; this handler cannot be started again.
                    removeCallbacksAndMessages(null);
                    getLooper().quitSafely();
                    break;
                case MSG_SET_SURFACETEXTURE:// 预备渲染，绑定surfaceTexture
                    Logger.info("BenRotate", "1");
                    // obj is a SurfaceTexture from setSurfaceTexture or a Surface from setSurface;
                    // both paths reset frameCount and drop the old window EGL before attaching the
                    // new one.
                    if (msg.obj != null) {
                        if (msg.obj instanceof SurfaceTexture) {
                            SurfaceTexture st = (SurfaceTexture) msg.obj;
                            frameCount = 0;
                            releaseEgl();
                            attachTexture(st);
                        } else if (msg.obj instanceof Surface) {
                            frameCount = 0;
                            Surface surface = (Surface) msg.obj;
                            releaseEgl();
                            attachSurface(surface);
                        }
                    }
                    // The size sent with the target is applied at once when both values are
                    // positive; zero or negative values keep the current frame size.
                    if (msg.arg1 > 0 && msg.arg2 > 0) {
                        setFrameSize(msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_SET_FRAME_SIZE:// 预备绘制，改变画布大小
                    Logger.info("BenRotate", "2");
                    int xx = msg.arg1;
                    int yy = msg.arg2;
                    setFrameSize(xx, yy);
                    break;
                case MSG_RELEASE_EGL:// 释放环绕的Egl环境
                    releaseEgl();
                    break;
                case MSG_UPDATE_TEXTURE:// 把textureView/SurfaceTexture上的文理取出来画在fbo上
                    updateTexture();
                    break;
                case MSG_UPDATE_VIDEO_SIZE:// 改变视频宽度和高度
                    Logger.info("BenRotate", "3");
                    int vw = msg.arg1;
                    int vh = msg.arg2;
                    Logger.error("updateVideoSizeInner vs=" + vw + ",vh=" + vh);
                    // Acts only on a positive size that differs from the cached one, so repeated
                    // reports of the same size do not rebuild the framebuffer. Example: with
                    // rotation 90 and a 1280x720 report, the cache becomes 1280x720, applyRotation
                    // swaps to videoWidth 720 and videoHeight 1280, videoAspect is 1280/720 ≈
                    // 1.78, and the framebuffer is rebuilt at 720x1280.
                    if (vw > 0 && vh > 0 && (cachedWidth != vw || cachedHeight != vh)) {
                        setVideoSize(vw, vh, true);
                        cachedWidth = vw;
                        cachedHeight = vh;
                        applyRotation();
                        // Computed after applyRotation, so the aspect describes the rotated
                        // picture as drawn.
                        videoAspect = videoHeight * 1.0f / videoWidth;
                        prepareAndDraw();
                        if (fbo != null) {
                            fbo.resize(videoWidth, videoHeight);
                            fbo.setRotation(rotation);
                        }
                    }
                    break;
                case MSG_REFRESH_FRAME:
                    // Redraws only if a latched frame is still waiting; otherwise the scheduled
                    // refresh does nothing.
                    if (pendingDraw) {
                        drawFrame();
                        pendingDraw = false;
                    }
                    break;
                case MSG_CREATE_SURFACE:
                    // The previous OES texture and Surface are released first so each call leaves
                    // exactly one producer surface.
                    if (surfaceReady) {
                        releaseSurface();
                    }
                    boolean isOK = createOesSurface();
                    if (!isOK) {
                        if (getListener() != null) {
                            getListener().onRenderError(11, "Fail to create off screen surface!");
                        }
                    } else {
                        surfaceReady = true;
                    }
                    break;
                case MSG_DESTROY_SURFACE:
                    // Cleared before release so any draw that follows skips both the framebuffer
                    // and window passes.
                    surfaceReady = false;
                    releaseSurface();
                    break;
                case MSG_PREPARE_DRAW:
                    prepareAndDraw();
                    break;
                case MSG_SET_PAUSE:
                    // obj must be a Boolean; while paused, drawFrame returns early but
                    // updateTexture still latches frames into the framebuffer.
                    paused = (boolean) msg.obj;
                    break;
                case MSG_SET_ROTATION:
                    // obj must be an Integer, which setRotation sends.
                    rotation = (int) msg.obj;
                    if (fbo == null) {
                        break;
                    }
                    // Re-derives the displayed size from the cached unrotated size. Example: cache
                    // 1280x720 with rotation changed from 90 to 0 gives videoWidth 1280,
                    // videoHeight 720 and videoAspect 0.5625, after which the framebuffer is
                    // rebuilt and the layout recomputed.
                    setVideoSize(videoWidth, videoHeight, false);
                    applyRotation();
                    videoAspect = videoHeight * 1.0f / videoWidth;
                    prepareAndDraw();
                    if (fbo != null) {
                        fbo.setRotation(rotation);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Swaps the cached width and height for odd multiples of 90, e.g. 90 or 270 turn 1280x720
         * into 720x1280, while 0 and 180 keep it. Passing false keeps setVideoSize from
         * overwriting the cache, because the swapped pair still contains cachedWidth.
         */
        private void applyRotation() {
            int vw, vh;
            if (rotation % 180 == 0) {
                vw = cachedWidth;
                vh = cachedHeight;
            } else {
                vw = cachedHeight;
                vh = cachedWidth;
            }
            setVideoSize(vw, vh, false);
        }

        /**
         * Creates the external OES texture on the offscreen context, wraps it in a SurfaceTexture
         * and Surface, and hands that Surface to the listener as the place frames are written.
         * Returns false without an offscreen EGL; a failing makeCurrent or texture creation also
         * schedules shutdown through quit.
         */
        private boolean createOesSurface() {
            if (offscreenEgl == null) {
                return false;
            }
            try {
                offscreenEgl.makeCurrent();
                this.oesTexture = GlCore.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            } catch (Exception e) {
                e.printStackTrace();
                quit();
                return false;
            }
            surfaceTexture = new SurfaceTexture(oesTexture);
            // Each produced frame sets frameAvailable under the lock and queues a texture update;
            // updateTexture is what actually latches it.
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    synchronized (frameLock) {
                        frameAvailable = true;
                    }
                    notifyFrame();
                }
            });
            surface = new Surface(surfaceTexture);
            if (getListener() != null) {
                getListener().onSurfaceReady(surface);
            }

            // Reset after setup so no update is latched before the producer has delivered a frame.
            synchronized (frameLock) {
                frameAvailable = false;
            }
            return true;
        }

        /**
         * Returns null both before setListener and after the listener has been collected.
         */
        private RenderListener getListener() {
            if (listenerRef != null) {
                return listenerRef.get();
            }
            return null;
        }

        // Area covered by the video inside the frame when the video and frame orientations differ
        private Rect computeCoverRect() {
            Logger.info("testVideoCover", "0");
            // frameAspect is height/width, so above 1 means taller than wide; an aspect of exactly
            // 1, or 0 before any frame size, falls into the landscape branch.
            if (frameAspect > 1f) {// portrait frame
                if (videoAspect > 1f) {// portrait frame + portrait video
                    return null;
                } else {// portrait frame + landscape video
                    // Example: a 1080x1920 frame stored as 1086x1920 and a 1920x1080 video
                    // (videoAspect 0.5625) give w2 = 610 as the video height and h2 = (1920 - 610)
                    // * 2.2 / 8 = 360, so the rect is (0, 360, 1086, 970); the top offset is 2.2/8
                    // of the free height, not half of it.
                    int w2 = (int) (frameSize.getWidth() * videoAspect);
                    int h2 = (int) ((frameSize.getHeight() - w2) * 2.2f / 8f);
                    Rect rect = new Rect(0, h2, frameSize.getWidth(), (w2 + h2));
                    Logger.info("testVideoCover", "1-left:" + rect.left + "|top:" + rect.top
                        + "|right:" + rect.right + "|bottom:" + rect.bottom);
                    return rect;
                }
            } else {// landscape frame
                if (videoAspect > 1f) {// landscape frame + portrait video
                    // Example: a 1920x1080 frame stored as 1926x1080 and a 720x1280 video
                    // (videoAspect ≈ 1.78) give h1 = 607 as the video width and w1 = (1926 - 607)
                    // / 2 = 659, so the rect is (659, 0, 1266, 1080), centred horizontally.
                    int h1 = (int) (frameSize.getHeight() / videoAspect);
                    int w1 = (frameSize.getWidth() - h1) / 2;
                    Rect rect = new Rect(w1, 0, w1 + h1, frameSize.getHeight());
                    Logger.info("testVideoCover", "2-left:" + rect.left + "|top:" + rect.top
                        + "|right:" + rect.right + "|bottom:" + rect.bottom);
                    return rect;
                } else {// landscape frame + landscape video
                    return null;
                }
            }
        }

        /**
         * Recomputes the layout, rebuilds the framebuffer at the current video size and forces a
         * frame latch and window draw. Any exception drops the window EGL and reports code 21,
         * after which nothing is drawn until a new target is attached.
         */
        private void prepareAndDraw() {
            try {
                calcAdaptMatrix();
                createFbo();
                // Marks a frame available so the next updateTexture calls updateTexImage even if
                // no new frame callback has arrived.
                synchronized (frameLock) {
                    frameAvailable = true;
                }
                drawFrame();
            } catch (Exception e) {
                e.printStackTrace();
                releaseEgl();
                if (getListener() != null) {
                    getListener().onRenderError(21, "Fail to load gl program");
                }
            }
        }

        /**
         * Unhooks the frame callback before releasing the SurfaceTexture so no more updates are
         * queued, deletes the OES texture on the offscreen context when one exists, and resets all
         * three fields so a later createOesSurface starts from nothing.
         */
        private void releaseSurface() {
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (offscreenEgl != null && oesTexture > 0) {
                try {
                    offscreenEgl.makeCurrent();
                    if (oesTexture > 0) {
                        GLES20.glDeleteTextures(1, new int[]{oesTexture}, 0);
                    }
                    Logger.error("delete oes texture");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            surfaceTexture = null;
            surface = null;
            oesTexture = 0;
        }

        /**
         * Releases the window program with eglEnv current, then the window EGL; each step catches
         * its own exception so eglEnv and textureProgram always end up null. Does nothing when
         * eglEnv is null.
         */
        private synchronized void releaseEgl() {
            if (eglEnv != null) {
                try {
                    eglEnv.makeCurrent();
                    textureProgram.release(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                textureProgram = null;

                try {
                    eglEnv.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eglEnv = null;
            }
        }

        /**
         * Collapses bursts of frame callbacks into one pending MSG_UPDATE_TEXTURE by removing any
         * queued copy first; does nothing once release has begun.
         */
        private void notifyFrame() {
            if (!alive) {
                return;
            }
            synchronized (frameLock) {
                removeMessages(MSG_UPDATE_TEXTURE);
                sendMessage(obtainMessage(MSG_UPDATE_TEXTURE));
            }
        }

        /**
         * Latches the newest frame into the OES texture on the offscreen context, draws it into
         * the framebuffer at video size, optionally reads the framebuffer back for a capture, then
         * draws the framebuffer onto the window. Only a latched frame sets pendingDraw, which is
         * what triggers the window pass.
         */
        private void updateTexture() {
            if (offscreenEgl == null || surfaceTexture == null) {
                return;
            }
            try {
                offscreenEgl.makeCurrent();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            synchronized (frameLock) {
                if (frameAvailable) {
                    frameAvailable = false;
                    try {
                        // A failing updateTexImage returns without a window draw; frameAvailable
                        // is already cleared, so another frame callback is needed to try again.
                        surfaceTexture.updateTexImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    pendingDraw = true;
                }
            }

            final SurfaceTexture texture = surfaceTexture;
            // When any part of the framebuffer pass is missing, the framebuffer keeps its old
            // content and a pending window draw still runs; drawFrame itself refuses to draw
            // without fboReady and surfaceReady.
            if (offscreenEgl == null || fbo == null || videoWidth <= 0 || texture == null || !fboReady || !surfaceReady) {
                if (pendingDraw) {
                    drawFrame();
                    pendingDraw = false;
                }
                return;
            }

            // default program

            texture.getTransformMatrix(transformMatrix);
            // Clears the draw target currently bound on the offscreen context to transparent black
            // before the frame is drawn into the framebuffer.
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            try {
                // videoWidth and videoHeight are already rotated, matching the size createFbo
                // allocated.
                fbo.draw(oesTexture, transformMatrix, videoWidth, videoHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //check fbo content at the frame
            if (captureRequested) {
                captureRequested = false;
                // Reads from the framebuffer's own attachment at the video size; the default
                // framebuffer is bound again at the end of this block.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.getFramebufferId());

                int width = videoWidth;
                int height = videoHeight;
                // Sizes under 10 pixels in either direction report a null bitmap instead of
                // reading.
                if (width < 10 || height < 10) {
                    if (getListener() != null) {
                        getListener().onCapture(null);
                    }
                } else {
                    try {
                        long start = System.currentTimeMillis();
                        // glReadPixels writes RGBA bytes, so with little-endian order each int
                        // holds alpha, blue, green, red from high byte to low.
                        ByteBuffer buffer = ByteBuffer.allocateDirect(4 * width * height);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                        Logger.error("check capture screen time=" + (System.currentTimeMillis() - start));
                        buffer.rewind();
                        IntBuffer intBuffer = buffer.asIntBuffer();
                        int[] data = new int[width * height];
                        intBuffer.get(data);
                        buffer.clear();

                        // Five sample positions near the quarter and half points of the image.
                        // Example for 100x100: 624, 1874, 2499, 1874 and 5624; integer division
                        // runs left to right, so width * 3 / 4 is (width * 3) / 4.
                        int[] indexs = new int[]{width * height / 16 - 1, width * 3 / 4 * (height / 4) - 1,
                                width * height / 4 - 1, width / 4 * (height * 3 / 4) - 1, width * 3 / 4 * (height * 3 / 4) - 1};
                        for (int i = 0; i < indexs.length; i++) {
                            // Swaps the lowest byte with the third byte while keeping alpha and
                            // green, turning the little-endian RGBA int into the ARGB layout
                            // Color.colorToHSV reads.
                            int pix = data[indexs[i]];
                            int pb = (pix) & 0xff, pr = (pix >> 16) & 0xff;
                            data[indexs[i]] = (pix & 0xff00ff00) | (pr) | (pb << 16);
                        }

                        float[] hsv1 = new float[3];
                        Color.colorToHSV(data[indexs[0]], hsv1);
                        float[] hsv2 = new float[3];
                        Color.colorToHSV(data[indexs[1]], hsv2);
                        float[] hsv3 = new float[3];
                        Color.colorToHSV(data[indexs[2]], hsv3);
                        float[] hsv4 = new float[3];
                        Color.colorToHSV(data[indexs[3]], hsv4);
                        float[] hsv5 = new float[3];
                        Color.colorToHSV(data[indexs[4]], hsv5);
                        // All five samples having hue, saturation and value 0 means they are
                        // black, which is answered as a failed capture.
                        if (hsv1[0] == 0 && hsv1[1] == 0 && hsv1[2] == 0
                                && hsv2[0] == 0 && hsv2[1] == 0 && hsv2[2] == 0
                                && hsv3[0] == 0 && hsv3[1] == 0 && hsv3[2] == 0
                                && hsv4[0] == 0 && hsv4[1] == 0 && hsv4[2] == 0
                                && hsv5[0] == 0 && hsv5[1] == 0 && hsv5[2] == 0) {
                            if (getListener() != null) {
                                getListener().onCapture(null);
                            }
                        } else {
                            int[] BGRAPixels = new int[width * height];
                            // The full image is converted by ColorHelper.FIXGLPIXEL into a
                            // separate array before becoming an ARGB_8888 bitmap; only the five
                            // samples were swapped in place above.
                            ColorHelper.FIXGLPIXEL(data, BGRAPixels, width, height);
                            Bitmap bitmap = Bitmap.createBitmap(BGRAPixels, width, height, Bitmap.Config.ARGB_8888);
                            if (getListener() != null) {
                                getListener().onCapture(bitmap);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during read-back still answers the capture with null, so the
                        // listener gets a reply either way.
                        if (getListener() != null) {
                            getListener().onCapture(null);
                        }
                    }
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            // Window pass for the latched frame, run after the framebuffer has been updated.
            if (pendingDraw) {
                drawFrame();
                pendingDraw = false;
            }

        }

        /**
         * Draws the framebuffer texture onto the window with screenMatrix and swaps. Returns
         * without drawing while paused, before a window EGL and program exist, while the frame
         * width is under 2 (the initial 1x1 size), or until both the framebuffer and producer
         * surface are ready.
         */
        private void drawFrame() {
            if (paused || eglEnv == null || textureProgram == null
                || frameSize.getWidth() < 2 || !fboReady || !surfaceReady) {
                return;
            }
            try {
                eglEnv.makeCurrent();
                GlUtil.checkGlError("onDrawFrame start");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (clearBlack) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            } else {
                // Colour used until calcAdaptMatrix has run once.
                GLES20.glClearColor(0.114f, 0.169f, 0.184f, 1.0f);
            }
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            // The viewport covers the widened frame, so the 6 columns added in setFrameSize are
            // part of the drawn area.
            GLES20.glViewport(0, 0, frameSize.getWidth(), frameSize.getHeight());

            try {
                textureProgram.drawFrame(fbo.getTextureId(), GlCore.IDENTITY_MATRIX, screenMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // drawNum is raised on each draw while below 7 and the probe runs on even values, that
            // is on the 2nd, 4th and 6th draws; it samples the back buffer just drawn, before
            // swapBuffers shows it. A failure or out-of-memory sets drawNum to 10, which ends
            // probing.
            if (drawNum < 7) {
                drawNum++;
                if (drawNum % 2 == 0) {
                    try {
                        checkGreenScreen();
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                        drawNum = 10;
                    }
                }
            }

            try {
                eglEnv.swapBuffers();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // frameCount is reset only on attach, so onFirstFrame fires once per attached target.
            frameCount++;
            if (frameCount == 1) {
                if (getListener() != null) {
                    getListener().onFirstFrame();
                }
            }
        }

        /**
         * Reads back the just-drawn window image, samples five pixels and classifies them by hue.
         * All black restarts probing. At the 6th draw, all hues strictly between 65 and 170 report
         * code 30 with the log, and unless all five hues are exactly 120, code 32 with an empty
         * message follows and probing stops. All three checks of a round finding five identical
         * samples of hue exactly 120 report code 31 and stop probing.
         */
        private void checkGreenScreen() {
            // Subtracts the 6 columns setFrameSize added, so the read covers the frame's given
            // width starting at x = 0.
            int width = frameSize.getWidth() - 6;
            int height = frameSize.getHeight();
            if (width < 10 || height < 10) {
                return;
            }

            long start = System.currentTimeMillis();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4 * width * height);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Logger.error("check green screen time1=" + (System.currentTimeMillis() - start));
            buffer.rewind();
            IntBuffer intBuffer = buffer.asIntBuffer();
            int[] data = new int[width * height];
            intBuffer.get(data);

            int[] indexs = new int[]{width * height / 16 - 1, width * 3 / 4 * (height / 4) - 1,
                    width * height / 4 - 1, width / 4 * (height * 3 / 4) - 1, width * 3 / 4 * (height * 3 / 4) - 1};
            for (int i = 0; i < indexs.length; i++) {
                int pix = data[indexs[i]];
                int pb = (pix) & 0xff, pr = (pix >> 16) & 0xff;
                data[indexs[i]] = (pix & 0xff00ff00) | (pr) | (pb << 16);
            }
            float[] hsv1 = new float[3];
            Color.colorToHSV(data[indexs[0]], hsv1);
            float[] hsv2 = new float[3];
            Color.colorToHSV(data[indexs[1]], hsv2);
            float[] hsv3 = new float[3];
            Color.colorToHSV(data[indexs[2]], hsv3);
            float[] hsv4 = new float[3];
            Color.colorToHSV(data[indexs[3]], hsv4);
            float[] hsv5 = new float[3];
            Color.colorToHSV(data[indexs[4]], hsv5);

            if (hsv1[0] == 0 && hsv1[1] == 0 && hsv1[2] == 0
                    && hsv2[0] == 0 && hsv2[1] == 0 && hsv2[2] == 0
                    && hsv3[0] == 0 && hsv3[1] == 0 && hsv3[2] == 0
                    && hsv4[0] == 0 && hsv4[1] == 0 && hsv4[2] == 0
                    && hsv5[0] == 0 && hsv5[1] == 0 && hsv5[2] == 0) {
                Logger.error("black screen=======>>>");
                // Black samples restart probing from draw 0 and clear the green count, so a black
                // start yields no result.
                drawNum = 0;
                greenCount = 0;
                return;
            }

            Logger.error("check green screen time3=" + (System.currentTimeMillis() - start));
            StringBuilder sb = new StringBuilder();
            RenderListener listener = getListener();
            sb.append("[[[drawNum=").append(drawNum)
                    .append(",color[").append(indexs[0]).append("]=").append(Integer.toHexString(data[indexs[0]]))
                    .append(",color[").append(indexs[1]).append("]=").append(Integer.toHexString(data[indexs[1]]))
                    .append(",color[").append(indexs[2]).append("]=").append(Integer.toHexString(data[indexs[2]]))
                    .append(",color[").append(indexs[3]).append("]=").append(Integer.toHexString(data[indexs[3]]))
                    .append(",color[").append(indexs[4]).append("]=").append(Integer.toHexString(data[indexs[4]]))
                    .append(",hsv1=").append(hsv1[0]).append(",").append(hsv1[1]).append(",").append(hsv1[2])
                    .append(",hsv2=").append(hsv2[0]).append(",").append(hsv2[1]).append(",").append(hsv2[2])
                    .append(",hsv3=").append(hsv3[0]).append(",").append(hsv3[1]).append(",").append(hsv3[2])
                    .append(",hsv4=").append(hsv4[0]).append(",").append(hsv4[1]).append(",").append(hsv4[2])
                    .append(",hsv5=").append(hsv5[0]).append(",").append(hsv5[1]).append(",").append(hsv5[2])
                    .append("]]] ");
            // greenLog keeps growing across checks, so codes 30 and 31 carry the lines of every
            // non-black check so far.
            greenLog += sb.toString();
            if (drawNum == 6) {
                Logger.error("check green screen:" + greenLog);
                // Hue is in degrees from 0 to 360; this band around 120, where pure green sits,
                // must hold for all five samples.
                if (hsv1[0] > 65 && hsv1[0] < 170 && hsv2[0] > 65 && hsv2[0] < 170
                        && hsv3[0] > 65 && hsv3[0] < 170 && hsv4[0] > 65 && hsv4[0] < 170
                        && hsv5[0] > 65 && hsv5[0] < 170) {
                    if (listener != null) {
                        listener.onRenderError(30, greenLog);
                    }
                }
            }

            // Five samples with hue exactly 120 and identical pixel values count as one uniform
            // green read; greenCount is reset only by a black result.
            if (hsv1[0] == 120 && hsv2[0] == 120 && hsv3[0] == 120 && hsv4[0] == 120 && hsv5[0] == 120) {
                if (data[indexs[0]] == data[indexs[1]] && data[indexs[0]] == data[indexs[2]]
                        && data[indexs[0]] == data[indexs[3]] && data[indexs[0]] == data[indexs[4]]) {
                    greenCount++;
                    if (greenCount > 2) {
                        Logger.error("green screen drawNum=" + drawNum);
                        // Integer.MAX_VALUE stops further probing in drawFrame.
                        drawNum = Integer.MAX_VALUE;
                        if (listener != null) {
                            listener.onRenderError(31, greenLog);
                        }
                    }
                }
            } else {
                if (drawNum == 6) {
                    drawNum = Integer.MAX_VALUE;
                    if (listener != null) {
                        Logger.error("normal screen=======>>>");
                        listener.onRenderError(32, "");
                    }
                }
            }
        }

        /**
         * Posts MSG_RELEASE_GL ahead of everything already queued, replacing any earlier copy;
         * once release has started, alive is false and later calls return at once.
         */
        public void quit() {
            if (!alive) {
                return;
            }
            Logger.debug("dq videoGLRender released");
            removeMessages(MSG_RELEASE_GL);
            sendMessageAtFrontOfQueue(obtainMessage(MSG_RELEASE_GL));
        }

        public boolean isAlive() {
            return alive;
        }

        /**
         * Posts MSG_REFRESH_FRAME after delay milliseconds, or immediately when delay is not
         * positive, with obj holding the uptime plus the delay or plus defaultDelay. The refresh
         * draws only if updateTexture left a frame pending.
         */
        public void scheduleTextureUpdate(long delay) {
            if (!alive) {
                return;
            }
            if (delay > 0) {
                sendMessageDelayed(obtainMessage(MSG_REFRESH_FRAME, Long.valueOf(SystemClock.uptimeMillis()
                    + delay)), delay);
            } else {
                sendMessage(obtainMessage(MSG_REFRESH_FRAME, Long.valueOf(SystemClock.uptimeMillis()
                    + defaultDelay)));
            }
        }

        /**
         * Written straight from the caller's thread; the render thread reads it in
         * calcAdaptMatrix.
         */
        public void setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
        }

        /**
         * Rotation is stored on the render thread. Without an fbo only the value is stored, and it
         * takes effect at the next fbo creation or video size change.
         */
        public void setRotation(int rot) {
            sendMessage(obtainMessage(MSG_SET_ROTATION, Integer.valueOf(rot)));
        }

        /**
         * Builds the window EGL on the given SurfaceTexture from the offscreen context and loads
         * the 2D program drawFrame uses. Does nothing if a window EGL already exists or the
         * offscreen EGL is missing; either failure drops the window EGL and reports code 21.
         */
        private synchronized void attachTexture(SurfaceTexture texture) {
            if (eglEnv == null && offscreenEgl != null) {
                try {
                    eglEnv = new EglBase(offscreenEgl.getContext());
                    eglEnv.createSurface(texture);
                    eglEnv.makeCurrent();
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseEgl();
                    if (getListener() != null) {
                        getListener().onRenderError(21, "Fail to create egl env,err=" + e.getMessage());
                    }
                    return;
                }
                try {
                    if (eglEnv != null) {
                        textureProgram = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseEgl();
                    if (getListener() != null) {
                        getListener().onRenderError(21, "Fail to load gl program");
                    }
                }
            }
        }

        /**
         * Same as attachTexture for a Surface target, but failures report code 20.
         */
        private synchronized void attachSurface(Surface surface) {
            if (eglEnv == null && offscreenEgl != null) {
                try {
                    eglEnv = new EglBase(offscreenEgl.getContext());
                    eglEnv.createSurface(surface);
                    eglEnv.makeCurrent();
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseEgl();
                    if (getListener() != null) {
                        getListener().onRenderError(20, "Fail to create egl env,err=" + e.getMessage());
                    }
                    return;
                }
                try {
                    if (eglEnv != null) {
                        textureProgram = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseEgl();
                    if (getListener() != null) {
                        getListener().onRenderError(20, "Fail to load gl program");
                    }
                }
            }
        }

        /**
         * Stores the displayed size and refreshes the cache when needRotate is set with rotation
         * 0, or when cachedWidth matches neither new side, which covers the first report while the
         * cache is still 0. A swapped pair from applyRotation leaves the cache alone because
         * cachedWidth equals one of its sides.
         */
        private void setVideoSize(int width, int height, boolean needRotate) {
            videoWidth = width;
            videoHeight = height;
            if ((needRotate && rotation == 0) || (cachedWidth != videoWidth && cachedWidth != videoHeight)) {
                cachedWidth = videoWidth;
                cachedHeight = videoHeight;
            }
        }

        /**
         * Widens the width by 6 before comparing, so frame size and aspect include those columns;
         * e.g. 1080x1920 becomes 1086x1920 with frameAspect 1920/1086 ≈ 1.768. An unchanged size
         * does nothing; a changed one recomputes the layout, queues a frame latch and draws at
         * once.
         */
        private void setFrameSize(int width, int height) {
            if (width > 0 && height > 0) {
                width = width + 6;
                if (frameSize == null || frameSize.getWidth() != width || frameSize.getHeight() != height) {
                    frameSize = new Size(width, height);
                    frameAspect = height * 1.0f / width;
                    calcAdaptMatrix();
                    synchronized (frameLock) {
                        frameAvailable = true;
                    }
                    notifyFrame();
                    if (fbo != null) {
                        fbo.setRotation(rotation);
                    }
                    drawFrame();
                }
            }
        }

        /**
         * Rebuilds the framebuffer from scratch at the current rotated video size on the offscreen
         * context, releasing any old one first. Nothing happens until the offscreen EGL exists and
         * both video sides are positive; a failing makeCurrent sets fboReady false.
         */
        private void createFbo() {
            if (offscreenEgl == null || videoWidth <= 0 || videoHeight <= 0) {
                return;
            }
            try {
                offscreenEgl.makeCurrent();
            } catch (Exception e) {
                e.printStackTrace();
                fboReady = false;
                return;
            }
            if (fbo != null) {
                fboReady = false;
                fbo.release(false);
                fbo = null;
            }
            fbo = new TextureFbo(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            Logger.error("fbo width=" + videoWidth + ",height=" + videoHeight);
            fbo.create(videoWidth, videoHeight);
            fboReady = true;
            // A frame latched for the old framebuffer is dropped; the next updateTexture fills the
            // new one.
            pendingDraw = false;
            fbo.setRotation(rotation);
        }

        /**
         * Builds screenMatrix from the two h/w aspects and reports the scale factors and cover
         * rect to the listener, waiting until both aspects are known. The matrix shifts left by
         * 3/frameWidth in clip space, 1.5 pixels, then scales one axis: with matching orientations
         * mode 2 shrinks an axis to fit and other modes enlarge one to fill, while with differing
         * orientations one axis shrinks.
         */
        private void calcAdaptMatrix() {
            if (videoAspect == 0 || frameAspect == 0) {
                return;
            }
            Logger.info("BenRotate", "calcAdaptScreenMatrix");
            float translateX = 0.0f;
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            if (frameSize != null) {
                translateX = -(3.0f / frameSize.getWidth());
            }
            clearBlack = true;
            Matrix.setIdentityM(screenMatrix, 0);
            if (frameAspect > 1f) {// portrait frame
                if (videoAspect > 1f) {// portrait video: scale mode 2 fits the video, other modes fill the frame
                    // Example: frame 1086x1920 (1.768) with a 720x1280 video (1.778): mode 2 takes
                    // the else branch, scaleX = 1.768 / 1.778 ≈ 0.994; other modes give scaleY =
                    // 1.778 / 1.768 ≈ 1.006.
                    if (scaleMode == 2) {
                        clearBlack = true;
                        if (videoAspect < frameAspect) {
                            scaleY = videoAspect / frameAspect;
                        } else {
                            scaleX = frameAspect / videoAspect;
                        }
                    } else if (!(videoAspect < frameAspect)) {
                        scaleY = videoAspect / frameAspect;
                    } else {
                        scaleX = frameAspect / videoAspect;
                    }
                    Matrix.translateM(screenMatrix, 0, translateX, 0, 0);
                    Matrix.scaleM(screenMatrix, 0, scaleX, scaleY, 1.0f);
                } else {// landscape video: scale the height only
                    // Example: frame 1086x1920 (1.768) and a 1920x1080 video (0.5625) give scaleY
                    // ≈ 0.318, a band across the full width.
                    scaleY = videoAspect / frameAspect;
                    Matrix.translateM(screenMatrix, 0, translateX, 0, 0);
                    Matrix.scaleM(screenMatrix, 0, scaleX, scaleY, 1.0f);
                }
            } else {// landscape frame
                if (videoAspect > 1f) {// portrait video: scale the width only
                    // Example: frame 1926x1080 (0.561) and a 720x1280 video (1.778) give scaleX ≈
                    // 0.315, a column across the full height.
                    scaleX = frameAspect / videoAspect;
                    Matrix.translateM(screenMatrix, 0, translateX, 0, 0);
                    Matrix.scaleM(screenMatrix, 0, scaleX, scaleY, 1.0f);
                } else {// landscape video: scale mode 2 fits the video, other modes fill the frame
                    if (scaleMode == 2) {
                        clearBlack = true;
                        if (videoAspect < frameAspect) {
                            scaleY = videoAspect / frameAspect;
                        } else {
                            scaleX = frameAspect / videoAspect;
                        }
                    } else if (!(videoAspect < frameAspect)) {
                        scaleY = videoAspect / frameAspect;
                    } else {
                        scaleX = frameAspect / videoAspect;
                    }
                    Matrix.translateM(screenMatrix, 0, translateX, 0, 0);
                    Matrix.scaleM(screenMatrix, 0, scaleX, scaleY, 1.0f);
                }
            }
            // Both callbacks run on the render thread after every layout change; the cover rect is
            // null when the orientations match.
            if (getListener() != null) {
                getListener().onAdaptScale(scaleX, scaleY);
            }
            if (getListener() != null) {
                getListener().onCoverRect(computeCoverRect());
            }
        }

        /**
         * Called from the outer constructor before any message is sent.
         */
        private void setListener(RenderListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

    }

    /**
     * Delay in milliseconds for the refresh scheduled after a new target is set.
     */
    private long frameDelay = 14;
    private RenderHandler renderHandler;

    /**
     * Starts the render thread and binds the handler to its looper. The initial rotation is
     * written straight into the handler field before any message exists, so createFbo uses it from
     * the start.
     */
    public VideoRender(RenderListener listener,
                       boolean isNeedCheckGreenScreen, int rotation) {
        HandlerThread handlerThread = new HandlerThread("LiveVideoRender");
        handlerThread.start();
        renderHandler = new RenderHandler(handlerThread.getLooper(), isNeedCheckGreenScreen);
        renderHandler.rotation = rotation;
        renderHandler.setListener(listener);
    }

    /**
     * Ignored for null or after release. Any queued target change is dropped so only the newest
     * applies; positive width and height become the frame size, and a pending refresh is
     * rescheduled frameDelay milliseconds later.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceTexture != null) {
            if (renderHandler.isAlive()) {
                Message msg = renderHandler.obtainMessage(RenderHandler.MSG_SET_SURFACETEXTURE, width, height,
                    surfaceTexture);
                renderHandler.removeMessages(RenderHandler.MSG_SET_SURFACETEXTURE);
                renderHandler.sendMessage(msg);
                renderHandler.removeMessages(RenderHandler.MSG_REFRESH_FRAME);
                renderHandler.scheduleTextureUpdate(frameDelay);
            }
        }
    }

    /**
     * Must run before createSurface and either attach call, since they all need the offscreen EGL.
     */
    public void initOffscreen() {
        renderHandler.removeMessages(RenderHandler.MSG_PREPARE_GL);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_PREPARE_GL);
    }

    /**
     * Only a call while alive posts teardown; later calls just log.
     */
    public void release() {
        Logger.error("dq videoGLRender release isAlive======" + renderHandler.isAlive());
        if (renderHandler.isAlive()) {
            renderHandler.quit();
        }
    }

    /**
     * The resulting Surface is delivered later, on the render thread, through onSurfaceReady.
     */
    public void createSurface() {
        if (!renderHandler.isAlive()) {
            return;
        }
        renderHandler.removeMessages(RenderHandler.MSG_CREATE_SURFACE);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_CREATE_SURFACE);
    }

    /**
     * Leaves the window EGL and framebuffer in place; only the producer side goes away, and
     * drawing stops until createSurface runs again.
     */
    public void destroySurface() {
        if (!renderHandler.isAlive()) {
            return;
        }
        renderHandler.removeMessages(RenderHandler.MSG_DESTROY_SURFACE);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_DESTROY_SURFACE);
    }

    /**
     * Drops only the window side; the offscreen context, framebuffer and producer stay, so
     * setSurface or setSurfaceTexture can attach a new window.
     */
    public void releaseEglEnv() {
        if (!renderHandler.isAlive()) {
            return;
        }
        renderHandler.removeMessages(RenderHandler.MSG_RELEASE_EGL);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_RELEASE_EGL);
    }

    /**
     * Unrotated size as decoded; the render thread swaps the sides for 90 or 270 rotation.
     */
    public void setVideoSize(int width, int height) {
        if (!renderHandler.isAlive()) {
            return;
        }
        Message msg = renderHandler.obtainMessage(RenderHandler.MSG_UPDATE_VIDEO_SIZE, width, height);
        renderHandler.removeMessages(RenderHandler.MSG_UPDATE_VIDEO_SIZE);
        renderHandler.sendMessage(msg);
    }

    /**
     * Same as setSurfaceTexture but for a Surface window.
     */
    public void setSurface(Surface surface, int width, int height) {
        if (surface != null) {
            if (renderHandler.isAlive()) {
                Message msg = renderHandler.obtainMessage(RenderHandler.MSG_SET_SURFACETEXTURE, width, height,
                    surface);
                renderHandler.removeMessages(RenderHandler.MSG_SET_SURFACETEXTURE);
                renderHandler.sendMessage(msg);
                renderHandler.removeMessages(RenderHandler.MSG_REFRESH_FRAME);
                renderHandler.scheduleTextureUpdate(frameDelay);
            }
        }
    }

    /**
     * obj carries scaleMode, but the handler reads the field set before sending.
     */
    public void setScaleMode(int scaleMode) {
        if (renderHandler != null && renderHandler.isAlive()) {
            renderHandler.setScaleMode(scaleMode);
            // Handled as MSG_PREPARE_DRAW, which recomputes the matrix, rebuilds the framebuffer
            // and redraws.
            Message msg = renderHandler.obtainMessage(RenderHandler.MSG_PREPARE_DRAW, scaleMode);
            renderHandler.removeMessages(RenderHandler.MSG_PREPARE_DRAW);
            renderHandler.sendMessage(msg);
        }
    }

    /**
     * A queued size not yet handled is replaced by this one.
     */
    public void setFrameSize(int width, int height) {
        if (!renderHandler.isAlive()) {
            return;
        }
        renderHandler.removeMessages(RenderHandler.MSG_SET_FRAME_SIZE);
        Message msg = renderHandler.obtainMessage(RenderHandler.MSG_SET_FRAME_SIZE, width, height);
        renderHandler.sendMessage(msg);
    }

    /**
     * Every callback is invoked on the render thread.
     */
    public interface RenderListener {
        void onFirstFrame();

        /**
         * Scale factors calcAdaptMatrix applied to the frame's x and y axes; values below 1 leave
         * bars.
         */
        void onAdaptScale(float factorW, float factorH);

        /**
         * Codes sent in this class: 10 and 11 for offscreen setup, 20 and 21 for window setup or
         * program loading, 30 to 32 for the green-screen probe.
         */
        void onRenderError(int errorType, String error);

        /**
         * Receives null for too-small sizes, all-black samples or read failures.
         */
        void onCapture(Bitmap bitmap);

        /**
         * The Surface frames are written to; it is released on destroySurface, on another
         * createSurface, or at shutdown.
         */
        void onSurfaceReady(Surface surface);

        /**
         * Null when video and frame have the same orientation.
         */
        void onCoverRect(Rect rec);
    }

    /**
     * Computes on the caller's thread from the handler's current fields, without a message round
     * trip.
     */
    public Rect getCoverRect() {
        if (renderHandler != null) {
            return renderHandler.computeCoverRect();
        }
        return null;
    }

    /**
     * Forwarded as a message so the change is applied on the render thread.
     */
    public void setRotation(int rotation) {
        if (renderHandler != null) {
            renderHandler.setRotation(rotation);
        }
    }
}
