/*
 * Plain holder for two GL shader program IDs, their attribute and uniform locations, and an
 * EglBase, with no logic of its own.
 */
package org.webrtc.ext.filterengine;

import org.webrtc.EglBase;

public class OffScreenGLWrapper {
  public int camProgram;
  public int cam2dProgram;

  public int camTextureCoordLoc;
  public int camPostionLoc;
  public int camTextureLoc;

  public int cam2dTextureCoordLoc;
  public int cam2dPostionLoc;
  public int cam2dTextureLoc;
  public int cam2dTextureMatrix;

  public EglBase mEglBase;
}
