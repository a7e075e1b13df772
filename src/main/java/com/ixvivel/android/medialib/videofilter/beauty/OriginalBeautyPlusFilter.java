/*
 * Runs one GLES 2.0 shader pass that draws the camera texture into a target framebuffer, using
 * smoothing uniforms computed from one beauty level in BeautyParams. The constructor loads the
 * shader sources and default parameters. onInit compiles the program, resolves the attribute and
 * uniform locations, computes the uniforms and sets texOffset, then sets mInitialized.
 * setOriginalGrind stores a new level and queues a recomputation, which onDraw runs right after
 * binding the program. onDestroy clears the queue and deletes the program.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.opengl.GLES20;
import android.util.Log;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ResourceHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class OriginalBeautyPlusFilter extends BaseHardVideoFilter implements OriginalBeauty {

    private final String mVertexShader;
    private final String mFragmentShader;

    private int mGLProgramId;
    private int mGLUniformTexture;
    private int mGLPosition;
    private int mGLTextureCoordinate;
    private int mSingleStepOffsetLocation;

    private int mLUTTexture;
    private int mLUTRatio0Location;
    private int mLUTRatio1Location;
    private int mLUTRatio2Location;

    private int mRWinGa2Location;
    private int mRWinBi2Location;
    private int mAGaLocation;
    private int mKGaLocation;
    private int mASpaceLocation;
    private int mInvUniSigColor2x2Location;
    private int mKBiLocation;

    private BeautyParams currentParams;

    private float sigmaGaBase;
    private float sigmaGa;
    private float grindRatio;
    private float invSigmaGa2x2;
    private float scaler;
    private float sigmaStdGa;
    private float sigSpaceBase;
    private float sigSpace;
    private float aGa;
    private float invSigSpace2x2;
    private float aSpace;
    private float sigmaStdBi;
    private float kGa;
    private float kBi;
    private float R_win_ga2;
    private float R_win_bi2;

    private void setTexelSize(final float w, final float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / w, 1.0f / h});
    }

    /**
     * Interpolates sigSpaceBase and sigmaGaBase piecewise-linearly through begin, mid and end,
     * splitting the clamped level at midPoint. Example with midPoint 0.4: level 0.2 gives begin +
     * (mid - begin) * 0.5, and level 0.7 gives mid + (end - mid) * 0.3/0.6, which is also 0.5 of
     * the way. A midPoint outside (0,1) collapses the curve to a single segment, which also avoids
     * dividing by zero.
     */
    private void updateParams() {
        if (currentParams == null) return;
        grindRatio = currentParams.beauty;
        grindRatio = Math.min(Math.max(currentParams.beauty, 0), 1);

        if (currentParams.midPoint <= 0) {
            sigSpaceBase = currentParams.blurMid + (currentParams.blurEnd - currentParams.blurMid) * grindRatio;
            sigmaGaBase = currentParams.sharpMid + (currentParams.sharpEnd - currentParams.sharpMid) * grindRatio;
        } else if (currentParams.midPoint >= 1) {
            sigSpaceBase = currentParams.blurBegin + (currentParams.blurMid - currentParams.blurBegin) * grindRatio;
            sigmaGaBase = currentParams.sharpBegin + (currentParams.sharpMid - currentParams.sharpBegin) * grindRatio;
        } else if (grindRatio < currentParams.midPoint) {
            sigSpaceBase = currentParams.blurBegin + (currentParams.blurMid - currentParams.blurBegin) * grindRatio / currentParams.midPoint;

            sigmaGaBase = currentParams.sharpBegin + (currentParams.sharpMid - currentParams.sharpBegin) * grindRatio / currentParams.midPoint;
        } else {
            sigSpaceBase = currentParams.blurMid + (currentParams.blurEnd - currentParams.blurMid) * (grindRatio - currentParams.midPoint) / (1 - currentParams.midPoint);

            sigmaGaBase = currentParams.sharpMid + (currentParams.sharpEnd - currentParams.sharpMid) * (grindRatio - currentParams.midPoint) / (1 - currentParams.midPoint);
        }

        // Example: 1920x1080 gives sqrt(2073600)/1000 = 1.44, so both sigmas grow by 44%.
        scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000);

        R_win_ga2 = 1.0816f;
        sigmaGa = sigmaGaBase * scaler;
        invSigmaGa2x2 = 1 / (2 * sigmaGa * sigmaGa);
        // Example: sigmaGa 1 gives inv 0.5 and aGa = (1 - exp(-0.5408))/1.0816 ≈ 0.386. A zero
        // sigma makes inv Infinity without an exception, so aGa becomes 1/1.0816 ≈ 0.925.
        aGa = (float) ((1 - Math.exp(-R_win_ga2 * invSigmaGa2x2)) / R_win_ga2);

        sigmaStdGa = 5.0f / 3.0f;
        // The result equals 0.6 * sigmaGa.
        kGa = sigmaGa / sigmaStdGa;

        R_win_bi2 = 3.122289f;
        sigSpace = sigSpaceBase * scaler;
        invSigSpace2x2 = 1 / (2 * sigSpace * sigSpace);
        // Example: sigSpace 2 gives inv 0.125 and aSpace ≈ 0.3231/3.122 ≈ 0.1035.
        aSpace = (float) ((1 - Math.exp(-R_win_bi2 * invSigSpace2x2)) / R_win_bi2);

        sigmaStdBi = 8.0f / 3.0f;
        kBi = sigSpace / sigmaStdBi;
        // Example: sigSpace 2 gives kBi 0.75, which is kept as is. sigSpace 8 gives 3, which is
        // rounded to 2*round(1.5) = 4, so values above 2 become even integers.
        if (kBi > 2) {
            kBi = (float) (2 * Math.round(kBi / 2));
        }

        // Both window constants are sent with the a terms they were used to derive.
        setFloat(mRWinGa2Location, R_win_ga2);
        setFloat(mRWinBi2Location, R_win_bi2);
        setFloat(mAGaLocation, aGa);
        setFloat(mKGaLocation, kGa);
        setFloat(mASpaceLocation, aSpace);
        // A fixed constant that does not change with the beauty level.
        setFloat(mInvUniSigColor2x2Location, 20.320312f);
        setFloat(mKBiLocation, kBi);
    }

    /**
     * Nothing is queued before init, because onInit computes the uniforms from currentParams, so
     * an earlier level still takes effect.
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


    public OriginalBeautyPlusFilter(BeautyFilterConfig params) {
        mVertexShader = ResourceHelper.getStringFromRaw(params.resources, params.vertexShaderID);
        mFragmentShader = ResourceHelper.getStringFromRaw(params.resources, params.fragmentShaderID);
        currentParams = params.getDefaultParams();
    }

    private volatile boolean mInitialized = false;

    /*
    Hook called right before the draw call.
    */
    protected void onPreDraw() {
    }

    /*
    Hook called right after the draw call.
     */
    protected void onAfterDraw() {
    }

    @Override
    public void setOriginalGrind(float grind) {
        // Logs even when currentParams is null. The stored level is unclamped and is only clamped
        // in updateParams.
        Log.d("DebugOrg", new StringBuilder("Grind:").append(Float.toString(grind)).toString());
        if (currentParams != null) {
            currentParams.beauty = grind;
            updateParamsOnDraw();
        }
    }

    @Override
    public float[] getCurrentParams() {
        if (currentParams == null) return null;
        // Returns a new one-element array, so callers cannot change the stored level through it.
        return new float[]{currentParams.beauty};
    }

    @Override
    public void onDestroy() {
        // Once the flag is false, onDraw returns early and onInit can run again. Emptying the
        // queue keeps pending updates from writing to the deleted program.
        mInitialized = false;
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        GLES20.glDeleteProgram(mGLProgramId);
        super.onDestroy();
    }

    @Override
    public void onDraw(final int cameraTexture, final int targetFrameBuffer, final FloatBuffer shapeBuffer, final FloatBuffer textrueBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(mGLProgramId);
        // Pending updates must run after glUseProgram so their uniform writes land on this
        // program. When the filter is not initialized, only the two bindings are undone.
        runPendingOnDrawTasks();
        if (!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Rewinding each buffer makes GL read from the first vertex. Each vertex is two floats, an
        // 8-byte stride.
        shapeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, shapeBuffer);
        GLES20.glEnableVertexAttribArray(mGLPosition);

        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, textrueBuffer);
        GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

        onPreDraw();

        // Clears the target to transparent black over SIZE_WIDTH x SIZE_HEIGHT, then draws
        // drawIndecesBuffer.limit() indices as triangles.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);

        onAfterDraw();

        // Resets every binding made above. glFlush submits the commands without waiting for them.
        GLES20.glDisableVertexAttribArray(mGLPosition);
        GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glFlush();
    }

    @Override
    public void onInit(final int videoWidth, final int videoHeight) {
        // Calling again after success does nothing. Locations are resolved before updateParams and
        // setInputSize use them. On an exception the flag stays false, so onDraw skips drawing.
        if (mInitialized) return;
        super.onInit(videoWidth, videoHeight);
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

            updateParams();
            setInputSize(videoWidth, videoHeight);
            mInitialized = true;
        } catch (Exception e) {
            mInitialized = false;
            e.printStackTrace();
        }

    }

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();

    /**
     * May be called from any thread; the task runs on the next onDraw.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Drains the queue in FIFO order under the lock. A task that queues another from the same
     * thread gets it run in the same loop.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Gives one texel per axis: a height of 720 gives ≈ 0.00139.
     */
    public void setInputSize(float width, float height) {
        setTexelSize(width, height);
    }
}
