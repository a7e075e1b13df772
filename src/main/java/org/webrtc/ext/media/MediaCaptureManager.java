/*
 * Tracks video and audio capture states in one shared instance and tells a single registered
 * callback when capture has stopped. Each update stores the new state and then checks: video must
 * be STOPPED or ERROR while audio is IDLE or STOPPED. All methods lock the same instance.
 */
package org.webrtc.ext.media;

public class MediaCaptureManager {

  public interface IMediaState{
      public static final int IDLE = 1;
      public static final int RUNNING = 2;
      public static final int STOPPED = 3;
      public static final int ERROR = 4;
  }

  public interface IRTCMediaStateCallback {
    void onRTCMediaStopped();
  }

  private int videoCaptureState = IMediaState.IDLE;
  private int audioCaptureState = IMediaState.IDLE;

  private IRTCMediaStateCallback mediaCallback;

  /**
   * Holder class delays building the instance until getInstance first runs, and JVM class
   * initialization builds it only once.
   */
  private static final class SingleHolder {
    private static final MediaCaptureManager INSTANCE = new MediaCaptureManager();
  }

  public static MediaCaptureManager getInstance() {
    return SingleHolder.INSTANCE;
  }


  public synchronized void updateVideoCaptureState(int state){
    // The check is skipped when the old state was STOPPED, so a move such as STOPPED to RUNNING,
    // or STOPPED to STOPPED, never fires the callback.
    boolean needCallback = videoCaptureState != IMediaState.STOPPED;
    videoCaptureState = state;
    if (needCallback) {
      tryCallbackOnMediaStopped();
    }
  }

  public synchronized void updateAudioCaptureState(int state){
    boolean needCallback = audioCaptureState != IMediaState.STOPPED;
    audioCaptureState = state;
    if (needCallback) {
      tryCallbackOnMediaStopped();
    }
  }

  /**
   * Runs with the lock already held by the updater; Java monitors are reentrant, so this nested
   * call does not block, and the callback runs while the lock is held.
   */
  private synchronized void tryCallbackOnMediaStopped() {
    if (mediaCallback != null
        && (videoCaptureState == IMediaState.STOPPED || videoCaptureState == IMediaState.ERROR)
        && (audioCaptureState == IMediaState.IDLE || audioCaptureState == IMediaState.STOPPED)) {
      mediaCallback.onRTCMediaStopped();
    }
  }

  public synchronized boolean isMediaStateIdle() {
    return videoCaptureState == IMediaState.IDLE && audioCaptureState == IMediaState.IDLE;
  }

  public synchronized boolean isMediaStateRunning(){
    return videoCaptureState == IMediaState.RUNNING || audioCaptureState == IMediaState.RUNNING;
  }

  public synchronized void registerMediaStateCallback(IRTCMediaStateCallback callback) {
    mediaCallback = callback;
  }

  public synchronized void unRegisterMediaStateCallback() {
    mediaCallback = null;
  }
}
