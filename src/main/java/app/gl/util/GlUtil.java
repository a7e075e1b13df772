package app.gl.util;

import android.opengl.GLES20;

public class GlUtil
{

  /**
   * Checks to see if a GLES error has been raised.
   */
  public static void checkGlError(String op)
  {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      String msg = op + ": GLES20 error: " + error;
      throw new RuntimeException(msg);
    }
  }

}
