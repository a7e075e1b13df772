/*
 * Plain mutable holder for an EglBase and the handles and locations of two GL programs; only the
 * second set also keeps a texture matrix location.
 */
package com.ixvivel.android.medialib.videocapture.gl;

import com.ixvivel.android.medialib.gles.egl.EglBase;

public class OffScreenGLWrapper {
    public EglBase mEglBase;
    public int camProgram;
    public int camTextureCoordLoc;
    public int camPostionLoc;
    public int camTextureLoc;
    public int cam2dProgram;
    public int cam2dTextureCoordLoc;
    public int cam2dPostionLoc;
    public int cam2dTextureLoc;
    public int cam2dTextureMatrix;
}
