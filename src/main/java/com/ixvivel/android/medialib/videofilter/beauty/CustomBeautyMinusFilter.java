/*
 * Runs a skin-smoothing and colour-tone shader over a GL texture, feeding it the input frame,
 * three lookup-table textures and weights derived from a BeautyParams set. Setters called on any
 * thread write into currentParams and queue updateParams in mRunOnDraw. onDraw binds the target
 * framebuffer and the program, drains that queue, then draws the frame. onInit must succeed on the
 * GL thread before anything renders: it compiles the program, looks up the uniforms, uploads the
 * LUT bitmaps and sets mInitialized. onDestroy clears the queue and frees the program and
 * textures.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ResourceHelper;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class CustomBeautyMinusFilter extends BaseHardVideoFilter implements CustomBeauty {

    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * Volatile because setters on other threads read it while the GL thread writes it. It is false
     * before onInit succeeds and again after onDestroy.
     */
    private volatile boolean mInitialized = false;

    private Bitmap softLUT, ruddyLUT, whitenLUT;
    /**
     * Holds -1 until onInit loads the textures. Index 0 is soft, 1 is whiten and 2 is ruddy,
     * matching lut_texture0..2.
     */
    private int[] LUTTexIDs = {-1, -1, -1};
    /**
     * Clamped copies of pink (0), white (1) and rosy (2), uploaded as p_LUT_ratio0..2 so that each
     * ratio weights the texture of the same index.
     */
    private float LUTRatio0, LUTRatio1, LUTRatio2;

    private float grindRatio;//磨皮

    /**
     * These intermediates are recomputed by each updateParams call. Only kBi, kGa, wgGa,
     * invWgGaSum and wgSpace are uploaded to the shader.
     */
    private float kBi, kGa;
    private float sigmaGaBase;
    private float sigSpaceBase;
    private float scaler;
    private float sigmaGa;
    private float sigSpace;
    private float invSigmaGa2x2;
    private float wgGa;
    private float invWgGaSum;
    private float invSigSpace2x2;
    private float wgSpace;
    private float sigmaStdBi;
    private float sigmaStdGa;

    private int mGLProgramId;
    private int mGLUniformTexture;
    private int mGLPosition;
    private int mGLTextureCoordinate;
    private int mWgGaLocation;
    private int mInvWgGaSumLocation;
    private int mKGaLocation;
    private int mWgSpaceLocation;
    private int mInvUniSigColor2x2Location;
    private int mKBiLocation;

    private int mLUTRatio0Location;
    private int mLUTRatio1Location;
    private int mLUTRatio2Location;

    private int mLUTTexture0;
    private int mLUTTexture1;
    private int mLUTTexture2;

    private int mSingleStepOffsetLocation;

    /**
     * Work queued from any thread and run on the GL thread at the start of onDraw. Every access
     * synchronizes on the list itself.
     */
    private final LinkedList<Runnable> mRunOnDraw;
    /**
     * Every setter writes into this object. The shader sees the changes only after updateParams
     * runs on the GL thread.
     */
    private BeautyParams currentParams;
    private BeautyFilterConfig beautyFilterConfig = null;
    /**
     * While true, the white, rosy and pink setters return early; setBeauty and setCustomParams
     * still write their values.
     */
    private boolean isDisableFilter = false;
    private double elapsedTime = 0.0;

    public CustomBeautyMinusFilter(BeautyFilterConfig config) {
        mRunOnDraw = new LinkedList();
        // The config is kept so that resetServerDefaultParams can fetch its defaults again later.
        // This constructor makes no GL calls of its own.
        beautyFilterConfig = config;
        mVertexShader = ResourceHelper.getStringFromRaw(config.resources, config.vertexShaderID);
        mFragmentShader = ResourceHelper.getStringFromRaw(config.resources, config.fragmentShaderID);
        softLUT = ResourceHelper.getBitmapFromAsset(config.resources, "LUTSoft8in1.png");
        ruddyLUT = ResourceHelper.getBitmapFromAsset(config.resources, "LUTRuddy8in1.png");
        whitenLUT = ResourceHelper.getBitmapFromAsset(config.resources, "LUTWhiten8in1.png");

        currentParams = config.getDefaultParams();
    }

    /**
     * Takes ready-made sources and bitmaps. Without a config, resetServerDefaultParams returns
     * null and changes nothing.
     */
    public CustomBeautyMinusFilter(String vShader, String fShader, Bitmap soft, Bitmap ruddy, Bitmap whiten) {
        mRunOnDraw = new LinkedList();
        mVertexShader = vShader;
        mFragmentShader = fShader;

        softLUT = soft;
        ruddyLUT = ruddy;
        whitenLUT = whiten;

        currentParams = BeautyParams.getLocalDefaultParams();
    }

    protected void onAfterDraw() {
    }

    protected void onPreDraw() {
    }

    /**
     * Uploads the size of one texel in texture coordinates; for example, a width of 720 gives
     * 1/720 ≈ 0.00139. A zero size gives Infinity.
     */
    private void setTexelSize(float w, float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / w, 1.0f / h});
    }

    /**
     * Turns currentParams into uniform values. Both callers, onInit and the queue drained in
     * onDraw, run it while mGLProgramId is in use.
     */
    private void updateParams() {
        if (currentParams == null) {
            return;
        }

        grindRatio = currentParams.beauty;
        LUTRatio1 = currentParams.white;
        LUTRatio2 = currentParams.rosy;
        LUTRatio0 = currentParams.pink;

        // Clamps out-of-range sliders, so 1.3 becomes 1 and -0.2 becomes 0. currentParams keeps
        // the unclamped value.
        grindRatio = Math.min(Math.max(grindRatio, 0.0f), 1.0f);
        LUTRatio1 = Math.min(Math.max(LUTRatio1, 0.0f), 1.0f);
        LUTRatio2 = Math.min(Math.max(LUTRatio2, 0.0f), 1.0f);
        LUTRatio0 = Math.min(Math.max(LUTRatio0, 0.0f), 1.0f);

        // Maps the slider linearly within the segment it falls in. A midPoint at or below 0 uses
        // only the mid-to-end segment, and one at or above 1 uses only begin-to-mid, which avoids
        // dividing by zero. The defaults (beauty 0.59, midPoint 0.75) take the third branch: blur
        // = 0.1 + 0.59*(35-0.1)/0.75 ≈ 27.55 and sharpness = 5 + 0.59*(3.5-5)/0.75 = 3.82.
        if (currentParams.midPoint <= 0) {
            sigSpaceBase = currentParams.blurMid + (currentParams.blurEnd - currentParams.blurMid) * grindRatio;
            sigmaGaBase = (currentParams.sharpEnd - currentParams.sharpMid) * grindRatio + currentParams.sharpMid;
        } else if (currentParams.midPoint >= 1) {
            sigSpaceBase = currentParams.blurBegin + (currentParams.blurMid - currentParams.blurBegin) * grindRatio;
            sigmaGaBase = (currentParams.sharpMid - currentParams.sharpBegin) * grindRatio + currentParams.sharpBegin;
        } else if (grindRatio < currentParams.midPoint) {
            sigSpaceBase = currentParams.blurBegin + grindRatio * (currentParams.blurMid - currentParams.blurBegin) / currentParams.midPoint;
            sigmaGaBase = currentParams.sharpBegin + grindRatio * (currentParams.sharpMid - currentParams.sharpBegin) / currentParams.midPoint;
        } else {
            sigSpaceBase = currentParams.blurMid + (grindRatio - currentParams.midPoint) * (currentParams.blurEnd - currentParams.blurMid) / (1 - currentParams.midPoint);
            sigmaGaBase = currentParams.sharpMid + (grindRatio - currentParams.midPoint) * (currentParams.sharpEnd - currentParams.sharpMid) / (1 - currentParams.midPoint);
        }
        // Scales both bases by the geometric mean of the frame size over 1000; for example,
        // 1280x720 gives sqrt(921600)/1000 = 0.96.
        scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000.0);

        // With the defaults at 0.96, sigmaGa = 3.6672 and kGa = 3.6672/(5/3) ≈ 2.20. At slider 1
        // the sharpness base is 0, so invSigmaGa2x2 becomes Infinity, the inner exp gives 0, and
        // wgGa stays finite instead of NaN.
        sigmaGa = scaler * sigmaGaBase;
        invSigmaGa2x2 = 1 / (2 * sigmaGa * sigmaGa);
        wgGa = (float) Math.exp((float) ((1.0 - Math.exp(invSigmaGa2x2 * -1.0816f)) / 1.0816f) * -0.5);
        // Computed as 1/(4*wgGa + 1), which is always positive because wgGa is an exponential; for
        // example, wgGa 0.5 gives 1/3.
        invWgGaSum = 1 / (wgGa * 4.0f + 1.0f);
        sigmaStdGa = 5.0f / 3.0f;
        kGa = sigmaGa / sigmaStdGa;

        // With the defaults, sigSpace ≈ 0.96*27.55 ≈ 26.45 and kBi ≈ 26.45/(12/4.5) ≈ 9.92. The
        // even-step rounding below then gives round(4.96)*2 = 10; values of 2 or less are left
        // unrounded.
        sigSpace = scaler * sigSpaceBase;
        invSigSpace2x2 = 1.0f / (2 * sigSpace * sigSpace);
        wgSpace = (float) Math.exp((float) ((1.0 - Math.exp(invSigSpace2x2 * -3.122289f)) / 3.122289f) * -0.5);
        sigmaStdBi = 12.0f / 4.5f;
        kBi = sigSpace / sigmaStdBi;

        // round to the nearest even step
        if (kBi > 2.0f) kBi = (float) (Math.round(kBi / 2.0) * 2.0);

        // These uploads happen while mGLProgramId is bound with glUseProgram, which both callers
        // have done.
        setFloat(mWgGaLocation, wgGa);
        setFloat(mInvWgGaSumLocation, invWgGaSum);
        setFloat(mKGaLocation, kGa);
        setFloat(mWgSpaceLocation, wgSpace);
        setFloat(mInvUniSigColor2x2Location, 20.320312f);
        setFloat(mKBiLocation, kBi);

        setFloat(mLUTRatio0Location, LUTRatio0);
        setFloat(mLUTRatio1Location, LUTRatio1);
        setFloat(mLUTRatio2Location, LUTRatio2);
    }


    /**
     * Defers updateParams to the GL thread. Before onInit succeeds or after onDestroy, nothing is
     * queued; the values stay in currentParams, and the updateParams call in onInit applies them.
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

    /**
     * Returns a new array each time, in the order beauty, white, rosy, pink. The values are
     * stored, unclamped ones.
     */
    @Override
    public float[] getCurrentParams() {
        if (currentParams == null) return null;
        float[] leftArray = {
                currentParams.beauty,
                currentParams.white,
                currentParams.rosy,
                currentParams.pink
        };
        return leftArray;
    }

    /**
     * Clears the queued updates under the lock before deleting the GL objects, so none of them
     * runs later against a deleted program. The GL calls need the GL thread.
     */
    @Override
    public void onDestroy() {
        mInitialized = false;
        synchronized (this.mRunOnDraw) {
            mRunOnDraw.clear();
        }

        GLES20.glDeleteTextures(3, LUTTexIDs, 0);
        GLES20.glDeleteProgram(this.mGLProgramId);
        super.onDestroy();
    }

    /**
     * Binds the framebuffer and program before draining the queue, so queued updates upload to
     * this program. If init has not succeeded, it unbinds both and draws nothing.
     */
    @Override
    public void onDraw(int textureId, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(this.mGLProgramId);
        runPendingOnDrawTasks();

        if (!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }
        // The input frame goes on unit 0. The LUTs are not rebound here; they stay on units 1-3
        // from onInit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Rewinds the buffer because glVertexAttribPointer reads from its current position. The
        // stride of 8 bytes is two floats per vertex.
        shapeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, shapeBuffer);
        GLES20.glEnableVertexAttribArray(mGLPosition);

        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, textrueBuffer);
        GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

        onPreDraw();
        // Sets the viewport to SIZE_WIDTH x SIZE_HEIGHT and clears it to transparent black before
        // drawing the indexed triangles.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, this.drawIndecesBuffer);
        onAfterDraw();

        // Unbinds the attributes, texture, program and framebuffer so the next GL user does not
        // inherit this filter's state.
        GLES20.glDisableVertexAttribArray(mGLPosition);
        GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFlush();
    }

    /**
     * Must run on the GL thread. After a success, repeated calls do nothing; after a failure,
     * mInitialized stays false, so a later call runs the whole setup again.
     */
    @Override
    public void onInit(int width, int height) {
        if (this.mInitialized) return;
        super.onInit(width, height);

        try {
            this.mGLProgramId = GlUtil.createProgram(mVertexShader, mFragmentShader);
            GLES20.glUseProgram(this.mGLProgramId);
            // Per OpenGL ES, a name the program lacks yields location -1, and uniform uploads to
            // -1 are silently ignored.
            this.mGLPosition = GLES20.glGetAttribLocation(this.mGLProgramId, "position");
            this.mGLUniformTexture = GLES20.glGetUniformLocation(this.mGLProgramId, "texture");
            this.mGLTextureCoordinate = GLES20.glGetAttribLocation(this.mGLProgramId, "inputTextureCoordinate");
            mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgramId, "texOffset");

            mWgGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_wg_ga");
            mInvWgGaSumLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_inv_wg_ga_sum");
            mKGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_ga");
            mWgSpaceLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_wg_space");
            mInvUniSigColor2x2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_inv_uni_sigColor2x2");
            mKBiLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_bi");

            mLUTRatio0Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio0");
            mLUTRatio1Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio1");
            mLUTRatio2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio2");
            mLUTTexture0 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture0");
            mLUTTexture1 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture1");
            mLUTTexture2 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture2");

            // Called directly rather than queued, because the program is already in use at this
            // point.
            updateParams();
            setInputSize(width, height);
            // The texture order soft, whiten, ruddy lines up with the ratios pink, white, rosy
            // through the lut_texture0..2 samplers.
            LUTTexIDs[0] = GlUtil.loadTexture(softLUT, -1);
            LUTTexIDs[1] = GlUtil.loadTexture(whitenLUT, -1);
            LUTTexIDs[2] = GlUtil.loadTexture(ruddyLUT, -1);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[0]);
            GLES20.glUniform1i(mLUTTexture0, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[1]);
            GLES20.glUniform1i(mLUTTexture1, 2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[2]);
            GLES20.glUniform1i(mLUTTexture2, 3);
            // Leaves unit 0 active so that later texture binds do not replace a LUT on units 1-3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            mInitialized = true;
        } catch (Exception e) {
            mInitialized = false;
            e.printStackTrace();
        }

    }

    /**
     * Adopts the config's default object itself, not a copy, so later setters write into it. It
     * zeroes the colour sliders again if the filter is disabled, then queues an update. Returns
     * the new values, or null when there is no config.
     */
    @Override
    public float[] resetServerDefaultParams() {
        float[] leftArray = null;
        if (beautyFilterConfig != null) {
            BeautyParams params = beautyFilterConfig.getDefaultParams();
            ZLog.i("resetServerDefaultParams params = " + params.toString());
            currentParams = params;
            currentParams.setDisableFilter(isDisableFilter);
            leftArray = getCurrentParams();
            updateParamsOnDraw();
        }
        return leftArray;
    }

    /**
     * Appends under the list lock; tasks run in first-in, first-out order at the next onDraw.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (this.mRunOnDraw) {
            this.mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs the tasks while holding the lock, so a runOnDraw call on another thread waits until the
     * queue is empty.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (this.mRunOnDraw) {
            while (!this.mRunOnDraw.isEmpty()) {
                this.mRunOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Accepted even while disabled; it only records the value and queues the shader update.
     */
    @Override
    public void setBeauty(float value) {
        if (currentParams == null) return;
        currentParams.beauty = value;
        updateParamsOnDraw();
    }

    /**
     * Unlike the single colour setters, it has no isDisableFilter check, so it can set non-zero
     * colour values while disabled.
     */
    @Override
    public void setCustomParams(float beauty, float white, float rosy, float pink) {
        if (currentParams == null) return;
        currentParams.beauty = beauty;
        currentParams.white = white;
        currentParams.rosy = rosy;
        currentParams.pink = pink;

        updateParamsOnDraw();
    }

    /**
     * True zeroes the colour sliders and blocks their setters. False only clears the flag, and the
     * zeroed values stay until they are set again or reset.
     */
    @Override
    public void setDisableFilter(boolean isFilter) {
        this.isDisableFilter = isFilter;
        if (this.isDisableFilter && currentParams != null) {
            currentParams.setDisableFilter(isFilter);
            updateParamsOnDraw();
        }
    }

    /**
     * Unlike the other setters, this is not routed through runOnDraw; it calls setTexelSize
     * immediately.
     */
    @Override
    public void setInputSize(float w, float h) {
        setTexelSize(w, h);
    }

    /**
     * Ignored while the filter is disabled, as in setRosy and setWhite.
     */
    @Override
    public void setPink(float value) {
        if (isDisableFilter) {
            return;
        }
        if (currentParams == null) return;
        currentParams.pink = value;
        updateParamsOnDraw();
    }

    @Override
    public void setRosy(float value) {
        if (isDisableFilter) {
            return;
        }
        if (currentParams == null) return;
        currentParams.rosy = value;
        updateParamsOnDraw();
    }

    @Override
    public void setWhite(float value) {
        if (isDisableFilter) {
            return;
        }
        if (currentParams == null) return;
        currentParams.white = value;
        updateParamsOnDraw();
    }
}
