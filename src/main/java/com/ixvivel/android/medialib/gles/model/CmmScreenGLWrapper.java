/*
 * Holds an EGL wrapper alongside a GL program id and its attribute and uniform handle ids, all as
 * public fields.
 */
package com.ixvivel.android.medialib.gles.model;

import com.ixvivel.android.medialib.gles.egl.EglBase;

public class CmmScreenGLWrapper {

	/**
	 * native OpenGL context & surface
	 */
	public EglBase mEglBase;
	
	public int mProgram;
	public int muMVPMatrixHandle;
	public int muSTMatrixHandle;
	public int maPositionHandle;
	public int maTextureHandle;
	public int musTexture;

}
