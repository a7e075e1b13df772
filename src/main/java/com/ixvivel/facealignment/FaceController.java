/*
 * Declares a face-effect controller that is prepared with bit rate and frame rate, attached to a
 * filter group, fed camera pixels through faceAlignment, and asked to play Gift effects. Status
 * names the lifecycle stages reported to OnFaceStatusListener. The ERROR_ constants are codes
 * passed to FaceCallback.onError. Other listeners receive expression results, the start and end of
 * each played Face, and the end of stop.
 */
package com.ixvivel.facealignment;

import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.facealignment.entity.Face;
import com.ixvivel.facealignment.entity.Gift;
import com.ixvivel.facealignment.sdk.FAWrapper;

public interface FaceController {

  enum Status {
    IDL,
    PREPARED,// 已初始化资源
    ATTACHED,  //已挂载
    ALIGNMENT,// 在进行人脸识别
    DETACHED, // 已卸载
    LOAD_FACE,
    LOAD_OBJ
  }

  /**
   * Distinct error codes from 1 to 4, delivered through FaceCallback.onError with a message.
   */
  int ERROR_OBJECT_NONE = 1;
  int ERROR_NOT_EXIST = 2;
  int ERROR_LOAD_OBJ = 3;
  int ERROR_LOAD_FACE = 4;

  interface FaceCallback {
    void onError(int errorCode, String msg);
  }

  interface OnFaceStatusListener {
    void onStatus(Status status);
  }

  interface OnExpressionDetectListener {
    void onExpressionDetected(FAWrapper.FaceDetectResult result);
  }

  interface OnStopListener {
    void onStop();
  }

  interface OnPlayListener {
    void onPlay(Face face);

    void onEnd(Face face);
  }

  void addOnFaceStatusListener(OnFaceStatusListener listener);

  void removeOnFaceStatusListener(OnFaceStatusListener listener);

  /**
   * Takes one frame of read-back pixels with its size. FaceFilter calls this from onDrawBefore,
   * and only while isDetectionFinished returns true.
   */
  void faceAlignment(byte[] readPixels, int width, int height);

  void setExpressionDetectListener(OnExpressionDetectListener expressionDetectListener);

  void removeExpressionDetectListener();

  int getRotation();

  void startFaceFpsMonitor(FaceFpsMonitor monitor);

  void setCallback(FaceCallback callback);

  void prepare(int videoBitRate, int frameRate);

  void attach(FilterEditable filterGroup);

  boolean play(Gift gift);

  void attach(FilterEditable filterGroup, boolean insertFirst);

  void detach(FilterEditable filterGroup);

  void stop();

  void stop(OnStopListener onStopListener);

  void addOnPlayListener(OnPlayListener onPlayListener);

  void removeOnPlayListener(OnPlayListener onPlayListener);

  boolean isAttach();

  boolean isDetach();

  boolean isDetectionFinished();

  /**
   * FaceFilter renders the effect and advances its frame counter only while this returns true.
   */
  boolean canRender();

  boolean loadObj(String objpath);

  boolean loadFaceAlignment(String path);
}
