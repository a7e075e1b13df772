/*
 * Drives one camera through the legacy android.hardware.Camera API. start opens the requested
 * camera, binds the preview texture, applies size and frame rate through a helper, then starts the
 * preview and reports the id that was actually opened. A failure at any step releases the camera
 * and goes to onFailure, leaving mCamera null so the later steps do nothing. The camera error
 * listener and stop both end in stopInternal, whose STOPPED check skips teardown when the session
 * is already stopped.
 */
package com.ixvivel.android.medialib.videocapture;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.helper.CameraEnumerationAndroid;
import com.ixvivel.android.medialib.videocapture.helper.CameraParamsHelper;

import java.util.concurrent.TimeUnit;

public class Camera1Session implements BaseCameraSession{
    private static final String TAG = "Camera1Session";
    /**
     * 相机实例
     */
    private Camera mCamera = null;
    /**
     * 当前相机session运行状态
     */
    private SessionState mState = SessionState.IDLE;
    /**
     * 底层相机状态回调
     */
    private CreateSessionCallback mCallback = null;
    /**
     * 本地相机ID
     */
    private int cameraId;
    /**
     * 本地相机个数
     */
    private int cameraNum;

    public Camera1Session(int id, CreateSessionCallback callback){
        cameraId = id;
        mCallback = callback;
        // Read once here and used only to decide on the front-to-back fallback.
        cameraNum = Camera.getNumberOfCameras();
    }
    private void createCamera(final SurfaceTexture st, int mCameraId, int mWidth, int mHeight, int mFps){
        // Overwrites the field so that start reports the id actually opened, including after the
        // fallback below.
        cameraId = mCameraId;
        boolean open = tryOpenCamera(cameraId);
        // fall back to the back camera when the front one is requested but only one camera exists
        if(!open && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraNum == 1){
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            open = tryOpenCamera(cameraId);
        }
        // tryOpenCamera leaves mCamera null on failure, so start skips both the preview and
        // onCameraStart.
        if(!open){
            if(mCallback != null){
                mCallback.onFailure(FailureType.ERROR, "open camera failed!");
            }
            return;
        }
        try{
            mCamera.setPreviewTexture(st);
        }catch (Exception e){
            releaseCamera();
            if(mCallback != null){
                mCallback.onFailure(FailureType.ERROR, e.getMessage());
            }
            return;
        }
        CameraEnumerationAndroid.CaptureFormat mFormat = CameraParamsHelper.updateCameraParams(mCamera, cameraId, mWidth, mHeight, mFps, true);
        // Releasing here nulls mCamera, so start neither starts the preview nor reports
        // onCameraStart.
        if(mFormat == null){
            releaseCamera();
            if (mCallback != null) {
                mCallback.onFailure(FailureType.ERROR, "fail to set camera params");
            }
        }else{
            if(mCallback != null){
                mCallback.onCameraPreviewSize(mFormat.width, mFormat.height);
            }
        }
    }

    @Override
    public void start(SurfaceTexture st, int cameraId, int requestedWidth, int requestedHeight, int requestedFps) {
        // createCamera reports its own failures; start relies on mCamera being null afterwards
        // rather than on a return value.
        createCamera(st, cameraId, requestedWidth, requestedHeight, requestedFps);
        startPreview();
        if(mCallback != null && mCamera != null){
            // Uses the field, not the parameter, because createCamera may have switched to the
            // back camera.
            mCallback.onCameraStart(this.cameraId);
        }
    }

    private void releaseCamera() {
        if(mCamera != null){
            try{
                // The listener is detached before release, and the finally block nulls mCamera
                // even when release throws, so later null checks treat the camera as gone.
                mCamera.setErrorCallback(null);
                mCamera.release();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                mCamera = null;
            }
        }
    }

    private void startPreview(){
        try{
            if(mCamera != null){
                mCamera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        final String errorMessage = ((error == Camera.CAMERA_ERROR_SERVER_DIED) ?
                                "Camera server died!" : 
                                "Camera error: " + error);
                        // Tears down before notifying, so the listener already sees the camera
                        // released.
                        stopInternal();
                        // An eviction is reported as DISCONNECTED; every other code, including a
                        // server death, becomes ERROR with the message built above.
                        if (error == Camera.CAMERA_ERROR_EVICTED) {
                            mCallback.onFailure(FailureType.DISCONNECTED, "camera disconnected");
                        } 
                            else {
                            mCallback.onFailure(FailureType.ERROR, errorMessage);
                        }
                    }
                });
                mCamera.startPreview();
                // Set only after startPreview returns without throwing; with no camera the state
                // is left unchanged.
                mState = SessionState.RUNNING;  
            }
        }catch (Exception e){
            stopInternal();
            if(mCallback != null){
                mCallback.onFailure(FailureType.ERROR, "start preview exception");
            }
        }
    }

    private void stopInternal() {
        if(mState == SessionState.STOPPED){
            ZLog.d(TAG, "Camera is already stopped");
            return;
        }
        // Marked stopped before teardown, so a second call from the error listener or stop returns
        // early.
        mState = SessionState.STOPPED;
        try{
            // Exceptions here are only logged so that releaseCamera still runs.
            mCamera.stopPreview();
        }catch (Exception e){
            e.printStackTrace();
        }
        releaseCamera();
    }

    private boolean tryOpenCamera(int id) {
        try {
            // Camera.open throws when the id is invalid or the camera is busy; a null return is
            // also counted as failure.
            mCamera = Camera.open(id);
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
            return false;
        }
        return (mCamera != null);
    }

    @Override
    public void stop() {
        // onCameraStop fires only when this call performs the teardown, so a session already
        // stopped by an error gets no stop event.
        if(mState != SessionState.STOPPED){
            final long stopStartTime = System.nanoTime();
            stopInternal();
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - stopStartTime);
            if(mCallback != null){
                mCallback.onCameraStop();
            }
        }
    }
}
