/*
 * Runs a face-alignment gift effect on a camera preview. Calls on this object are forwarded to
 * ControllerProxy, which turns them into messages for its own HandlerThread, where InnerHandler
 * moves a status machine from IDL through PREPARED, LOAD_FACE, LOAD_OBJ and ATTACHED/ALIGNMENT,
 * and back through DETACHED or IDL. The expected call order is prepare, loadFaceAlignment, loadObj
 * and attach, then play and per-frame faceAlignment; a message that arrives in the wrong state is
 * logged and dropped. Render-side methods read the FAWrapper under mLock, advance the current Gift
 * once per frame, and queue show or dismiss notices back to the handler thread. Status and play
 * listeners are called through mainHandler, and stop nulls the proxy so later calls return early.
 */
package com.ixvivel.facealignment;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.facealignment.entity.Face;
import com.ixvivel.facealignment.entity.Gift;
import com.ixvivel.facealignment.sdk.FAWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceControllerImpl implements FaceController {

    /**
     * Absolute path of the external storage root, resolved once when the class loads.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Message payload that carries the detector resource path to the WHAT_LOAD_FACE case.
     */
    private static final class FaceAlignment {
        String faceDetectorPath;
        FaceAlignment(String faceDetectorPath) {
            this.faceDetectorPath = faceDetectorPath;
        }
    }

    /**
     * Message payload for WHAT_ALIGNMENT. It records the frame and the controller's tag as they
     * were when faceAlignment was called, so the handler thread works with that frame's tag. The
     * byte array reference is stored as passed.
     */
    private static final class FaceInfo {
        byte[] data;
        int width, height;
        long tag;

        public FaceInfo(byte[] data, int width, int height, long tag) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.tag = tag;
        }
    }

    /**
     * Passed to the native alignment and render calls; FaceInfo captures its value when each frame
     * is queued.
     */
    protected long tag;

    /**
     * Passed unchanged to every FAWrapper texture-cache call in this class.
     */
    private static final int DELAY = 3;

    /**
     * Guards mFAWrapper, canRenderFilter and the render loop. The render thread holds it for a
     * whole frame, and the handler thread takes it when it swaps the wrapper or toggles rendering.
     */
    final Object mLock = new Object();
    /**
     * False while objects are being loaded, and set true only after loadObjRes has run, so
     * canRender stays false during a load.
     */
    private boolean canRenderFilter = false;
    /**
     * Set false while a WHAT_ALIGNMENT message is being handled, and true again when it ends or
     * when prepare, attach or detach run.
     */
    private boolean isDetectionFinished = true;
    private final List<OnFaceStatusListener> onFaceStatusListeners = new ArrayList<>();
    private final List<OnPlayListener> onPlayListeners = new ArrayList<>();
    // protected to proxy
    private Gift currentGift;
    /**
     * Written only through InnerHandler.setStatus on the handler thread; lastStatus keeps the
     * value it replaced.
     */
    private Status status = Status.IDL;
    private Status lastStatus = Status.ALIGNMENT;
    /**
     * Set by the calling thread as soon as attach or detach is requested, before the handler has
     * processed the message.
     */
    private boolean isAttach = false;

    /**
     * Guards currentGift. It is also the monitor that waitGiftLock waits on; the render loop calls
     * notifyAll on it when a gift finishes.
     */
    private final Object currentGiftLock = new Object();
    /**
     * Waiters are woken by a detach and by a non-test attach.
     */
    private final Object testLock = new Object();

    private FAWrapper mFAWrapper;
    // protected to proxy
    private FilterEditable filterEditable;
    private FaceFpsMonitor faceFpsMonitor;
    private FaceController.FaceCallback mCallback;
    private FaceController.OnExpressionDetectListener expressionDetectListener;

    private FaceFilter filter;
    private NoticeFilter noticeFilter;

    private Context context;
    private int rotation;
    private String args;

    private MainHandler mainHandler = new MainHandler();

    // protected to proxy
    private ControllerProxy proxy;

    /**
     * Uses rotation 180. That rotation is what WHAT_ALIGNMENT passes to the native face alignment.
     */
    private FaceControllerImpl(Context context, String args, int entryAndExitID) {
        this(context, args, entryAndExitID, 180);
    }

    public static FaceController build(Context context, String args, int entryAndExitID) {
        return new FaceControllerImpl(context, args, entryAndExitID);
    }

    /**
     * Creating the proxy starts its HandlerThread at once, so each controller owns one background
     * thread until stop quits it.
     */
    private FaceControllerImpl(Context context, String args, int entryAndExitID, int rotation) {
        this.context = context;
        this.args = args;
        this.rotation = rotation;
        proxy = new ControllerProxy(this);
        FAWrapper.setLogable(false);
    }

    @Override
    public void setCallback(FaceController.FaceCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setExpressionDetectListener(OnExpressionDetectListener listener) {
        this.expressionDetectListener = listener;
    }

    @Override
    public void removeExpressionDetectListener() {
        this.expressionDetectListener = null;
    }

    @Override
    public void addOnFaceStatusListener(OnFaceStatusListener listener) {
        onFaceStatusListeners.add(listener);
    }

    @Override
    public void removeOnFaceStatusListener(OnFaceStatusListener listener) {
        onFaceStatusListeners.remove(listener);
    }

    @Override
    public void startFaceFpsMonitor(FaceFpsMonitor faceFpsMonitor) {
        this.faceFpsMonitor = faceFpsMonitor;
    }

    @Override
    public void addOnPlayListener(OnPlayListener onPlayListener) {
        synchronized (onPlayListeners) {
            onPlayListeners.add(onPlayListener);
        }
    }

    @Override
    public void removeOnPlayListener(OnPlayListener onPlayListener) {
        synchronized (onPlayListeners) {
            onPlayListeners.remove(onPlayListener);
        }
    }

    @Override
    public boolean play(Gift gift) {
        // checkProxy returns false once stop has nulled the proxy.
        if (!checkProxy()) return false;
        return proxy.play(gift);
    }

    @Override
    public int getRotation() {
        // Returns the proxy's value, which is always 0, not the rotation field used for alignment.
        return proxy.getRotation();
    }

    @Override
    public void stop() {
        stop(null);
    }

    /**
     * Clears the context first. It then dismisses any notice and tells play listeners the effect
     * ended with a null face. currentGift is cleared while holding mLock, then currentGiftLock,
     * the same order renderToTexture uses, so a frame in progress completes first. Finally it
     * queues WHAT_STOP and nulls the proxy, so every later public call returns early.
     */
    @Override
    public void stop(OnStopListener stopListener) {
        // reset hold controller reference
        context = null;
        if (currentGift != null && noticeFilter != null) {
            // The dismiss callback does nothing here, because the gift is cleared and listeners
            // are notified directly below rather than through the callback as in WHAT_NOTICE.
            noticeFilter.dismiss(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        notifyOnPlayListener(1, null);
        synchronized (mLock) {
            synchronized (currentGiftLock) {
                currentGift = null;
            }
        }
        if (proxy != null) {
            proxy.stop(stopListener);
            proxy = null;
        }
    }

    @Override
    public void attach(FilterEditable filterEditable, boolean isTest) {
        // This overload does not record filterEditable; only the single-argument attach stores it
        // for the fps monitor.
        if (!checkProxy()) return;
        isAttach = true;
        proxy.attach(filterEditable, isTest);
    }

    @Override
    public void attach(FilterEditable filterEditable) {
        if (!checkProxy()) return;
        isAttach = true;
        proxy.attach(filterEditable);
        this.filterEditable = filterEditable;
    }

    @Override
    public void detach(FilterEditable filterEditable) {
        if (!checkProxy()) return;
        isAttach = false;
        proxy.detach(filterEditable);
    }

    @Override
    public synchronized boolean loadObj(String path) {
        if (!checkProxy()) return false;
        if (!checkFile(path))
            return false;
        String[] models = getModels(path);
        if (models == null || models.length == 0)
            return false;
        this.proxy.loadObj(path);
        return true;
    }

    @Override
    public boolean loadFaceAlignment(String faceDetectorPath) {
        if (!checkProxy()) return false;
        if (!checkFile(faceDetectorPath))
            return false;
        this.proxy.loadFaceAlignment(faceDetectorPath);
        return true;
    }

    @Override
    public boolean isAttach() {
        // After stop, isAttach is false and isDetach is true.
        return proxy != null && proxy.isAttach();
    }

    @Override
    public boolean isDetach() {
        return proxy == null || proxy.isDetach();
    }

    @Override
    public void faceAlignment(byte[] data, int width, int height) {
        if (!checkProxy()) return;
        // The proxy drops any still-queued frame before queueing this one, so only the newest
        // pending frame is aligned.
        proxy.faceAlignment(data, width, height);
    }

    @Override
    public void prepare(int width, int height) {
        // After stop this returns silently, without the log that checkProxy writes.
        if (proxy == null) return;
        this.proxy.prepare(width, height);
    }

    @Override
    public boolean canRender() {
        synchronized(mLock) {
            // Rendering needs both objects loaded (canRenderFilter) and a filter attached, which
            // is shown by status ATTACHED or ALIGNMENT.
            return canRenderFilter && ((FaceController.Status.ATTACHED == status) || (FaceController.Status.ALIGNMENT == status));
        }
    }

    @Override
    public boolean isDetectionFinished() {
        // Reads status and the flag without a lock. The answer is true only while attached, after
        // prepare, and when no alignment message is being handled.
        if ((FaceController.Status.ATTACHED == status) || (FaceController.Status.ALIGNMENT == status)) {
            return mFAWrapper != null && isDetectionFinished;
        } else {
            return false;
        }
    }

    /**
     * Reads model_config.txt in the directory and builds the list passed to loadObjRes. A command
     * line is kept as it is. Any other line is cut to its last path segment and resolved against
     * the directory, and its first token must name an existing file. Returns null if the directory
     * or config is missing, if any referenced file is missing, or on a read error. Returns an
     * empty array when the config has no usable lines.
     */
    private static String[] getModels(String path) {
        ZLog.i("getModels path " + path);
        File dir = new File(path);
        if (!dir.exists())
            return null;
        File config = new File(dir, "model_config.txt");
        if (!config.exists())
            return null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        List<String> posters = new ArrayList<>();
        try {
            fileReader = new FileReader(config);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line))
                    continue;
                if (FAWrapper.isCommand(line)) {
                    posters.add(line);
                    continue;
                }
                // Cutting from the last slash keeps the slash, and a bare name gets one added, so
                // both forms append to the directory path the same way. Example: dir /sdcard/m
                // with line a/b/face.obj 1 becomes /face.obj 1.
                if (line.contains("/"))
                    line = line.substring(line.lastIndexOf("/"), line.length());
                else
                    line = "/" + line;
                // Only the first whitespace-separated token is checked as a file. In the example,
                // /sdcard/m/face.obj must exist, and the stored entry keeps the trailing 1.
                String[] ss = line.split("\\s+");
                if (!checkFile(new File(dir.getAbsolutePath() + ss[0]).getAbsolutePath()))
                    return null;
                posters.add(dir.getAbsolutePath() + line);
            }
        } catch (FileNotFoundException e) {
            ZLog.e("model_config.txt file no found");
            ZLog.e("Model dir no found");
            return null;
        } catch (IOException e) {
            ZLog.e("Read model_config.txt failed");
            ZLog.e("Model dir no found");
            return null;
        } finally {
            // Both readers are closed on every exit path, including the early return null inside
            // the loop.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (fileReader != null)
                    fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return posters.toArray(new String[0]);
    }

    /**
     * Applies the same parsing and file checks as loadObj, with no controller needed.
     */
    public static boolean isModelExist(String path) {
        String[] models = getModels(path);
        return models != null && models.length > 0;
    }

    /**
     * Commands pass without a file check. Any other path must be non-empty and exist after
     * trimming; a null or empty path gives false and a log line.
     */
    public static boolean checkFile(String filePath) {
        if (FAWrapper.isCommand(filePath)) return true;
        boolean exist = !TextUtils.isEmpty(filePath) && new File(filePath.trim()).exists();
        if (!exist)
            ZLog.e("File " + filePath + " not exist.");
        return exist;
    }

    private boolean checkProxy() {
        if (proxy == null) {
            Log.i("FaceControllerImpl", "Controller has stop!!!!!!!");
            return false;
        }
        return true;
    }

    /**
     * Render-side hooks. Each returns false or 0 until prepare has created a wrapper.
     */
    boolean buildOpenGLRes(int width, int height) {
        synchronized (mLock) {
            if (null == mFAWrapper) return false;
            return mFAWrapper.buildOpenGLResTexCache(width, height, DELAY);
        }
    }

    void releaseGl() {
        synchronized (mLock) {
            if (null != mFAWrapper) {
                mFAWrapper.releaseOpenGLResTexCache();
            }
        }
    }

    /**
     * Template render used when alignment has not succeeded. renderToTexture calls it while
     * already holding mLock, which works because synchronized is reentrant.
     */
    int renderToTextureToTemplate(int inputTexID, int width, int height) {
        synchronized (mLock) {
            if (null == mFAWrapper) return 0;
            return mFAWrapper.renderToTextureTexCacheTemplate(inputTexID, tag, width, height, DELAY);
        }
    }

    /**
     * Per-frame gift driver. With no gift, or a finished gift, it turns alignment off and returns
     * 0. Until a face is found, it returns 0 and waits for alignment success or a 3000 ms timeout,
     * then queues the show notice. After that it renders with alignment, or with the template as a
     * fallback. Each non-zero result advances the gift, and the last frame wakes waiters and
     * queues the dismiss notice.
     */
    int renderToTexture(int inputTexID, int width, int height) {
        synchronized (mLock) {
            if (null == mFAWrapper) return 0;
            if (proxy == null) {
                ZLog.e("FaceControllerImpl proxy cannot be null");
                return 0;
            }
            synchronized(currentGiftLock) {
                if (currentGift == null || currentGift.isFinish()) {
                    // needFaceAlignment is read by the handler thread in WHAT_ALIGNMENT, so the
                    // native alignment is skipped whenever no gift is playing.
                    needFaceAlignment = false;
                    return 0;
                }
                needFaceAlignment = true;
            }

            if (!currentGift.isFoundFace()) {
                // The timer starts on the first frame with no face. Example: the start is set at
                // 10000 ms; a frame at 13001 ms with no alignment gives 3001 > 3000, so the gift
                // starts anyway.
                if (findFaceStartTime <= 0) {
                    findFaceStartTime = System.currentTimeMillis();
                }
                boolean foundFace = mFAWrapper.isFaceAlignmentSuccess() || System.currentTimeMillis() - findFaceStartTime > 3000;
                if (foundFace) {
                    // Reset to 0 so the next gift starts its own timer.
                    findFaceStartTime = 0;
                    currentGift.foundFace();
                    proxy.notifyPlay(currentGift, false);
                }
                return 0;
            } else {
                int ret = 0;
                if (mFAWrapper.isFaceAlignmentSuccess())
                    ret = mFAWrapper.renderToTextureTexCache(inputTexID, tag, width, height, DELAY);
                else
                    ret = renderToTextureToTemplate(inputTexID, width, height);
                synchronized(currentGiftLock) {
                    if (currentGift != null) {
                        ZLog.e("FaceControllerImpl " + currentGift.getId() + " next(" + currentGift.getFrameCount() + "/" + currentGift.getFrams() + "), ret=" + ret);
                        // A zero result leaves the gift's frame count unchanged, so the same frame
                        // is tried again next time.
                        if (ret != 0) {
                            currentGift.next();
                        }
                        if (faceFpsMonitor != null) {
                            faceFpsMonitor.tryGetFaceDrawFrame(filterEditable, currentGift);
                        }
                        if (currentGift.isFinish()) {
                            if (faceFpsMonitor != null) {
                                faceFpsMonitor.calculateAverageFpsWithFaceGift();
                            }
                            // Wakes any thread blocked in waitGiftLock. currentGift is still set
                            // here; it is cleared later by the dismiss callback in WHAT_NOTICE.
                            currentGiftLock.notifyAll();
                            ZLog.e("FaceControllerImpl" + currentGift.getId() + " finish " + (proxy != null));
                            proxy.notifyPlay(currentGift, true);
                        }
                    } else {
                        ZLog.e("FaceControllerImpl currentGift is null");
                    }
                }
                return ret;
            }
        }
    }

    /**
     * Renders through the wrapper's own framebuffer and, on a positive result, returns the
     * wrapper's texture id; otherwise 0.
     */
    int renderToTexture(int inputTexID, int outputTexID) {
        synchronized (mLock) {
            if (null == mFAWrapper) return 0;
            if (mFAWrapper.renderToTextureInnerFBO(inputTexID, outputTexID) > 0)
                return mFAWrapper.getTexID();
            return 0;
        }
    }

    /**
     * 0 means the face-search timer is not running. It is read and written only while mLock is
     * held.
     */
    private long findFaceStartTime = 0;

    /**
     * what == 1 reports an end, any other value a play. The list is copied under its lock before
     * posting, so listeners can be added or removed while callbacks run.
     */
    private void notifyOnPlayListener(final int what, final Face face) {
        synchronized (onPlayListeners) {
            final List<OnPlayListener> listeners = new ArrayList<>(onPlayListeners);
            mainHandler.run(new Runnable() {
                @Override
                public void run() {
                    for (OnPlayListener onPlayListener : listeners) {
                        if (onPlayListener != null) {
                            // 1 means end, anything else means play
                            if (what == 1) {
                                onPlayListener.onEnd(face);
                            } else {
                                onPlayListener.onPlay(face);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the list and captures the status argument, so each callback receives the status at
     * the moment of change, not a later one.
     */
    private void notifyListeners(final Status status) {
        final List<OnFaceStatusListener> listeners = new ArrayList<>(onFaceStatusListeners);
        mainHandler.run(new Runnable() {
            @Override
            public void run() {
                for (OnFaceStatusListener onFaceStatusListener : listeners) {
                    if (onFaceStatusListener != null)
                        onFaceStatusListener.onStatus(status);
                }
            }
        });
    }

    /**
     * Wait and notify helpers. Each wait returns on the first notify or on interruption, without
     * rechecking a condition.
     */
    private void notifyAllGiftLock() {
        synchronized (currentGiftLock) {
            currentGiftLock.notifyAll();
        }
    }

    private void waitGiftLock() {
        synchronized (currentGiftLock) {
            try {
                currentGiftLock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    private void notifyAllTestLock() {
        synchronized (testLock) {
            testLock.notifyAll();
        }
    }

    private void waitTestLock() {
        synchronized (testLock) {
            try {
                testLock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Error codes used in this class: 1 means no object resources, 3 means the object load failed,
     * 4 means the face alignment load failed.
     */
    private void notifyErrorCallback(final int what, final String message) {
        if (mCallback == null)
            return;
        mainHandler.run(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(what, message);
            }
        });
    }

    /**
     * Written by the render thread under currentGiftLock and read by the handler thread before it
     * runs native alignment.
     */
    private boolean needFaceAlignment = false;

    /**
     * Turns controller operations into messages for one background thread. Listener methods are
     * empty because the outer class keeps the listeners. Most senders remove pending messages of
     * the same kind first, so only the latest request survives; detach and notice messages are not
     * merged this way.
     */
    private static class ControllerProxy implements FaceController {

        static final int WHAT_ATTACH = 0x1;
        static final int WHAT_ALIGNMENT = 0x2;
        static final int WHAT_DETACH = 0x3;
        static final int WHAT_LOAD_FACE = 0x4;
        static final int WHAT_LOAD_OBJ = 0x5;
        static final int WHAT_PREPARE = 0x6;
        static final int WHAT_STOP = 0x7;
        static final int WHAT_NOTICE = 0x8;

        private FaceControllerImpl controller;
        private InnerHandler handler;
        private HandlerThread thread = new HandlerThread("FaceControllerImpl");

        /**
         * The thread must be started before getLooper, because getLooper waits for the thread's
         * looper and has none to return otherwise.
         */
        ControllerProxy(FaceControllerImpl controller) {
            this.controller = controller;
            thread.start();
            // 子线程处理
            handler = new InnerHandler(thread.getLooper(), controller);
        }

        @Override
        public void setCallback(FaceController.FaceCallback callback) {
        }

        @Override
        public void setExpressionDetectListener(OnExpressionDetectListener listener) {
        }

        @Override
        public void removeExpressionDetectListener() {
        }

        @Override
        public void addOnFaceStatusListener(OnFaceStatusListener onPlayListener) {
        }

        @Override
        public void removeOnFaceStatusListener(OnFaceStatusListener onPlayListener) {
        }

        @Override
        public void startFaceFpsMonitor(FaceFpsMonitor faceFpsMonitor) {
        }

        @Override
        public void addOnPlayListener(OnPlayListener onPlayListener) {
        }

        @Override
        public void removeOnPlayListener(OnPlayListener onPlayListener) {
        }

        /**
         * Runs on the caller's thread. It rejects a second gift while one is set. If the model
         * check fails, it reports an end with the gift. It queues LOAD_OBJ before ATTACH, which
         * matters because attach requires status LOAD_OBJ. Setting currentGift is what makes the
         * render loop start the gift.
         */
        @Override
        public boolean play(Gift gift) {
            if (controller.currentGift != null) {
                Log.e("FaceControllerImpl", "A gift playing now!");
                return false;
            }

            if (!controller.loadObj(gift.getModel())) {
                controller.notifyOnPlayListener(1, gift);
                return false;
            }

            if (!controller.isAttach())
                controller.attach(gift.getEditable());

            synchronized (controller.currentGiftLock) {
                controller.currentGift = gift;
            }

            return true;
        }

        @Override
        public int getRotation() {
            return 0;
        }

        @Override
        public void stop() {
            stop(null);
        }

        @Override
        public void stop(OnStopListener stopListener) {
            // quitSafely still delivers messages already queued, WHAT_STOP included, so the
            // wrapper is released before the looper exits; messages sent afterwards are not
            // handled.
            handler.removeMessages(WHAT_STOP);
            handler.sendMessage(handler.obtainMessage(WHAT_STOP, stopListener));
            if (thread != null) {
                thread.quitSafely();
                thread = null;
            }
        }

        @Override
        public void attach(FilterEditable filterEditable) {
            attach(filterEditable, false);
        }

        @Override
        public void attach(FilterEditable filterEditable, boolean isTest) {
            handler.removeMessages(WHAT_ATTACH);
            // arg1 carries the test flag as 1 or 0.
            handler.sendMessage(handler.obtainMessage(WHAT_ATTACH, isTest ? 1 : 0, 0, filterEditable));
        }

        @Override
        public void detach(FilterEditable filterEditable) {
            // Not merged with earlier detach requests, so each one reaches the handler.
            handler.sendMessage(handler.obtainMessage(WHAT_DETACH, filterEditable));
        }

        @Override
        public boolean loadFaceAlignment(String faceDetectorPath) {
            handler.removeMessages(WHAT_LOAD_FACE);
            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_FACE, new FaceAlignment(faceDetectorPath)));
            return true;
        }

        @Override
        public boolean loadObj(String path) {
            handler.removeMessages(WHAT_LOAD_OBJ);
            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OBJ, path));
            return true;
        }

        @Override
        public boolean isAttach() {
            return controller.isAttach;
        }

        @Override
        public boolean isDetach() {
            return !controller.isAttach;
        }

        @Override
        public void faceAlignment(byte[] data, int width, int height) {
            handler.removeMessages(WHAT_ALIGNMENT);
            // The tag is read now, not when the message is handled.
            handler.sendMessage(handler.obtainMessage(WHAT_ALIGNMENT, new FaceInfo(data, width, height, controller.tag)));
        }

        @Override
        public void prepare(int width, int height) {
            handler.removeMessages(WHAT_PREPARE);
            // Width and height travel as arg1 and arg2.
            handler.sendMessage(handler.obtainMessage(WHAT_PREPARE, width, height));
        }

        @Override
        public boolean canRender() {
            // Stubs; the outer controller answers these itself.
            return false;
        }

        @Override
        public boolean isDetectionFinished() {
            return true;
        }

        /**
         * Called from the render thread while it holds mLock; showing or dismissing happens later
         * on the handler thread. arg1 is 1 for a dismiss.
         */
        private void notifyPlay(Face face, boolean dismiss) {
            ZLog.e("FaceControllerImpl notifyPlay dismiss=" + dismiss + ", face=" + (face != null));
            handler.sendMessage(handler.obtainMessage(WHAT_NOTICE, dismiss ? 1 : 0, 0, face));
        }
    }

    /**
     * Runs every queued operation on the proxy's thread. All status changes go through setStatus
     * here. isTest remembers whether the current filter was attached in test mode.
     */
    private static class InnerHandler extends Handler {
        private FaceControllerImpl controller;
        private boolean isTest;

        InnerHandler(Looper looper, FaceControllerImpl faceController) {
            super(looper);
            this.controller = faceController;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ControllerProxy.WHAT_LOAD_FACE:
                    if (msg.obj == null)
                        return;
                    // Face resources can only be loaded right after prepare. The status moves to
                    // LOAD_FACE whether or not the load threw.
                    if (controller.status != Status.PREPARED) {
                        ZLog.e("Please prepare controller before loadFaceAlignment.");
                        return;
                    }
                    FaceAlignment faceAlignment = (FaceAlignment) msg.obj;
                    try {
                        controller.mFAWrapper.loadFaceAlignmentRes(faceAlignment.faceDetectorPath);
                    } catch (IOException e) {
                        controller.notifyErrorCallback(4, "Load face alignment resource failed!");
                    }
                    setStatus(Status.LOAD_FACE);
                    break;
                case ControllerProxy.WHAT_LOAD_OBJ:
                    if (msg.obj == null)
                        return;
                    // Objects need face resources loaded first. Rendering stays off during the
                    // load; if parsing fails it stays off and the status is unchanged.
                    if (controller.status == Status.IDL || controller.status == Status.PREPARED) {
                        ZLog.e("Please call loadFaceAlignment & attach before.");
                        return;
                    }
                    int ret = 0;
                    synchronized (controller.mLock) {
                        controller.canRenderFilter = false;
                    }
                    String[] objs = getModels((String) msg.obj);
                    ZLog.e("getModels: " + Arrays.toString(objs));
                    if (objs == null || objs.length == 0) {
                        controller.notifyErrorCallback(3, "Load object failed!");
                    } else {
                        try {
                            ret = controller.mFAWrapper.loadObjRes(objs);
                        } catch (IOException e) {
                            controller.notifyErrorCallback(3, "Load object failed!");
                        }
                        // A load of zero objects reports error 1 but still turns rendering back
                        // on.
                        if (ret == 0)
                            controller.notifyErrorCallback(1, "None object resources!");
                        ZLog.i("Load " + ret + " objs!");
                        if (controller.filter != null) {
                            controller.filter.requestBuildOpenGLRes();
                        }

                        synchronized (controller.mLock) {
                            controller.canRenderFilter = true;
                        }

                        // When a filter is already attached, for example when a new gift is
                        // loaded, the status is kept so rendering continues; otherwise LOAD_OBJ
                        // lets WHAT_ATTACH proceed.
                        if (controller.status != Status.ATTACHED && controller.status != Status.ALIGNMENT)
                            setStatus(Status.LOAD_OBJ);
                    }
                    break;
                case ControllerProxy.WHAT_DETACH:
                    controller.isDetectionFinished = true;
                    if (msg.obj == null)
                        return;
                    ZLog.i("FaceFilter detach");
                    ((FilterEditable)msg.obj).removeFilter(controller.filter);
                    ((FilterEditable)msg.obj).removeFilter(controller.noticeFilter);
                    // Clearing both filters lets a later attach add new ones, because WHAT_ATTACH
                    // refuses while a filter exists.
                    controller.filter = null;
                    controller.noticeFilter = null;
                    setStatus(Status.DETACHED);
                    isTest = false;
                    controller.notifyAllTestLock();
                    break;
                case ControllerProxy.WHAT_PREPARE:
                    if (controller.status != Status.IDL
                            && controller.status != Status.DETACHED)
                        return;

                    // The wrapper is sized from the width and height passed to prepare. lock()
                    // here is paired with unLock() in WHAT_STOP, or here when prepare runs again.
                    synchronized (controller.mLock) {
                        if (controller.mFAWrapper != null) {
                            controller.mFAWrapper.releaseFaceAlignmentRes();
                            controller.mFAWrapper.unLock();
                        }
                        controller.mFAWrapper = new FAWrapper(msg.arg1, msg.arg2, msg.arg1, msg.arg2);
                    }

                    controller.mFAWrapper.lock();
                    // Alignment has not started on the new wrapper, so the detection flag starts
                    // as finished.
                    controller.isDetectionFinished = true;
                    setStatus(Status.PREPARED);
                    break;
                case ControllerProxy.WHAT_ATTACH:
                    controller.isDetectionFinished = true;
                    if (msg.obj == null)
                        return;
                    // Attach needs LOAD_OBJ status, no filter already present and a prepared
                    // wrapper; any other case is logged and ignored.
                    if (controller.status != Status.LOAD_OBJ) {
                        ZLog.e("Please call loadObj before.");
                        return;
                    }
                    ZLog.i("FaceFilter attach");

                    if (controller.filter != null) {
                        ZLog.e("You have already attached a FaceFilter.");
                        return;
                    }

                    if (controller.mFAWrapper == null) {
                        ZLog.e("Please prepare controller before attach.");
                        return;
                    }

                    isTest = 1 == msg.arg1;
                    controller.filter = new FaceFilter(controller.context, controller, isTest);
                    controller.noticeFilter = new NoticeFilter();
                    ((FilterEditable)msg.obj).addFilter(controller.filter);
                    ((FilterEditable)msg.obj).addFilter(controller.noticeFilter);

                    setStatus(Status.ATTACHED);

                    // A test attach leaves testLock waiters blocked until a detach wakes them.
                    if (!isTest)
                        controller.notifyAllTestLock();
                    break;
                case ControllerProxy.WHAT_ALIGNMENT:
                    // Marks alignment as running before the checks below; the flag is set back to
                    // true only when the full alignment path completes.
                    controller.isDetectionFinished = false;
                    if (msg.obj == null)
                        return;
                    if ((Status.ATTACHED != controller.status &&
                            Status.ALIGNMENT != controller.status)) {
                        return;
                    }
                    FaceInfo faceInfo = (FaceInfo) msg.obj;
                    if (controller.needFaceAlignment) {
                        // The result goes to the expression listener directly on this handler
                        // thread, not through mainHandler.
                        FAWrapper.FaceDetectResult result = controller.mFAWrapper.faceAlignment(
                                faceInfo.data, faceInfo.width, faceInfo.height, controller.rotation, 0, faceInfo.tag);
                        if (controller.expressionDetectListener != null) {
                            controller.expressionDetectListener.onExpressionDetected(result);
                            ZLog.d("onExpressionDetected() ");
                        }
                        ZLog.d("WHAT_ALIGNMENT faceAlignment ");
                    }
                    controller.isDetectionFinished = true;
                    setStatus(Status.ALIGNMENT);
                    break;
                case ControllerProxy.WHAT_STOP:
                    // Does nothing if prepare never ran. Otherwise the wrapper's resources are
                    // released and unLock pairs with the lock taken in WHAT_PREPARE.
                    if (controller.mFAWrapper == null)
                        return;
                    ZLog.i("FaceFilter stop");
                    controller.mFAWrapper.releaseFaceAlignmentRes();
                    controller.mFAWrapper.unLock();
                    setStatus(Status.IDL);
                    // Notifies IDL again explicitly, so listeners hear it even when the status was
                    // already IDL. Both lists are cleared only after this notification has copied
                    // them.
                    controller.notifyListeners(controller.status);
                    controller.onFaceStatusListeners.clear();
                    controller.onPlayListeners.clear();

                    // The stop listener is called on this handler thread.
                    if (msg.obj != null && msg.obj instanceof OnStopListener) {
                        ((OnStopListener) msg.obj).onStop();
                    }

                    break;
                case ControllerProxy.WHAT_NOTICE:
                    ZLog.e("FaceControllerImpl WHAT_NOTICE dismiss=" + msg.arg1 + ", face=" + (msg.obj != null));
                    if (controller == null) return;
                    if (msg.obj == null) return;
                    final Face face = (Face) msg.obj;
                    if (controller.noticeFilter == null) return;
                    if (!(face instanceof Gift)) return;
                    // For a dismiss, the callback clears currentGift and then reports the end,
                    // which lets play accept the next gift. For a show, listeners hear play before
                    // the notice appears.
                    if (msg.arg1 > 0) {
                        ZLog.e("FaceControllerImpl WHAT_NOTICE dismiss");
                        controller.noticeFilter.dismiss(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (controller.currentGiftLock) {
                                    controller.currentGift = null;
                                }
                                controller.notifyOnPlayListener(1, face);
                            }
                        });
                    } else {
                        controller.notifyOnPlayListener(0, face);
                        controller.noticeFilter.show((Gift) face);
                    }
                    break;
            }
        }

        /**
         * Listeners are notified only when the status actually changes; lastStatus is overwritten
         * on every call.
         */
        private void setStatus(Status status) {
            controller.lastStatus = controller.status;
            controller.status = status;
            if (controller.status != controller.lastStatus) {
                controller.notifyListeners(controller.status);
            }
        }
    }
}
