/*
 * Runs one GLES 2.0 shader pass that draws a camera texture into a target framebuffer, using
 * smoothing uniforms derived from a beauty level. onInit must run first. It compiles the program,
 * looks up the attribute and uniform locations, turns the level's two base values into the p_*
 * uniform values scaled to the frame size, and uploads them. setBeautyLevel later recomputes the
 * level-dependent subset from the scaler and constants that onInit kept. onDraw binds the stored
 * program and locations on each frame. When test mode is on, onInit reads testR and testG in place
 * of the level table.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;

@Deprecated
public class BeautyFilter extends BaseHardVideoFilter {
	/**
	 * Shader sources, compiled by GlUtil.createProgram in onInit.
	 */
	private final String mVertexShader;
	private final String mFragmentShader;

	private int mGLProgramId;
	private int mGLUniformTexture;
	private int mGLPosition;
	private int mGLTextureCoordinate;
	private int mSingleStepOffsetLocation;
	private int mRWinGa2Location;
	private int mRWinBi2Location;
	private int mAGaLocation;
	private int mKGaLocation;
	private int mASpaceLocation;
	private int mInvUniSigColor2x2Location;
	private int mKBiLocation;

	/**
	 * Unscaled base values: elements 0 and 1 of the level's array, or testR and testG in test
	 * mode.
	 */
	private float sigmaGaBase;
	private float sigSpaceBase;

	/**
	 * Kept from onInit so that setBeautyLevel can rescale without knowing the frame size again.
	 */
	private float scaler;
	private float R_win_ga2;
	private float sigmaGa;
	private float aGa;
	private float sigmaStdGa;
	private float kGa;
	private float R_win_bi2;
	private float sigSpace;
	private float aSpace;
	private float sigmaStdBi;
	private float kBi;
	private float invSigmaGa2x2;
	private float invSigSpace2x2;
	private boolean mIsInitialized = false;
	private int mBeautyLevel = 3;
	private float testR = 4.5f;
	private float testG = 16.0f;
	private float testB = 1.0f;
	private float testA = 0.0f;
	private boolean isBeautyTestMode = false;
	/**
	 * Built-in per-level tables; this class reads only elements 0 and 1 of each.
	 */
	private float[] defaultBeautyLevel1Params = new float[] {5.0f, 3.0f, 0.0f, 0.0f};
	private float[] defaultBeautyLevel2Params = new float[] {5.0f, 11.0f, 0.0f, 0.0f};
	private float[] defaultBeautyLevel3Params = new float[] {4.5f, 16.0f, 0.0f, 0.0f};
	private float[] defaultBeautyLevel4Params = new float[] {3.5f, 27.0f, 0.0f, 0.0f};
	/**
	 * Overrides from setBeautyParams; null for a level means the default table for that level is
	 * used.
	 */
	private float[] beautyLevel1Params = null;
	private float[] beautyLevel2Params = null;
	private float[] beautyLevel3Params = null;
	private float[] beautyLevel4Params = null;

	public BeautyFilter(int level ,String vs, String fs) {
		mVertexShader = vs;
		mFragmentShader = fs;
		mBeautyLevel = level;
	}
	/**
	 * Picks the override array for levels 1 to 4 when one is set, otherwise the default array for
	 * that level.
	 */
	private float[] getBeautyFloatArray(int level){
		float[] fArray = null;
		switch (level){
			case 1 : {
				fArray = beautyLevel1Params != null ? beautyLevel1Params : defaultBeautyLevel1Params;
				break;
			}
			case 2 : {
				fArray = beautyLevel2Params != null ? beautyLevel2Params : defaultBeautyLevel2Params;
				break;
			}
			case 3 : {
				fArray = beautyLevel3Params != null ? beautyLevel3Params : defaultBeautyLevel3Params;
				break;
			}
			case 4 : {
				fArray = beautyLevel4Params != null ? beautyLevel4Params : defaultBeautyLevel4Params;
				break;
			}
		}
		// Any level outside 1 to 4 falls through the switch and gets this fallback array.
		return fArray != null ? fArray : new float[] { 4.5f, 16.0f, 1.0f, 0.0f };
	}
	private float[] getTestArray() {
		return new float[] {testR, testG, testB, testA};
	}
	/**
	 * The texel step is the reciprocal of each dimension, for example width 720 gives about
	 * 0.001389.
	 */
	private void setTexelSize(float width,float height) {
		setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f/width,1.0f/height});
	}

	@Override
	public void onDestroy() {
		// Cleared first so that a later onInit rebuilds the program instead of returning early.
		mIsInitialized = false;
		GLES20.glDeleteProgram(mGLProgramId);
		super.onDestroy();
	}

	@Override
	public void onDraw(final int cameraTexture, final int targetFrameBuffer, final FloatBuffer shapeBuffer, final FloatBuffer textrueBuffer) {
		// Drawing goes into the caller's framebuffer; binding 0 at the end restores the default
		// framebuffer.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);

		GLES20.glUseProgram(mGLProgramId);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
		// Points the sampler at unit 0, which matches the glActiveTexture call above.
		GLES20.glUniform1i(mGLUniformTexture, 0);

		shapeBuffer.position(0);
		// Each vertex is two floats, a stride of 8 bytes; position(0) makes GL read from the first
		// vertex whatever position earlier reads left.
		GLES20.glVertexAttribPointer(mGLPosition, 2, GLES20.GL_FLOAT, false, 8, shapeBuffer);
		GLES20.glEnableVertexAttribArray(mGLPosition);

		textrueBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, textrueBuffer);
		GLES20.glEnableVertexAttribArray(mGLTextureCoordinate);

		// The hook runs with the program and attributes already bound, so a subclass can set extra
		// uniforms here.
		onPreDraw();

		GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// The index count comes from the base class's index buffer limit.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);

		// Blocks until rendering completes, before onAfterDraw and the unbinding below.
		GLES20.glFinish();

		onAfterDraw();

		GLES20.glDisableVertexAttribArray(mGLPosition);
		GLES20.glDisableVertexAttribArray(mGLTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	@Override
	public void onInit(final int VWidth, final int VHeight) {
		// Repeat calls do nothing until onDestroy clears the flag.
		if (mIsInitialized) {
			return;
		}

		super.onInit(VWidth, VHeight);

		try {
			mGLProgramId =  GlUtil.createProgram(mVertexShader, mFragmentShader);
			// The program stays in use while the uniform values below are set.
			GLES20.glUseProgram(mGLProgramId);
			mGLPosition = GLES20.glGetAttribLocation(mGLProgramId, "position");
			mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgramId, "texture");
			mGLTextureCoordinate = GLES20.glGetAttribLocation(mGLProgramId, "inputTextureCoordinate");
			mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgramId,"texOffset");
			mRWinGa2Location = GLES20.glGetUniformLocation(mGLProgramId,"p_R_win_ga2");
			mRWinBi2Location = GLES20.glGetUniformLocation(mGLProgramId,"p_R_win_bi2");
			mAGaLocation = GLES20.glGetUniformLocation(mGLProgramId,"p_a_ga");
			mKGaLocation = GLES20.glGetUniformLocation(mGLProgramId,"p_k_ga");
			mASpaceLocation = GLES20.glGetUniformLocation(mGLProgramId,"p_a_space");
			mInvUniSigColor2x2Location = GLES20.glGetUniformLocation(mGLProgramId,"p_inv_uni_sigColor2x2");
			mKBiLocation = GLES20.glGetUniformLocation(mGLProgramId,"p_k_bi");
			if(isBeautyTestMode){
				sigmaGaBase = testR;
				sigSpaceBase = testG;
			} else {
				sigmaGaBase = getBeautyFloatArray(mBeautyLevel)[0];
				sigSpaceBase = getBeautyFloatArray(mBeautyLevel)[1];
			}
			// The scale follows the frame's pixel count, for example 1280x720 gives
			// sqrt(921600)/1000 = 0.96, and 1000x1000 gives 1.0.
			scaler = (float) (Math.sqrt(VWidth * VHeight)/1000.0);
			R_win_ga2 = 1.0816f;
			// Example at level 3 on 1280x720: 4.5 * 0.96 = 4.32, invSigmaGa2x2 = 1/(2*4.32^2) ≈
			// 0.0268, kGa = 4.32/1.6666666 ≈ 2.59. A zero-sized frame gives an infinite inverse
			// without throwing.
			sigmaGa = sigmaGaBase*scaler;
			invSigmaGa2x2 = 1/(2*sigmaGa*sigmaGa);

			aGa = (float) ((1-Math.exp(-R_win_ga2*invSigmaGa2x2))/R_win_ga2);
			sigmaStdGa=1.6666666f;
			kGa=sigmaGa/sigmaStdGa;

			R_win_bi2=3.122289f;
			// Same example: 16 * 0.96 = 15.36.
			sigSpace=sigSpaceBase*scaler;
			invSigSpace2x2=1/(2*sigSpace*sigSpace);
			aSpace = (float) ((1-Math.exp(-R_win_bi2*invSigSpace2x2))/R_win_bi2);
			sigmaStdBi=2.6666667f;
			kBi=sigSpace/sigmaStdBi;
			// A kBi above 2 is rounded to the nearest even value, for example 15.36/2.6666667 =
			// 5.76, then round(2.88) = 3, giving 6. Values at or below 2 keep their fraction.
			if (kBi>2.0f) {
				kBi = (float) (Math.round(kBi/2.0)*2.0);
			}

			setFloat(mRWinGa2Location,R_win_ga2);
			setFloat(mRWinBi2Location,R_win_bi2);
			setFloat(mAGaLocation,aGa);
			setFloat(mKGaLocation,kGa);
			setFloat(mASpaceLocation,aSpace);
			// A fixed constant, independent of level and frame size.
			setFloat(mInvUniSigColor2x2Location,6.635204f);
			setFloat(mKBiLocation,kBi);

			setInputSize(VWidth,VHeight);

			mIsInitialized = true;
		} catch (Exception e) {
			mIsInitialized = false;
			e.printStackTrace();
		}
	}

	/**
	 * Empty hooks around the draw call, for subclasses.
	 */
	protected void onPreDraw() {

	}

	protected void onAfterDraw() {

	}
	public void setA(float newA) {
		testA = newA;
	}

	public void setB(float newB) {
		testB = newB;
	}

	/**
	 * beautyLevel 1-4
	 * @param beautyLevel
	 */
	public void setBeautyLevel(int beautyLevel){
		// The level is stored before the check, so a call made before onInit takes effect there.
		mBeautyLevel = beautyLevel;
		if(!mIsInitialized)return;
		// Test mode is not consulted here, so the level table is always used.
		sigmaGaBase = getBeautyFloatArray(mBeautyLevel)[0];
		sigSpaceBase = getBeautyFloatArray(mBeautyLevel)[1];
		sigmaGa = sigmaGaBase*scaler;
		invSigmaGa2x2 = 1/(2*sigmaGa*sigmaGa);
		aGa = (float) ((1-Math.exp(-R_win_ga2*invSigmaGa2x2))/R_win_ga2);
		kGa=sigmaGa/sigmaStdGa;
		sigSpace=sigSpaceBase*scaler;
		invSigSpace2x2=1/(2*sigSpace*sigSpace);
		aSpace = (float) ((1-Math.exp(-R_win_bi2*invSigSpace2x2))/R_win_bi2);
		kBi=sigSpace/sigmaStdBi;
		if (kBi>2.0f) {
			kBi = (float) (Math.round(kBi/2.0)*2.0);
		}
		// Only these four uniforms depend on the level; the window sizes, the fixed constant and
		// the texel offset keep their onInit values.
		setFloat(mAGaLocation,aGa);
		setFloat(mKGaLocation,kGa);
		setFloat(mASpaceLocation,aSpace);
		setFloat(mKBiLocation,kBi);
	}

	/**
	 * The arrays are stored by reference and take effect at the next onInit or setBeautyLevel;
	 * each needs at least two elements.
	 */
	public void setBeautyParams(float[] level1Params, float[] level2Params, float[] level3Params, float[] level4Params){
		beautyLevel1Params = level1Params;
		beautyLevel2Params = level2Params;
		beautyLevel3Params = level3Params;
		beautyLevel4Params = level4Params;
	}
	/**
	 * for test
	 */
	public void setBeautyTestMode(boolean testable){
		this.isBeautyTestMode = testable;
	}
	/**
	 * Read only by onInit, and only while test mode is on.
	 */
	public void setG(float newG) {
		testG = newG;
	}

	public void setInputSize(float width, float height) {
		setTexelSize(width,height);
	}

	/**
	 * Read only by onInit, and only while test mode is on.
	 */
	public void setR(float newR) {
		testR = newR;
	}
}
