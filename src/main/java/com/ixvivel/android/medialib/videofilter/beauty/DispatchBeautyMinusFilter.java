/*
 * Renders a camera texture into a target framebuffer through a beauty shader, with a lookup-table
 * bitmap bound as a second texture and blur and sharpen uniforms derived from two ratios. onInit
 * compiles the program, resolves every uniform, computes the first parameter set and uploads the
 * table. The setters store the new ratios in currentParams and queue updateParams through
 * runOnDraw. onDraw drains that queue after making the program current, so the uniform writes
 * reach this program. setImg only swaps the bitmap and raises filterChanged, so the texture is
 * re-uploaded on the GL thread at the next draw.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ResourceHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import app.util.common.AppUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class DispatchBeautyMinusFilter extends BaseHardVideoFilter implements DispatchBeauty {
    private final String mVertexShader;
    private final String mFragmentShader;

    private int mGLUniformTexture;
    private int mGLProgramId;
    private int mGLPosition;
    private int mGLTextureCoordinate;
    private int mSingleStepOffsetLocation;

    private int mWgGaLocation;
    private int mInvWgGaSumLocation;
    private int mKGaLocation;
    private int mWgSpaceLocation;
    private int mInvUniSigColor2x2Location;
    private int mKBiLocation;

    private int mLUTTexture;
    /**
     * Set true only at the end of a successful onInit and cleared first in onDestroy; onDraw and
     * updateParamsOnDraw check it.
     */
    private volatile boolean mInitialized = false;
    /**
     * One-element array because the GLES20 texture calls take an array; holds -1 until onInit
     * uploads the table.
     */
    private int[] LUTTexIDs = {-1};
    /**
     * Work for the GL thread, guarded by locking on the list itself, because setters may run on
     * other threads.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private BeautyFilterConfig beautyFilterConfig = null;
    private BeautyParams currentParams;
    private boolean isDisableFilter = false;
    private Bitmap LUT;
    private int mLUTRatioLocation;

    private float grindRatio, LUTRatio;
    private float sigSpaceBase, sigmaGaBase;
    private float scaler;

    private float sigmaGa, wgGa, invWgGaSum, sigmaStdGa, kGa;
    private float wgSpace, sigSpace, invSigSpace2x2, sigmaStdBi, kBi;
    private float invSigmaGa2x2;

    /**
     * Volatile because setImg can raise it from another thread; onDraw clears it before reloading
     * the texture.
     */
    private volatile boolean filterChanged = false;
    private double t = 0.0;

    public DispatchBeautyMinusFilter(BeautyFilterConfig config) {
        beautyFilterConfig = config;
        mVertexShader =
                ResourceHelper.getStringFromRaw(config.resources, config.vertexShaderID);
        mFragmentShader = ResourceHelper.getStringFromRaw(config.resources,
                config.fragmentShaderID);

        LUT = ResourceHelper.getBitmapFromAsset(config.resources, "LUTWhiten8in1.png");

        currentParams = config.getDefaultParams();
    }

    /**
     * Size of one texel in texture coordinates; for example 720 by 1280 gives (1/720, 1/1280).
     */
    private void setTexelSize(final float w, final float h) {
        float[] arr = new float[2];
        arr[0] = 1.0f / w;
        arr[1] = 1.0f / h;
        setFloatVec2(mSingleStepOffsetLocation, arr);
    }

    /**
     * Turns the clamped grind ratio into blur and sharpen sigmas by piecewise-linear interpolation
     * through begin, mid and end values, scales them to the frame size and writes the derived
     * weights as uniforms. It must run with the program in use.
     */
    private void updateParams() {
        if (currentParams == null) {
            return;
        }

        grindRatio = currentParams.beauty;
        LUTRatio = currentParams.mixingRatio;

        grindRatio = Math.min(Math.max(grindRatio, 0.0f), 1.0f);// 0 ~ 1
        LUTRatio = Math.min(Math.max(LUTRatio, 0.0f), 1.0f);// 0 ~ 1

        // With midPoint at or below zero, only the mid-to-end segment is used, so grind 0 gives
        // blurMid and grind 1 gives blurEnd.
        if (currentParams.midPoint <= 0.0f) {
            sigSpaceBase =
                    currentParams.blurMid + (currentParams.blurEnd - currentParams.blurMid) * grindRatio;
            sigmaGaBase =
                    AppUtils.scaleAndOffset(currentParams.sharpEnd, currentParams.sharpMid, grindRatio,
                            currentParams.sharpMid);
        } else if (currentParams.midPoint >= 1.0f) {
            // With midPoint at or above one, only the begin-to-mid segment is used.
            sigSpaceBase = currentParams.blurBegin
                    + (currentParams.blurMid - currentParams.blurBegin) * grindRatio;
            sigmaGaBase = AppUtils.scaleAndOffset(currentParams.sharpMid, currentParams.sharpBegin,
                    grindRatio, currentParams.sharpBegin);
        } else {
            // The range splits at midPoint. With midPoint 0.5, grind 0.25 lands halfway from begin
            // to mid, and grind 0.75 gives (0.75 - 0.5) / 0.5 = 0.5, halfway from mid to end.
            if (grindRatio < currentParams.midPoint) {
                sigSpaceBase = currentParams.blurBegin
                        + (currentParams.blurMid - currentParams.blurBegin) * grindRatio
                                / currentParams.midPoint;
                sigmaGaBase = currentParams.sharpBegin
                        + (currentParams.sharpMid - currentParams.sharpBegin) * grindRatio
                                / currentParams.midPoint;
            } else {
                sigSpaceBase =
                        currentParams.blurMid + (currentParams.blurEnd - currentParams.blurMid)
                                * (grindRatio - currentParams.midPoint) / (1.0f - currentParams.midPoint);
                sigmaGaBase =
                        currentParams.sharpMid + (currentParams.sharpEnd - currentParams.sharpMid)
                                * (grindRatio - currentParams.midPoint) / (1.0f - currentParams.midPoint);
            }
        }

        // Square root of the pixel count over 1000, so the sigmas grow with resolution; 1000 by
        // 1000 gives 1.0 and 720 by 1280 gives 960 / 1000 = 0.96.
        scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000.0f);

        sigmaGa = sigmaGaBase * scaler;
        // A zero sigmaGa makes this infinite without an exception; the inner Math.exp then yields
        // 0, so wgGa settles at exp(-0.5 / 1.0816).
        invSigmaGa2x2 = 1.0f / (2.0f * sigmaGa * sigmaGa);
        wgGa =
                (float) (1.0 * Math.exp(-0.5 * (float) ((1.0 - Math.exp(-1.0816f * invSigmaGa2x2)) / 1.0816f)));
        // Reciprocal of one plus four times wgGa; wgGa 0.5 gives 1/3.
        invWgGaSum = 1.0f / (1.0f + 4.0f * wgGa);

        sigmaStdGa = 1.666666666666667f;
        // Ratio to the fixed reference sigma of 5/3, so sigmaGa 5/3 gives kGa 1.
        kGa = 1.0f * sigmaGa / sigmaStdGa;

        sigSpace = sigSpaceBase * scaler;

        invSigSpace2x2 = 1.0f / (2.0f * sigSpace * sigSpace);
        wgSpace =
                (float) (1.0 * Math.exp(-0.5 * (float) ((1.0 - Math.exp(-3.122289f * invSigSpace2x2)) / 3.122289f)));

        sigmaStdBi = 2.666666666666667f;
        kBi = 1.0f * sigSpace / sigmaStdBi;

        // Above 2, kBi is rounded to the nearest even number: 3.2 gives round(1.6) * 2 = 4 and 2.9
        // gives round(1.45) * 2 = 2. Values of 2 or less keep their fraction.
        if (kBi > 2) {
            kBi = (float) (Math.round(kBi / 2.0) * 2.0);
        }

        setFloat(mWgGaLocation, wgGa);
        setFloat(mInvWgGaSumLocation, invWgGaSum);
        setFloat(mKGaLocation, kGa);
        setFloat(mWgSpaceLocation, wgSpace);
        setFloat(mInvUniSigColor2x2Location, 20.3203125f);
        setFloat(mKBiLocation, kBi);
        setFloat(mLUTRatioLocation, LUTRatio);
    }

    /**
     * Before init nothing is queued; the change is kept in currentParams, and the updateParams
     * call inside onInit picks it up.
     */
    private void updateParamsOnDraw() {
        if (!mInitialized) {
            return;
        }

        runOnDraw(new Runnable() {
            public void run() {
                updateParams();
            }
        });
    }

    @Override
    public Bitmap getCurBitmap() {
        return LUT;
    }

    /**
     * Returns the stored values, which may lie outside 0 to 1 because clamping happens only in
     * updateParams.
     */
    @Override
    public float[] getCurrentParams() {
        if (currentParams == null) {
            return null;
        }
        return new float[] {currentParams.beauty, currentParams.mixingRatio};
    }

    /**
     * Clearing the flag first stops further drawing and queueing, and queued updates are dropped.
     * The GL deletes need the context current on the calling thread.
     */
    @Override
    public void onDestroy() {
        mInitialized = false;
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }

        GLES20.glDeleteTextures(1, LUTTexIDs, 0);
        GLES20.glDeleteProgram(mGLProgramId);

        super.onDestroy();
    }

    @Override
    public void onDraw(final int cameraTexture, final int targetFrameBuffer,
            final FloatBuffer shapeBuffer, final FloatBuffer textrueBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(mGLProgramId);

        // The bitmap goes into the texture name created in onInit, so the sampler binding on unit
        // 1 stays valid.
        if (filterChanged) {
            filterChanged = false;
            GlUtil.loadTexture(LUT, LUTTexIDs[0]);
        }

        // Runs after glUseProgram, so the setFloat calls inside updateParams target this program.
        runPendingOnDrawTasks();

        // Before a successful onInit, the state bound above is undone and nothing is drawn.
        if (!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }

        // The camera uses unit 0. The table stays on unit 1 from onInit and is not rebound each
        // frame.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        shapeBuffer.position(0);
        // An 8-byte stride means two packed floats per vertex, for positions and texture
        // coordinates alike.
        GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 8, shapeBuffer);
        GLES20.glEnableVertexAttribArray(mGLPosition);
        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, textrueBuffer);
        GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

        onPreDraw();

        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The index count comes from the limit of the base-class index buffer, drawn as unsigned
        // shorts.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(),
                GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);

        onAfterDraw();

        // Bindings are reset so that later filters start from a neutral GL state.
        GLES20.glDisableVertexAttribArray(mGLPosition);
        GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glFlush();
    }

    /**
     * Does nothing while already initialized. The program must be in use before updateParams and
     * setInputSize write uniforms. Any exception leaves the filter uninitialized, so onDraw skips
     * drawing.
     */
    @Override
    public void onInit(final int width, final int height) {
        if (mInitialized) {
            return;
        }

        super.onInit(width, height);

        try {
            mGLProgramId = GlUtil.createProgram(mVertexShader, mFragmentShader);

            GLES20.glUseProgram(mGLProgramId);

            mGLPosition = GLES20.glGetAttribLocation(mGLProgramId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgramId, "texture");
            mGLTextureCoordinate = GLES20.glGetAttribLocation(mGLProgramId, "inputTextureCoordinate");
            mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgramId, "texOffset");

            mWgGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_wg_ga");
            mInvWgGaSumLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_inv_wg_ga_sum");
            mKGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_ga");
            mWgSpaceLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_wg_space");
            mInvUniSigColor2x2Location =
                    GLES20.glGetUniformLocation(mGLProgramId, "p_inv_uni_sigColor2x2");
            mKBiLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_bi");
            mLUTRatioLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio");

            mLUTTexture = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture");

            updateParams();

            setInputSize(width, height);

            // Passing -1 asks GlUtil for a new texture name.
            LUTTexIDs[0] = GlUtil.loadTexture(LUT, -1);

            // The sampler is pointed at unit 1, and unit 0 is made active again so later binds do
            // not displace the table.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[0]);
            GLES20.glUniform1i(mLUTTexture, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            mInitialized = true;
        } catch (Exception e) {
            mInitialized = false;
            e.printStackTrace();
        }
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs tasks in FIFO order while holding the lock, so runOnDraw callers block until the drain
     * ends; a task that throws leaves the rest queued.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Unlike setGrind and setMixingRatio, this ignores isDisableFilter; the values are clamped
     * later in updateParams.
     */
    @Override
    public void setCustomParams(float beauty, float mixRatio) {
        if (currentParams != null) {
            currentParams.beauty = beauty;
            currentParams.mixingRatio = mixRatio;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setGrind(float grind) {
        Log.d("DebugDispatch", AppUtils.newBuilderString("Grind").append(Float.toString(grind))
                .toString());

        // While disabled, the value is logged but not stored.
        if (isDisableFilter) {
            return;
        }

        if (currentParams != null) {
            currentParams.beauty = grind;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setImg(Bitmap img) {
        LUT = img;

        filterChanged = true;
    }

    public void setInputSize(final float w, final float h) {
        setTexelSize(w, h);
    }

    @Override
    public void setMixingRatio(float ratio) {
        Log.d("DebugDispatch", AppUtils.newBuilderString("Mix:").append(Float.toString(ratio))
                .toString());

        if (isDisableFilter) {
            return;
        }

        if (currentParams != null) {
            currentParams.mixingRatio = ratio;
            updateParamsOnDraw();
        }
    }

    /**
     * Hooks for subclasses: onPreDraw runs after the attributes are set and before viewport, clear
     * and draw; onAfterDraw runs before they are disabled.
     */
    protected void onPreDraw() {}

    protected void onAfterDraw() {}
}
