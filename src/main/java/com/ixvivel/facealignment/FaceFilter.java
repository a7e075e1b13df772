/*
 * Runs the face effect as one video filter stage. Each frame, onDrawBefore reads the camera
 * texture back into CPU pixels and passes them to the controller for alignment. onDraw then has
 * the controller render into the target framebuffer, or into a private framebuffer when built for
 * testing. The controller's OpenGL resources are built in onInit and rebuilt in onDraw after
 * requestBuildOpenGLRes. Both callbacks write a draw counter into the controller's tag.
 */
package com.ixvivel.facealignment;

import android.content.Context;
import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.PixelsReader;
import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.ReadableVideoFilter;

import java.nio.FloatBuffer;

public class FaceFilter extends ReadableVideoFilter {

  private byte[] frame;
  private Context context;
  private FaceControllerImpl mFaceController;
  private boolean inited = false;
  /**
   * Set by requestBuildOpenGLRes and by onInit. It is cleared only after the controller reports a
   * successful build, so a failed build is tried again on the next rendered frame.
   */
  private boolean requestBuildOpenGLRes = false;
  /**
   * Incremented once per frame that onDraw renders, and copied into the controller's tag.
   */
  private long count;
  private boolean forTest;
  private  int[] frameBuffer ;
  private int[] frameBufferTexture;
  private int[] frameBufferDepth;

  FaceFilter(Context context, FaceControllerImpl faceController, boolean forTest) {
    this.context = context;
    this.mFaceController = faceController;
    this.forTest = forTest;
  }

  /**
   * In test mode only, creates a framebuffer with a colour texture and a depth attachment at
   * SIZE_WIDTH by SIZE_HEIGHT. Otherwise the arrays stay null, and onDraw renders straight into
   * the target framebuffer.
   */
  private void buildFbo(){
    if (!forTest) {
      return;
    }
    frameBuffer = new int[1];
    frameBufferTexture = new int[1];
    frameBufferDepth = new int[1];

    GLHelper.createFrameBufferWithDepth(frameBuffer,frameBufferTexture,frameBufferDepth,1,
        SIZE_WIDTH,SIZE_HEIGHT);

  }

  void requestBuildOpenGLRes() {
    requestBuildOpenGLRes = true;
  }

  private void buildOpenGLRes() {
    if (mFaceController != null) {
      GlUtil.checkError("FaceFilter buildOpenGLRes start");
      if (!mFaceController.buildOpenGLRes(SIZE_WIDTH, SIZE_HEIGHT)) {
        ZLog.e("FaceFilter buildOpenGLRes failed!");
        return;
      }
      GlUtil.checkError("FaceFilter buildOpenGLRes end");
      requestBuildOpenGLRes = false;
    }
  }

  @Override
  public BaseHardVideoFilter.FilterType getFilterType() {
    return BaseHardVideoFilter.FilterType.NO_INPUT_TEXTURE;
  }

  /**
   * Deletes the test framebuffer objects if they exist, then releases the controller's GL
   * resources. mFaceController is then null, so later onDraw and onDrawBefore calls do nothing.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    ZLog.i("FaceFilter onDestroy");
    if (frameBuffer != null) {
      GLES20.glDeleteFramebuffers(frameBuffer.length, frameBuffer, 0);
    }
    if (frameBufferTexture != null) {
      GLES20.glDeleteTextures(frameBufferTexture.length, frameBufferTexture, 0);
    }
    if (frameBufferDepth !=null) {
      GLES20.glDeleteTextures(frameBufferDepth.length,frameBufferDepth,0);
    }
    frame = null;

    mFaceController.releaseGl();
    mFaceController = null;
    context = null;
  }

  @Override
  public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shape,
      FloatBuffer textrue) {
    if (mFaceController == null ) {
      return;
    }
    // The counter and the tag advance only on frames the controller can render. onDrawBefore
    // relies on this counter for its own tag value.
    if (mFaceController.canRender()) {
      count++;
      mFaceController.tag = count;

      GlUtil.checkError("FaceFilter onDraw 1");

			//需要时先创建好人脸相关资源
      if (requestBuildOpenGLRes) {
	        buildOpenGLRes();
	}

      GlUtil.checkError("FaceFilter onDraw 2");
      if (frameBuffer != null) {
	mFaceController.renderToTextureToTemplate(frameBuffer[0], SIZE_WIDTH, SIZE_HEIGHT);
      } else {
	mFaceController.renderToTexture(targetFrameBuffer, SIZE_WIDTH, SIZE_HEIGHT);
      }
      // Leaves depth testing off for the filters drawn after this one.
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glFlush();

      GlUtil.checkError("FaceFilter onDraw 3");
    }
  }

  @Override
  public void onDrawBefore(int cameraTexture, PixelsReader pixelsReader) {
    // The tag gets the current count with PBO reads, and count + 1 with direct reads. count + 1 is
    // the value onDraw gives the next frame it renders.
    if (mFaceController != null && mFaceController.isDetectionFinished()) {
      if (pixelsReader != null) {
	if (pixelsReader.enablePBO()) {
	  mFaceController.tag = count;
	} else {
	  mFaceController.tag = count + 1;
	}
	System.currentTimeMillis();
	pixelsReader.readPixels(cameraTexture);
	frame = pixelsReader.get();
	// If the reader has no pixels yet, this frame is skipped without alignment.
	if (frame == null) {
	  return;
	}

		//人脸识别
	if (mFaceController != null) {
     	  mFaceController.faceAlignment(frame, pixelsReader.getWidth(), pixelsReader.getHeight());
	}
	}
    }
  }

  @Override
  public void onInit(int width, int height) {

    // Runs once per instance, and only with a positive size and a context. Later calls, even with
    // a new size, do nothing.
    if (!inited && width > 0 && height > 0 && context != null) {
      inited = true;
      super.onInit(width, height);
      ZLog.i("FaceFilter init " + width + "x" + height);
      // The flag is forced on so that, if the build here fails, onDraw retries it.
      requestBuildOpenGLRes = true;
      buildOpenGLRes();
	buildFbo();
    }
  }
}
