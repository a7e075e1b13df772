/*
 * Measures whether a preview pipeline can keep its frame rate with face alignment and a 3D model
 * attached, and reports the outcome through OnResultListener. Unless a FaceController is supplied,
 * InitTask builds and loads one off the main thread. start() then times a baseline frame rate
 * without the model (NoGiftTester). That baseline resets the target futureFps, after which the
 * model is attached and measuring waits for an ALIGNMENT status. Tester averages the draw rate and
 * passes it to finish(), which either reports or retries once at beauty level 0. The status field,
 * a 60 s timeout and stop() tie the delayed steps together so late callbacks do nothing once the
 * run has moved on.
 */
package com.ixvivel.facealignment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;

public class FilterTester implements FaceController.OnFaceStatusListener {

    /**
     * Overall cap on one run, counted from start(). It reports a timeout only when measuring has
     * not reached the START state.
     */
    private static final long TIMEOUT = 60 * 1000L;
    /**
     * Default safety line. InitTask also divides by it to get back the rate it asks the controller
     * for.
     */
    private static final float REGULAR_SCALE = 0.9f;

    /**
     * For example, regularFps 30 and scale 0.9 give an initial target of 27 fps, which stays in
     * use until the baseline measurement replaces it.
     */
    public static FilterTester build(Context context, BeautyFilterProxy beautyFilter, FaceController faceController,
                                      FilterEditable filterEditable, int regularFps, float scale, Model model) {

        return new FilterTester(context, beautyFilter, faceController, filterEditable, model, regularFps, scale);
    }

    /**
     * Input sizes and asset paths. init() refuses to start anything when a size is zero or
     * negative or a path is empty.
     */
    public static class Model {
        int width;
        int height;
        String args;
        String faceDetectorPath;
        String modelPath;

        public Model(int width, int height, String args, String faceDetectorPath, String emotionDetectorPath, String modelPath) {
            this.width = width;
            this.height = height;
            this.args = args;
            this.faceDetectorPath = faceDetectorPath;
            this.modelPath = modelPath;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("Model{");
            builder.append("width=").append(width)
                    .append(", height=").append(height)
                    .append(", args='").append(args).append('\'')
                    .append(", faceDetectorPath='").append(faceDetectorPath).append('\'')
                    .append(", modelPathArray=").append(modelPath)
                    .append('}');
            return builder.toString();
        }
    }

    /**
     * effectLevel is the beauty level that was active, and fps is the averaged draw rate or a
     * fallback rate.
     */
    public static class Result {
        public int effectLevel;
        public boolean enableFaceAlignment = false;
        public float fps;

        public Result(int effectLevel, boolean enableFaceAlignment, float fps) {
            this.effectLevel = effectLevel;
            this.enableFaceAlignment = enableFaceAlignment;
            this.fps = fps;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder("Result{");
            builder.append("effectLevel=").append(effectLevel)
                    .append(", enableFaceAlignment=").append(enableFaceAlignment)
                    .append(", fps=").append(fps)
                    .append('}');
            return builder.toString();
        }
    }

    /**
     * Invoked at most once per run, on the main thread through mainHandler.
     */
    public interface OnResultListener {
        void onResult(Result result, String message);
    }

    private float supportLine = REGULAR_SCALE; // 合适的安全线
    private float futureFps; // 目标fps
    private Context context;
    private BeautyFilterProxy beautyFilter;
    private FaceController mFaceController;
    private FilterEditable filterEditable;
    /**
     * True when the caller passed its own controller. Then no InitTask runs, and stop() only
     * detaches the controller instead of stopping it.
     */
    private boolean isExternalFaceController = false;

    private InitTask initTask;
    /**
     * Set when start() arrives before InitTask ends, so onPostExecute can call start() again with
     * the stored listener.
     */
    private boolean requestTest = false;

    private CountDownTimer counter;
    private CountDownTimer timeOutCounter;
    /**
     * IDL until test() sets START, and STOP after stop(). Delayed runnables check for IDL so they
     * do nothing once measuring or teardown has begun.
     */
    private Status status = Status.IDL;
    private OnResultListener listener;
    private MainHandler mainHandler = new MainHandler();
    /**
     * Result of the first round, kept while the level 0 retry runs so it can be reported if the
     * retry also fails.
     */
    private Result lastResult;

    private Model model;

    /**
     * Average of the positive draw rates seen without the model. It stays 0 when no positive
     * sample was taken.
     */
    private float noGiftFps = 0.0f;
    private NoGiftTester noGiftTester;
    /**
     * Set just before the level 0 retry. finish() treats it as the signal to report, so only one
     * retry happens.
     */
    private boolean isHightLevelBeautyTest = false;
    private StringBuffer resultBuffer;

    private FilterTester(Context context, BeautyFilterProxy beautyFilter, FaceController faceController,
                         FilterEditable filterEditable, Model model, int regularFps, float scale) {
        this.context = context;
        this.beautyFilter = beautyFilter;
        this.mFaceController = faceController;
        this.isExternalFaceController = faceController != null;
        this.filterEditable = filterEditable;
        this.model = model;
        futureFps = regularFps * scale;
        supportLine = scale;
        init();
    }

    private void init() {
        // When validation fails, nothing is built. With no external controller, mFaceController
        // stays null and start() returns false.
        if (model == null || model.width <= 0 || model.height <= 0 || TextUtils.isEmpty(model.faceDetectorPath) ||
                TextUtils.isEmpty(model.modelPath)) {
            ZLog.e(new StringBuilder("FilterTester init failed! ").append(model).toString());
            return;
        }
        if (!isExternalFaceController) {
            initTask = new InitTask(this);
            initTask.execute();
        }
    }

    private static class InitTask extends AsyncTask<Void, Void, Void> {

        private FilterTester tester;
        boolean finish;

        private InitTask(FilterTester tester) {
            this.tester = tester;
            finish = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // When scale equals REGULAR_SCALE, this recovers regularFps. For example, 27 / 0.9
            // gives 30.
            tester.mFaceController = FaceControllerImpl.build(tester.context.getApplicationContext(), tester.model.args,
                    (int) (tester.futureFps / REGULAR_SCALE));
            // A null controller leaves start() returning false once init has finished.
            if (tester.mFaceController == null) {
                return null;
            }
            tester.mFaceController.prepare(tester.model.width, tester.model.height);
            boolean status = tester.mFaceController.loadFaceAlignment(tester.model.faceDetectorPath);
            // On a load failure the controller is stopped but stays referenced, so start() still
            // proceeds with it.
            if (!status) {
                ZLog.e("人脸识别资源不存在");
                tester.mFaceController.stop();
            } else {
                status = tester.mFaceController.loadObj(tester.model.modelPath);
                if (!status) {
                    ZLog.e("模型资源不存在");
                    tester.mFaceController.stop();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Setting finish first makes the re-entered start() go past
            // its queueing branch.
            finish = true;
            if (tester.requestTest) {
                tester.start(tester.listener);
            }
        }
    }

    private enum Status {
        IDL, START, STOP
    }

    /**
     * Samples the draw rate for 12 s at an interval derived from futureFps in test(), then hands
     * the mean to finish().
     */
    private static class Tester extends CountDownTimer {

        private float totalFps;
        private int count;
        private FilterTester parent;

        public Tester(FilterTester parent, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.parent = parent;
        }

        @Override
        public void onTick(long l) {
            final float fps = parent.filterEditable.getDrawFrameRate();
            // Zero or negative readings are skipped, so they neither lower the mean nor count as
            // samples.
            if (fps <= 0) {
                return;
            }
            totalFps += fps;
            count++;
        }

        @Override
        public void onFinish() {
            // With no counted samples, this is 0f/0, which is NaN. The comparison below is then
            // false, so enable is false.
            final float result = totalFps / count;
            final boolean enable = result >= parent.futureFps;
            parent.finish(new Result(parent.beautyFilter.getEffectLevel(), enable, result));
            // Dropped so a finished timer holds no reference to the tester.
            parent = null;
        }
    }

    /**
     * Baseline sampler: 13 s of ticks every 500 ms, about 26 readings, taken before the model is
     * attached.
     */
    private static class NoGiftTester extends CountDownTimer {

        private float totalFps;
        private int count;
        private FilterTester parent;
        private Runnable end;

        public NoGiftTester(FilterTester parent, Runnable end) {
            super(13 * 1000L, 500L);
            this.parent = parent;
            this.end = end;
        }

        @Override
        public void onTick(long l) {
            final float fps = parent.filterEditable.getDrawFrameRate();
            if (fps <= 0) {
                return;
            }
            totalFps += fps;
            count++;
        }

        @Override
        public void onFinish() {
            // Without any positive sample, the constructor's target is kept.
            if (count > 0) {
                parent.noGiftFps = totalFps / count;
                // For example, a baseline of 25 fps with supportLine 0.9 gives a target of 22.5
                // fps.
                parent.futureFps = parent.noGiftFps * parent.supportLine;
            }

            ZLog.i(new StringBuilder("futureFps=").append(parent.futureFps).toString());

            if (end != null) {
                // Continues the sequence by loading and attaching the model. The callback is
                // always supplied by start().
                end.run();
            }
        }
    }

    private void startTimeoutCounter() {
        if (timeOutCounter != null) {
            timeOutCounter.cancel();
        }
        // Replaces any earlier timer so that only one timeout is pending per start().
        timeOutCounter = new CountDownTimer(TIMEOUT, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // A run already measuring in START is left to finish(). A timeout result carries
                // level 0 and the baseline rate.
                if (Status.START != status) {
                    status = Status.STOP;
                    mainHandler.run(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResult(new Result(0, false, noGiftFps), "Test timeout, enable=false");
                            }
                            stop();
                        }
                    });
                }
            }
        };
        timeOutCounter.start();
    }

    /**
     * Tears down one run: it detaches the controller, stops it only if it was built here, and
     * cancels every timer.
     */
    private void stop() {
        status = Status.STOP;
        if (mFaceController != null) {
            mFaceController.removeOnFaceStatusListener(this);
            mFaceController.detach(filterEditable);
            if (!isExternalFaceController) {
                mFaceController.stop();
                mFaceController = null;
            }
        }
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        if (timeOutCounter != null) {
            timeOutCounter.cancel();
        }
        if (noGiftTester != null) {
            noGiftTester.cancel();
        }
        // Clearing these means a later start() or retry on this instance has no beauty filter or
        // listener left.
        this.context = null;
        this.beautyFilter = null;
        this.initTask = null;
        listener = null;
    }

    private void finish(Result result) {
        // Devices under a 4096 texture limit are reported as unsupported whatever was measured,
        // with fps set to the target instead.
        if (filterEditable.getMaxTextureSize() < 4096) {
            result.enableFaceAlignment = false;
            result.effectLevel = 0;
            result.fps = futureFps;
            final Result temp = result;
            mainHandler.run(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResult(temp, "maxTextureSize<4096,enable=false");
                    }
                    stop();
                }
            });
            return;
        }
        ZLog.e(new StringBuilder("Test finish ").append(result).append(", max ").append(filterEditable.getMaxTextureSize()).toString());
        final boolean isMaxLevelEffect = BeautyFilterProxy.isHighestEffect(result.effectLevel);
        final boolean enable = result.enableFaceAlignment;
        final float fps = result.fps;

        Result result2 = result;

        // A failed round reports the earlier round if one exists, otherwise a level 0 result with
        // this round's rate.
        if (!enable) {
            if (lastResult != null) {
                result2 = lastResult;
            } else {
                result2 = new Result(0, false, fps);
            }
        }

        // Report when alignment kept up, the beauty level was already highest or the level 0 retry
        // has run; otherwise retry at level 0.
        if (isMaxLevelEffect || enable || isHightLevelBeautyTest) {

            // Builds the message text that is logged and passed with the result.
            resultBuffer = new StringBuffer();
            resultBuffer.append("beauty=").append(result2.effectLevel);
            // Read as a two-entry minimum and maximum preview rate.
            int[] range = filterEditable.getPreviewFpsRange();
            resultBuffer.append(",preFps=").append(range[0]).append("-").append(range[1]);
            resultBuffer.append(",hasGiftFps=").append(result2.fps);
            resultBuffer.append(",noGiftFps=").append(noGiftFps);
            resultBuffer.append(",supportFps=").append(futureFps);
            resultBuffer.append(",isHightLevelBeautyTest=").append(isHightLevelBeautyTest);
            resultBuffer.append(",enable=").append(result2.enableFaceAlignment);

            final Result temp = result2;
            if (listener != null) {
                mainHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        ZLog.d(new StringBuilder("gkh result:").append(resultBuffer.toString()).toString());
                        listener.onResult(temp, resultBuffer.toString());
                        stop();
                    }
                });
            }
            return;
        }
        // First failure at a non-highest level: it is remembered, beauty is set to level 0 and the
        // timing is repeated.
        lastResult = result2;
        beautyFilter.active(0);
        isHightLevelBeautyTest = true;
        test();
    }

    private void test() {
        status = Status.START;
        // The interval is about five frames at the target rate. For example, at 27 fps this is
        // 1000 / 27 * 5, or about 185 ms per sample.
        counter = new Tester(this, 1000 * 12L, (long) (1000 / futureFps * 5));
        counter.start();
    }

    @Override
    public void onStatus(FaceController.Status sta) {
        // Only the first ALIGNMENT after attach matters. The IDL check below ignores later ones.
        if (FaceController.Status.ALIGNMENT != sta) {
            return;
        }
        // Waits 2.5 s after alignment starts before timing. The Handler is bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Status.IDL != status) {
                    return;
                }
                test();
            }
        }, 1000 * 2 + 500L);
    }

    /**
     * Returns true when the test starts or is queued behind initialization, and false without a
     * FilterEditable or face controller. Sequence: 6 s wait, 13 s baseline, then the model is attached and measuring
     * waits for alignment.
     */
    public boolean start(OnResultListener listener) {
        // While InitTask is still running, the request is recorded and true is returned; the real
        // start happens in onPostExecute.
        if (initTask != null && !initTask.finish) {
            requestTest = true;
            this.listener = listener;
            return true;
        }
        if (filterEditable == null || mFaceController == null) {
            return false;
        }
        this.listener = listener;
        // Detaching first makes the baseline measure the pipeline without the model.
        if (mFaceController.isAttach()) {
            mFaceController.detach(filterEditable);
        }
        startTimeoutCounter();
        if (noGiftTester != null) {
            noGiftTester.cancel();
        }
        noGiftTester = new NoGiftTester(this, new Runnable() {
            @Override
            public void run() {
                boolean status = mFaceController.loadObj(model.modelPath);
                if (!status) {
                    ZLog.e("模型资源不存在");
                }
                mFaceController.attach(filterEditable, true);
                beautyFilter.active(1);
                mFaceController.addOnFaceStatusListener(FilterTester.this);
            }
        });
        // Waits 6 s before taking the baseline. It is skipped if a timeout or stop has already
        // moved status away from IDL.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Status.IDL != status) {
                    return;
                }
                noGiftTester.start();
            }
        }, 1000 * 6L);
        return true;
    }
}
