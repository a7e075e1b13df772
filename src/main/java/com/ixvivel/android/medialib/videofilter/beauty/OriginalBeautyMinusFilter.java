/*
 * Runs one GLES 2.0 shader pass that draws the camera texture into a target framebuffer, feeding
 * the shader smoothing uniforms derived from a single beauty level. onInit builds the program,
 * looks up every location, computes the uniforms and sets texOffset before marking the filter
 * initialized. Later level changes from setOriginalGrind are queued and applied inside onDraw
 * after the program is bound. onDestroy drops queued work and deletes the program.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.opengl.GLES20;
import android.util.Log;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ResourceHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class OriginalBeautyMinusFilter extends BaseHardVideoFilter implements OriginalBeauty {

	private final String mVertexShader;
    private final String mFragmentShader;

	private int mGLProgramId;
    private int mGLUniformTexture;
    private int mGLPosition;
    private int mGLTextureCoordinate;
	private int mSingleStepOffsetLocation;

	private int mWgGaLocation;
	private int mInvWgGaSumLocation;
	private int mKGaLocation;

	private int mWgSpaceLocation;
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
	private float wgGa;
	private float invWgGaSum;
	private float invSigSpace2x2;
	private float wgSpace;
	private float sigmaStdBi;
	private float kGa;
	private float kBi;

	private void setTexelSize(final float w, final float h) {
		setFloatVec2(mSingleStepOffsetLocation, new float[] { 1.0f / w, 1.0f / h });
	}

	/**
	 * Clamps beauty to [0,1], then interpolates the blur* values into sigSpaceBase and the sharp*
	 * values into sigmaGaBase through begin, mid and end, with midPoint as the knee. At or below 0
	 * only mid-to-end is used; at or above 1 only begin-to-mid is used. Example with midPoint 0.5:
	 * beauty 0.25 gives begin + (mid - begin) * 0.5, and 0.75 gives mid + (end - mid) * 0.5. Does
	 * nothing while currentParams is null.
	 */
	private void updateParams() {
        if (currentParams == null) return;
        grindRatio = currentParams.beauty;
        grindRatio = Math.min(Math.max(grindRatio, 0), 1);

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

		// Scales both sigmas with frame area: 1280x720 gives sqrt(921600)/1000 = 0.96.
		scaler = (float) (Math.sqrt(SIZE_WIDTH * SIZE_HEIGHT) / 1000);

        sigmaGa = sigmaGaBase * scaler;
		invSigmaGa2x2 = 1 / (2 * sigmaGa * sigmaGa);

		// Example: sigmaGa 1 gives inv 0.5, inner term (1 - exp(-0.5408))/1.0816 ≈ 0.386, wgGa ≈
		// 0.824 and invWgGaSum ≈ 1/4.298 ≈ 0.233. A zero sigma gives inv = Infinity without an
		// exception, so wgGa settles at exp(-0.5/1.0816) ≈ 0.630.
		wgGa = (float) Math.exp(-0.5 * (float) ((1 - Math.exp(-1.0816f * invSigmaGa2x2)) / 1.0816f));
		invWgGaSum = 1 / (1 + 4 * wgGa);

		sigmaStdGa = 5.0f / 3.0f;

		kGa = sigmaGa / sigmaStdGa;

		sigSpace = sigSpaceBase * scaler;
		invSigSpace2x2 = 1 / (2 * sigSpace * sigSpace);

		// Example: sigSpace 2 gives inv 0.125, inner term ≈ 0.1035, wgSpace ≈ 0.950.
		wgSpace = (float) Math.exp(-0.5 * (float) ((1 - Math.exp(-3.122289f * invSigSpace2x2)) / 3.122289f));
		sigmaStdBi = 8.0f / 3.0f;
		kBi = sigSpace / sigmaStdBi;
		// Above 2, kBi snaps to an even integer: 3.4 gives 2*round(1.7) = 4, and 2.9 gives
		// 2*round(1.45) = 2. Values of 2 or less stay fractional.
		if (kBi > 2) {
			kBi = (float) (2 * Math.round(kBi / 2));
		}

		setFloat(mWgGaLocation, wgGa);
		setFloat(mInvWgGaSumLocation, invWgGaSum);
		setFloat(mKGaLocation, kGa);

		setFloat(mWgSpaceLocation, wgSpace);
		// A fixed constant that does not change with the beauty level.
		setFloat(mInvUniSigColor2x2Location, 20.320312f);
		setFloat(mKBiLocation, kBi);
	}

	/**
	 * Nothing is queued before init, because onInit's own updateParams call reads the level
	 * already stored in currentParams.
	 */
	private void updateParamsOnDraw() {
		if(!mInitialized) {
			return;
		}
		runOnDraw(new Runnable() {
            @Override
            public void run() {
                updateParams();
            }
        });
	}


	public OriginalBeautyMinusFilter(BeautyFilterConfig params) {
		mVertexShader = ResourceHelper.getStringFromRaw(params.resources, params.vertexShaderID);
        mFragmentShader = ResourceHelper.getStringFromRaw(params.resources, params.fragmentShaderID);
        currentParams = params.getDefaultParams();
	}

	private volatile boolean mInitialized = false;
	private boolean isDisableFilter = false;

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
		// The call is ignored while isDisableFilter is true. The raw, unclamped level is stored at
		// once.
		if (isDisableFilter) return;
		if (currentParams != null) {
			currentParams.beauty = grind;
			Log.d("DebugOrg", new StringBuilder("Grind:").append(Float.toString(grind)).toString());
			updateParamsOnDraw();
		}
	}

	@Override
	public float[] getCurrentParams() {
		if (currentParams == null) return null;
		// Returns the stored level, which may lie outside [0,1].
		return new float[]{currentParams.beauty};
	}

    @Override
	public void onDestroy() {
		// Clearing the flag makes later onDraw calls return early and lets onInit rebuild the
		// program. Clearing the queue keeps stale updateParams tasks off the deleted program.
		mInitialized = false;
        synchronized (mRunOnDraw) {
		    mRunOnDraw.clear();
        }
		GLES20.glDeleteProgram(mGLProgramId);
		super.onDestroy();
	}

	@Override
	public void onDraw(final int cameraTexture, final int targetFrameBuffer,
                       final FloatBuffer shapeBuffer,
                       final FloatBuffer textrueBuffer) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
		GLES20.glUseProgram(mGLProgramId);
        // Queued tasks run after glUseProgram, so their uniform writes target this program.
        runPendingOnDrawTasks();
        if(!mInitialized) {
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		shapeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, shapeBuffer);
		GLES20.glEnableVertexAttribArray(mGLPosition);

		textrueBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, textrueBuffer);
		GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

		onPreDraw();

		// By this point onPreDraw has run with the program, texture and attributes bound, but
		// before the viewport is set and the target is cleared.
		GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);

		onAfterDraw();

		GLES20.glDisableVertexAttribArray(mGLPosition);
		GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		GLES20.glFlush();
	}

	@Override
	public void onInit(final int videoWidth, final int videoHeight) {
        // Repeat calls are no-ops once initialized. The locations must be fetched before
        // updateParams and setInputSize write through them. Any exception leaves the filter
        // uninitialized, so onDraw draws nothing.
        if(mInitialized) return;
		super.onInit(videoWidth, videoHeight);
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

	protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
		    mRunOnDraw.addLast(runnable);
        }
	}

	/**
	 * Tasks run in FIFO order while the lock is held, so runOnDraw callers on other threads wait
	 * until the queue is drained.
	 */
	protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
	}

	/**
	 * Gives one texel per axis: a width of 1280 gives 0.00078125, and a zero size gives Infinity.
	 */
	public void setInputSize(float width, float height) {
		setTexelSize(width, height);
	}

}
