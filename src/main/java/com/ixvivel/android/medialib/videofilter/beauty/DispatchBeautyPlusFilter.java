/*
 * Skin-smoothing and color-lookup (LUT) filter that draws one input texture through a shader
 * program into a target framebuffer. The constructor reads the shader sources, a LUT bitmap and a
 * parameter set from the config. onInit compiles the program, looks up the uniform locations,
 * pushes the derived parameters and uploads the LUT to texture unit 1. Setters change
 * currentParams on any thread and queue a recomputation, which onDraw runs on the GL thread after
 * it binds the program. setImg likewise flags the LUT for re-upload on the next draw, and onDraw
 * renders nothing unless onInit succeeded.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ResourceHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;
import java.util.LinkedList;

// 美颜滤镜，磨皮与查找表实现
public class DispatchBeautyPlusFilter extends BaseHardVideoFilter implements DispatchBeauty {

    private BeautyFilterConfig beautyFilterConfig = null;
    /**
     * Setters write beauty and mixingRatio into this object as given, and updateParams reads it,
     * so the stored values are never clamped.
     */
    private BeautyParams currentParams;

    public DispatchBeautyPlusFilter(BeautyFilterConfig beautyFilterConfig) {
        this.beautyFilterConfig = beautyFilterConfig;
        mVertexShader = ResourceHelper.getStringFromRaw(beautyFilterConfig.resources, beautyFilterConfig.vertexShaderID);
        mFragmentShader = ResourceHelper.getStringFromRaw(beautyFilterConfig.resources, beautyFilterConfig.fragmentShaderID);
        LUT = ResourceHelper.getBitmapFromAsset(beautyFilterConfig.resources, "LUTWhiten8in1.png");
        currentParams = beautyFilterConfig.getDefaultParams();
    }

    /**
     * Volatile because setters on other threads read it; it stays false if onInit threw, and then
     * onDraw returns after binding without drawing.
     */
    private volatile boolean mInitialized = false;

    /**
     * Left: SingleStepOffset(Texture Width & Height)
     */
    private int mSingleStepOffsetLocation;

    private float grindRatio, LUTRatio;
    /**
     * 模糊滤镜相关
     */
    private float sigSpaceBase, sigmaGaBase;
    private float scaler, R_win_ga2, sigmaGa, invSigmaGa2x2, aGa, sigmaStdGa, kGa, R_win_bi2, sigSpace, invSigSpace2x2,
            aSpace, sigmaStdBi, kBi;
    private int mRWinGa2Location, mRWinBi2Location, mAGaLocation, mKGaLocation, mASpaceLocation,
            mInvUniSigColor2x2Location, mKBiLocation;
    /**
     * 设置查找表相关成员变量
     */
    private Bitmap LUT;
    private int mLUTRatioLocation;
    private int mLUTTexture;
    /**
     * Single-slot array so it can be passed to glDeleteTextures; it holds -1 until onInit uploads
     * the LUT, and later uploads reuse this id.
     */
    private int[] LUTTexIDs = {-1};

    private int mGLProgramId;
    private int mGLPosition;
    private int mGLTextureCoordinate;
    private int mGLUniformTexture;

    private final String mVertexShader;
    private final String mFragmentShader;

    @Override
    public void onInit(int VWidth, int VHeight) {
        // Repeat calls are ignored once the program is built, so the GL objects are created only
        // once.
        if (mInitialized) return;
        super.onInit(VWidth, VHeight);
        try {
            mGLProgramId = GlUtil.createProgram(mVertexShader, mFragmentShader);
            GLES20.glUseProgram(mGLProgramId);
            mGLPosition = GLES20.glGetAttribLocation(mGLProgramId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgramId, "texture");
            mGLTextureCoordinate = GLES20.glGetAttribLocation(mGLProgramId, "inputTextureCoordinate");
            // 磨皮相关
            mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgramId, "texOffset");
            mRWinGa2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_R_win_ga2");
            mRWinBi2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_R_win_bi2");
            mAGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_a_ga");
            mKGaLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_ga");
            mASpaceLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_a_space");
            mInvUniSigColor2x2Location = GLES20.glGetUniformLocation(mGLProgramId, "p_inv_uni_sigColor2x2");
            mKBiLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_k_bi");
            // LUT相关
            mLUTRatioLocation = GLES20.glGetUniformLocation(mGLProgramId, "p_LUT_ratio");
            mLUTTexture = GLES20.glGetUniformLocation(mGLProgramId, "lut_texture");

            // Called directly rather than through the queue because the program is already in use
            // on this thread; values set before init are applied here.
            updateParams();
            setInputSize(VWidth, VHeight);

            // The LUT lives on unit 1 and its sampler points there; switching back to unit 0
            // leaves that unit free for the frame texture bound in onDraw.
            LUTTexIDs[0] = GlUtil.loadTexture(LUT, -1);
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

    private void setTexelSize(final float w, final float h) {
        // The step is one texel in normalized coordinates, so a 720×1280 frame gives (0.001389,
        // 0.000781).
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1f / w, 1f / h});
    }

    public void setInputSize(final float w, final float h) {
        setTexelSize(w, h);
    }

    /**
     * 更新滤镜参数时调用，需要保证GL缓冲区改变后再作用效果
     */
    private void updateParamsOnDraw() {
        // Nothing is queued before init, but the new value already sits in currentParams, so
        // onInit's updateParams applies it.
        if (!mInitialized) return;
        // Queued because the uniform writes need the GL context and the bound program, which only
        // the draw thread has.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                updateParams();
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * 每次更新参数都需要调用该方法
     */
    private void updateParams() {
        if (this.currentParams == null) return;
        this.grindRatio = this.currentParams.beauty;
        this.LUTRatio = this.currentParams.mixingRatio;
        // Both ratios are clamped to 0..1 here; currentParams itself keeps the raw input.
        if (grindRatio < 0.0f) grindRatio = 0.0f;
        else if (grindRatio > 1.0f) grindRatio = 1.0f;
        if (LUTRatio < 0.0f) LUTRatio = 0.0f;
        else if (LUTRatio > 1.0f) LUTRatio = 1.0f;

        // 根据滤镜的中点分布需求定义分段函数
        final float midPoint = this.currentParams.midPoint; // midPoint表示中点数值在grindRatio中的比例
        // Piecewise-linear map from grindRatio onto the begin, mid and end blur and sharpen
        // values, with midPoint marking where mid is reached. At or below 0 it spans mid to end
        // over the whole range, and at or above 1 it spans begin to mid. Example: with midPoint
        // 0.5, grindRatio 0.25 gives halfway from begin to mid, and 0.75 gives halfway from mid to
        // end.
        if (midPoint <= 0.0f) {
            sigSpaceBase =
                    this.currentParams.blurMid + (this.currentParams.blurEnd - this.currentParams.blurMid) * grindRatio;
            sigmaGaBase = (this.currentParams.sharpEnd - this.currentParams.sharpMid) * this.grindRatio
                    + this.currentParams.sharpMid;
        } else if (midPoint >= 1.0f) {
            sigSpaceBase = this.currentParams.blurBegin
                    + (this.currentParams.blurMid - this.currentParams.blurBegin) * grindRatio;
            sigmaGaBase = (this.currentParams.sharpMid - this.currentParams.sharpBegin) * grindRatio
                    + this.currentParams.sharpBegin;
        } else {
            if (grindRatio < midPoint) {
                sigSpaceBase = this.currentParams.blurBegin
                        + (this.currentParams.blurMid - this.currentParams.blurBegin) * grindRatio / midPoint;
                sigmaGaBase = this.currentParams.sharpBegin
                        + (this.currentParams.sharpMid - this.currentParams.sharpBegin) * grindRatio / midPoint;
            } else {
                final float midRatio = grindRatio - midPoint;
                sigSpaceBase = this.currentParams.blurMid
                        + (this.currentParams.blurEnd - this.currentParams.blurMid) * midRatio / (1.0f - midPoint);
                sigmaGaBase = this.currentParams.sharpMid
                        + (this.currentParams.sharpEnd - this.currentParams.sharpMid) * midRatio / (1.0f - midPoint);
            }
        }

        // 按画面尺寸缩放
        scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000.0);

        R_win_ga2 = 1.0816f;
        // scaler is sqrt(SIZE_WIDTH × SIZE_HEIGHT)/1000, so a 720×1280 frame gives
        // sqrt(921600)/1000 = 0.96, and both sigmas grow with frame size.
        sigmaGa = sigmaGaBase * scaler;
        invSigmaGa2x2 = 1.0f / (2.0f * sigmaGa * sigmaGa);
        // aGa = (1 − e^(−R·inv))/R, with R the fixed window value and inv = 1/(2σ²); a larger
        // sigma makes inv and so aGa smaller.
        aGa = (float) ((1.0 - Math.exp(-R_win_ga2 * invSigmaGa2x2)) / R_win_ga2);
        sigmaStdGa = 1.666666667f;
        // kGa is the scaled sigma measured against a fixed standard sigma of 5/3.
        kGa = sigmaGa / sigmaStdGa;

        R_win_bi2 = 3.122289f;
        sigSpace = sigSpaceBase * scaler;
        invSigSpace2x2 = 1.0f / (2.0f * sigSpace * sigSpace);
        aSpace = (float) ((1.0 - Math.exp(-R_win_bi2 * invSigSpace2x2)) / R_win_bi2);
        sigmaStdBi = 2.666666667f;
        kBi = sigSpace / sigmaStdBi;
        // 大于2时取最接近的偶数
        kBi = kBi > 2 ? (float) (Math.round(kBi / 2.0) * 2.0) : kBi;

        // These writes rely on mGLProgramId being in use: onInit binds it before calling here, and
        // onDraw binds it before draining the queue.
        setFloat(mRWinGa2Location, R_win_ga2);
        setFloat(mRWinBi2Location, R_win_bi2);
        setFloat(mAGaLocation, aGa);
        setFloat(mKGaLocation, kGa);
        setFloat(mASpaceLocation, aSpace);
        setFloat(mInvUniSigColor2x2Location, 20.320312f);
        setFloat(mKBiLocation, kBi);
        setFloat(mLUTRatioLocation, LUTRatio);
    }

    @Override
    public void onDraw(final int textureId, int targetFrameBuffer, final FloatBuffer shapeBuffer,
                       final FloatBuffer textrueBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(mGLProgramId);
        // A LUT swapped in by setImg is uploaded here, on the GL thread, into the existing texture
        // id; this runs before the init check.
        if (filterChanged) {
            filterChanged = false;
            GlUtil.loadTexture(LUT, LUTTexIDs[0]);
        }
        // Drains queued parameter updates after glUseProgram, so their uniforms land on this
        // program.
        runPendingOnDrawTasks();

        if (!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The frame texture goes to unit 0; the LUT stays on unit 1 from onInit.
        GLES20.glUniform1i(mGLUniformTexture, 0);

        shapeBuffer.position(0);
        // The stride is 2 × 4 bytes because each vertex is two floats.
        GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, shapeBuffer);
        GLES20.glEnableVertexAttribArray(mGLPosition);

        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, textrueBuffer);
        GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

        onPreDraw();

        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        // 清屏
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Draws indexed triangles, taking the index count from drawIndecesBuffer's limit.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT,
                drawIndecesBuffer);

        onAfterDraw();
        GLES20.glDisableVertexAttribArray(mGLPosition);
        GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);

        // Unbinds the texture, program and framebuffer so the next pass starts from default
        // bindings; glFlush then submits the commands.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFlush();
    }

    /**
     * Subclass hook, called once the attributes are set and before the viewport, clear and draw;
     * empty here.
     */
    protected void onPreDraw() {
    }

    protected void onAfterDraw() {
    }

    @Override
    public void setGrind(float grind) {
        Log.d("DebugDispatch", new StringBuilder("Grind").append(Float.toString(grind)).toString());
        // Only beauty changes; mixingRatio keeps its value.
        if (currentParams != null) {
            currentParams.beauty = grind;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setCustomParams(float grind, float mixingRatio) {
        if (currentParams != null) {
            currentParams.beauty = grind;
            currentParams.mixingRatio = mixingRatio;
            updateParamsOnDraw();
        }
    }

    @Override
    public void setImg(Bitmap bmp) {
        // Only stores the bitmap; the upload waits for the next onDraw, since this may run off the
        // GL thread.
        LUT = bmp;
        filterChanged = true;
    }

    @Override
    public float[] getCurrentParams() {
        // Returns {beauty, mixingRatio} as stored, unclamped, or null when there is no parameter
        // set.
        if (currentParams == null) return null;
        float result[] = new float[2];
        result[0] = currentParams.beauty;
        result[1] = currentParams.mixingRatio;
        return result;
    }

    @Override
    public void setMixingRatio(float mixingRatio) {
        Log.d("DebugDispatch", new StringBuilder("Mix:").append(Float.toString(mixingRatio)).toString());
        // Ignored while isDisableFilter is set, unlike setGrind and setCustomParams.
        if (this.isDisableFilter) return;
        if (currentParams != null) {
            Log.d("DebugGrind", Float.toString(mixingRatio));
            currentParams.mixingRatio = mixingRatio;
            updateParamsOnDraw();
        }
    }

    /**
     * Volatile because setImg writes it on a caller thread and onDraw reads and resets it.
     */
    private volatile boolean filterChanged = false;
    private boolean isDisableFilter = false;

    @Override
    public Bitmap getCurBitmap() {
        return LUT;
    }

    @Override
    public void onDestroy() {
        // Cleared first so setters stop queuing and no pending update runs against the deleted
        // program.
        mInitialized = false;

        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }

        // Deletes the LUT texture and the program, which needs this filter's GL context current on
        // the calling thread.
        GLES20.glDeleteTextures(1, LUTTexIDs, 0);
        GLES20.glDeleteProgram(mGLProgramId);
        super.onDestroy();
    }

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            // Runs tasks in FIFO order while holding the lock, so setters calling runOnDraw wait
            // until the queue is drained.
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }
}
