/*
 * Renders a skin-beautifying pass with OpenGL ES 2.0. One shader program reads the camera texture
 * on unit 0 and three lookup-table bitmaps on units 1–3, and float uniforms derived from a
 * BeautyParams set steer it. Setters write into the shared currentParams and queue a recomputation
 * through mRunOnDraw. onDraw binds the program and drains that queue before drawing, so the
 * uniform writes happen while this program is current. onInit must run first: it builds the
 * program, looks up the locations, uploads the LUTs and sets mInitialized, which gates both
 * queuing and drawing, while onDestroy drops queued work and frees the program and textures.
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

public class CustomBeautyPlusFilter extends BaseHardVideoFilter implements CustomBeauty {

    private int mGLProgramId;
    private int mGLUniformTexture;
    private int mGLPosition;
    private int mGLTextureCoordinate;
    private int mRWinGa2Location;
    private int mRWinBi2Location;
    private int mAGaLocation;
    private int mKGaLocation;
    private int mASpaceLocation;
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
     * Volatile so a write by onInit or onDestroy is seen by setters running on another thread;
     * true only between a successful onInit and onDestroy.
     */
    private volatile boolean mInitialized = false;
    private float grindRatio;
    private float LUTRatio0;
    private float LUTRatio1;
    private float LUTRatio2;
    private float R_win_ga2;
    private float sigmaGa;
    private float invSigmaGa2x2;
    private float sigmaStdGa;
    private float kGa;
    private float aGa;
    private float R_win_bi2;
    private float sigSpace;
    private float invSigSpace2x2;
    private float sigmaStdBi;
    private float kBi;
    private float aSpace;
    private float scaler;
    private float sigmaGaBase;
    private float sigSpaceBase;
    private final String mVertexShader;
    private final String mFragmentShader;

    /**
     * Texture names for the soft, whiten and ruddy LUTs in that order, matching the sampler
     * uniforms lut_texture0..2 on units 1..3; -1 until onInit uploads them.
     */
    private int[] LUTTexIDs = {-1, -1, -1};
    private Bitmap softLUT, ruddyLUT, whitenLUT;
    /**
     * FIFO of GL work queued by setters and run by onDraw, guarded by its own monitor.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    /**
     * Shared and mutable: setters write into it directly and updateParams reads it later, so a
     * queued update applies the latest values, not those at queue time.
     */
    private BeautyParams currentParams;
    private BeautyFilterConfig beautyFilterConfig = null;
    /**
     * When true, setPink, setRosy and setWhite ignore their input; setBeauty and setCustomParams
     * still apply.
     */
    private boolean isDisableFilter = false;


    public CustomBeautyPlusFilter(String vertexShader, String fragmentShader,
                                  Bitmap softLUT,
                                  Bitmap ruddyLUT, Bitmap whiteLUT
    ) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        this.softLUT = softLUT;
        this.ruddyLUT = ruddyLUT;
        this.whitenLUT = whiteLUT;

        // Without a config, resetServerDefaultParams has nothing to reset to and returns null.
        currentParams = BeautyParams.getLocalDefaultParams();
    }

    /**
     * 资源中的滤镜使用这个构造
     */
    public CustomBeautyPlusFilter(BeautyFilterConfig beautyFilterConfig) {

        this.beautyFilterConfig = beautyFilterConfig;
        this.mVertexShader = ResourceHelper.getStringFromRaw(beautyFilterConfig.resources, beautyFilterConfig.vertexShaderID);
        this.mFragmentShader = ResourceHelper.getStringFromRaw(beautyFilterConfig.resources, beautyFilterConfig.fragmentShaderID);

        this.softLUT = ResourceHelper.getBitmapFromAsset(beautyFilterConfig.resources,
                "LUTSoft8in1.png"
        );
        this.ruddyLUT = ResourceHelper.getBitmapFromAsset(beautyFilterConfig.resources,
                "LUTRuddy8in1.png"
        );
        this.whitenLUT = ResourceHelper.getBitmapFromAsset(beautyFilterConfig.resources,
                "LUTWhiten8in1.png"
        );

        currentParams = beautyFilterConfig.getDefaultParams();
    }

    /**
     * Empty hook run after vertex attributes are set up and before the viewport and clear; a
     * subclass can set extra uniforms here.
     */
    protected void onPreDraw() {

    }

    protected void onAfterDraw() {

    }

    /**
     * Passes one texel's size in texture coordinates to texOffset, e.g. 720x1280 gives (1/720,
     * 1/1280), about (0.00139, 0.00078).
     */
    private void setTexelSize(final float width, final float height) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    /**
     * Recomputes the shader uniforms from currentParams; it must run with mGLProgramId in use,
     * which holds both in onInit and in the queued task drained by onDraw.
     */
    private void updateParams() {
        if (currentParams == null) {
            return;
        }

        this.grindRatio = currentParams.beauty;
        this.LUTRatio1 = currentParams.white;
        this.LUTRatio2 = currentParams.rosy;
        this.LUTRatio0 = currentParams.pink;
        // Clamp the four strengths to 0..1; the interpolation below assumes this range.
        this.grindRatio = Math.min(Math.max(this.grindRatio, 0.0f), 1.0f);
        this.LUTRatio1 = Math.min(Math.max(this.LUTRatio1, 0.0f), 1.0f);
        this.LUTRatio2 = Math.min(Math.max(this.LUTRatio2, 0.0f), 1.0f);
        this.LUTRatio0 = Math.min(Math.max(this.LUTRatio0, 0.0f), 1.0f);
        // Piecewise-linear map of grindRatio to the blur and sharpen base sigmas through begin,
        // mid and end values; midPoint at or below 0 uses only the mid-to-end segment and at or
        // above 1 only begin-to-mid, which also avoids dividing by midPoint or 1 - midPoint.
        if (currentParams.midPoint <= 0.0f) {
            this.sigSpaceBase = currentParams.blurMid + this.grindRatio * (currentParams.blurEnd - currentParams.blurMid);
            this.sigmaGaBase = (currentParams.sharpEnd - currentParams.sharpMid) * this.grindRatio + currentParams.sharpMid;
        } else if (currentParams.midPoint >= 1.0f) {
            this.sigSpaceBase = currentParams.blurBegin + this.grindRatio * (currentParams.blurMid - currentParams.blurBegin);
            this.sigmaGaBase = (currentParams.sharpMid - currentParams.sharpBegin) * this.grindRatio + currentParams.sharpBegin;
        } else if (this.grindRatio < currentParams.midPoint) {
            this.sigSpaceBase = currentParams.blurBegin + ((currentParams.blurMid - currentParams.blurBegin) * this.grindRatio) / currentParams.midPoint;
            this.sigmaGaBase = currentParams.sharpBegin + ((currentParams.sharpMid - currentParams.sharpBegin) * this.grindRatio) / currentParams.midPoint;
        } else {
            this.sigSpaceBase = currentParams.blurMid + (this.grindRatio - currentParams.midPoint) * (currentParams.blurEnd - currentParams.blurMid) / (1.0f - currentParams.midPoint);
            this.sigmaGaBase = currentParams.sharpMid + (this.grindRatio - currentParams.midPoint) * (currentParams.sharpEnd - currentParams.sharpMid) / (1.0f - currentParams.midPoint);
        }

        // Scales the sigmas by the geometric mean of the output size over 1000: 1280x720 gives
        // sqrt(921600)/1000 = 0.96.
        this.scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000.0);

        this.R_win_ga2 = 1.0816f;
        this.sigmaGa = this.sigmaGaBase * this.scaler;
        // 1/(2*sigma^2); aGa is then (1 - e^(-R*inv))/R for the fixed R_win_ga2, and kGa is sigma
        // over the fixed sigmaStdGa.
        this.invSigmaGa2x2 = 1.0f / ((this.sigmaGa * 2.0f) * this.sigmaGa);
        this.aGa = (float) ((1.0 - Math.exp(-this.R_win_ga2 * this.invSigmaGa2x2)) / this.R_win_ga2);
        this.sigmaStdGa = 1.6666666f;
        this.kGa = this.sigmaGa / this.sigmaStdGa;

        this.R_win_bi2 = 3.122289f;
        this.sigSpace = this.sigSpaceBase * this.scaler;
        this.invSigSpace2x2 = 1.0f / ((this.sigSpace * 2.0f) * this.sigSpace);
        this.aSpace = (float) ((1.0 - Math.exp(-this.R_win_bi2 * this.invSigSpace2x2)) / this.R_win_bi2);
        this.sigmaStdBi = 2.6666667f;
        this.kBi = this.sigSpace / this.sigmaStdBi;
        // Above 2, kBi snaps to the nearest even integer: 3.1 gives round(1.55)*2 = 4 and 2.9
        // gives round(1.45)*2 = 2; at or below 2 it stays fractional.
        if (this.kBi > 2.0f) {
            this.kBi = (float) (Math.round(this.kBi / 2.0d) * 2.0d);
        }

        setFloat(mRWinGa2Location, this.R_win_ga2);
        setFloat(mRWinBi2Location, this.R_win_bi2);
        setFloat(mAGaLocation, this.aGa);
        setFloat(mKGaLocation, kGa);
        setFloat(mASpaceLocation, aSpace);
        // This uniform gets a constant that does not depend on currentParams.
        setFloat(mInvUniSigColor2x2Location, 20.320312f);
        setFloat(mKBiLocation, kBi);
        // Ratio slots pair with LUT units by index: ratio0 (pink) with the soft LUT, ratio1
        // (white) with whiten, ratio2 (rosy) with ruddy.
        setFloat(mLUTRatio0Location, this.LUTRatio0);
        setFloat(mLUTRatio1Location, this.LUTRatio1);
        setFloat(mLUTRatio2Location, this.LUTRatio2);
    }

    /**
     * Queues updateParams for the next onDraw; before onInit nothing is queued, since onInit
     * itself calls updateParams with whatever currentParams holds then.
     */
    private void updateParamsOnDraw() {

        if (!mInitialized) {
            return;
        }

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                updateParams();
            }
        });
    }

    /**
     * Returns beauty, white, rosy, pink in that order as a new array, or null when no parameter
     * set exists.
     */
    @Override
    public float[] getCurrentParams() {
        if (currentParams == null) return null;
        float[] params = new float[4];
        params[0] = currentParams.beauty;
        params[1] = currentParams.white;
        params[2] = currentParams.rosy;
        params[3] = currentParams.pink;
        return params;
    }

    /**
     * Clears mInitialized and drops queued updates before deleting, so no pending task runs
     * against the deleted program.
     */
    @Override
    public void onDestroy() {
        mInitialized = false;

        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        GLES20.glDeleteTextures(3, LUTTexIDs, 0);
        GLES20.glDeleteProgram(mGLProgramId);
        super.onDestroy();
    }

    /**
     * Per frame: binds the target framebuffer and program, runs queued uniform updates, and skips
     * drawing while uninitialized, still unbinding what it bound.
     */
    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        clearIfNees();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(mGLProgramId);
        // Drained after glUseProgram so queued updateParams writes land on this program's
        // uniforms.
        runPendingOnDrawTasks();

        if (!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }

        // Only unit 0 is rebound each frame; the LUTs stay on units 1-3 from onInit, so other code
        // that changes those units changes what this shader samples.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Rewind because glVertexAttribPointer reads from the buffer's current position; stride 8
        // is two 4-byte floats per vertex.
        shapeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 4 * 2, shapeBuffer);
        GLES20.glEnableVertexAttribArray(mGLPosition);

        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 4 * 2, textrueBuffer);
        GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

        onPreDraw();
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        onAfterDraw();

        GLES20.glDisableVertexAttribArray(mGLPosition);
        GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
        // Leaves unit 0 active with no texture; units 1-3 keep their LUT bindings.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFlush();

    }

    /**
     * Runs once: a second call returns before super.onInit; any exception leaves mInitialized
     * false, so onDraw draws nothing.
     */
    @Override
    public void onInit(int VWidth, int VHeight) {
        if (mInitialized) {
            return;
        }
        super.onInit(VWidth, VHeight);

        try {
            mGLProgramId = GlUtil.createProgram(mVertexShader, mFragmentShader);
            GLES20.glUseProgram(mGLProgramId);

            mGLPosition = GLES20.glGetAttribLocation(mGLProgramId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgramId, "texture");
            mGLTextureCoordinate = GLES20.glGetAttribLocation(mGLProgramId, "inputTextureCoordinate");
            mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgramId, "texOffset");
            mRWinGa2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_R_win_ga2");
            mRWinBi2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_R_win_bi2");
            mAGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_a_ga");
            mKGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_ga");
            mASpaceLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_a_space");
            mInvUniSigColor2x2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_inv_uni_sigColor2x2");
            mKBiLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_bi");
            mLUTRatio0Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio0");
            mLUTRatio1Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio1");
            mLUTRatio2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio2");
            mLUTTexture0 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture0");
            mLUTTexture1 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture1");
            mLUTTexture2 = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture2");
            // Sets the uniforms here because updateParamsOnDraw queued nothing while mInitialized
            // was false.
            updateParams();
            setInputSize(VWidth, VHeight);

            LUTTexIDs[0] = GlUtil.loadTexture(softLUT, -1);
            LUTTexIDs[1] = GlUtil.loadTexture(whitenLUT, -1);
            LUTTexIDs[2] = GlUtil.loadTexture(ruddyLUT, -1);

            // Sampler uniforms take unit numbers, not texture names; the program is in use here,
            // so glUniform1i applies to it.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[0]);
            GLES20.glUniform1i(mLUTTexture0, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[1]);
            GLES20.glUniform1i(mLUTTexture1, 2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, LUTTexIDs[2]);
            GLES20.glUniform1i(mLUTTexture2, 3);
            // Restore unit 0 as active so later binds of the camera texture do not replace a LUT.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            mInitialized = true;

        } catch (Exception e) {
            mInitialized = false;
            e.printStackTrace();
        }
    }

    /**
     * Only for config-built filters: replaces currentParams with the config's defaults, re-applies
     * the stored disable flag, queues a uniform update and returns the new values; otherwise
     * returns null.
     */
    @Override
    public float[] resetServerDefaultParams() {

        float[] ret = null;
        if (beautyFilterConfig != null) {
            BeautyParams params = beautyFilterConfig.getDefaultParams();
            ZLog.i("resetServerDefaultParams params = " + params.toString());
            currentParams = params;

            currentParams.setDisableFilter(isDisableFilter);
            ret = getCurrentParams();
            updateParamsOnDraw();
        }
        return ret;

    }

    /**
     * Queues a task to run on the next onDraw, in insertion order.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs and removes tasks under the lock, so runOnDraw callers wait while tasks execute; a task
     * queued from inside a task runs in this same drain.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    @Override
    public void setBeauty(float beauty) {
        if (currentParams != null) {
            currentParams.beauty = beauty;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setCustomParams(float beauty, float white, float rosy, float pink) {
        if (currentParams != null) {
            currentParams.beauty = beauty;
            currentParams.white = white;
            currentParams.rosy = rosy;
            currentParams.pink = pink;
            updateParamsOnDraw();
        }
    }

    /**
     * Only true is forwarded to currentParams; false clears the local flag but leaves
     * currentParams as it was, and the next reset re-applies it.
     */
    @Override
    public void setDisableFilter(boolean isDisableFilter) {
        this.isDisableFilter = isDisableFilter;
        if (isDisableFilter) {
            if (currentParams != null) {
                currentParams.setDisableFilter(isDisableFilter);
                updateParamsOnDraw();
            }
        }
    }

    @Override
    public void setInputSize(float width, float height) {
        setTexelSize(width, height);
    }

    /**
     * Dropped while isDisableFilter is set; otherwise stored and applied on the next drawn frame.
     */
    @Override
    public void setPink(float pink) {
        if (isDisableFilter) return;

        if (currentParams != null) {
            currentParams.pink = pink;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setRosy(float rosy) {
        if (isDisableFilter) return;

        if (currentParams != null) {
            currentParams.rosy = rosy;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setWhite(float white) {
        if (isDisableFilter) return;

        if (currentParams != null) {
            currentParams.white = white;
            updateParamsOnDraw();
        }
    }

}
