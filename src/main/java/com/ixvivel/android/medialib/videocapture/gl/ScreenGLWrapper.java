/*
 * Plain mutable holder for an EglBase, one GL program handle, its locations, and an MVP matrix
 * location.
 */
package com.ixvivel.android.medialib.videocapture.gl;

import com.ixvivel.android.medialib.gles.egl.EglBase;

public class ScreenGLWrapper {
    public EglBase mEglBase;
    public int drawProgram;
    public int drawTextureCoordLoc;
    public int drawPostionLoc;
    public int drawTextureLoc;
    public int mvpMatrix;
}
