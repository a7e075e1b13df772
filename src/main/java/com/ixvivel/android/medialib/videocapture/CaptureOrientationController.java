/*
 * Listens for device orientation events through ScreenOrientationHelper and passes them to a
 * CameraCapture's updateOrientation. The attach factories just call the matching constructor,
 * which registers this object with the helper at once; minAngleDeviation is handed to the helper
 * unchanged. detach drops the capture reference before detaching the helper, so any event arriving
 * afterwards is ignored.
 */
package com.ixvivel.android.medialib.videocapture;

import android.content.Context;

import com.ixvivel.android.medialib.util.ScreenOrientationHelper;
import com.ixvivel.android.medialib.util.ZLog;

public class CaptureOrientationController implements ScreenOrientationHelper.OnOrientationEventListener {
    private CameraCapture mCameraCapture;
    private ScreenOrientationHelper mOrientationHelper;


    public static CaptureOrientationController attach(Context context, CameraCapture mCameraCapture) {
        return new CaptureOrientationController(context, mCameraCapture);
    }

    public static CaptureOrientationController attach(Context context, int minAngleDeviation, CameraCapture mCameraCapture) {
        return new CaptureOrientationController(context,minAngleDeviation,mCameraCapture);
    }

    public CaptureOrientationController(Context context, CameraCapture mCameraCapture) {
        this.mCameraCapture = mCameraCapture;
        mOrientationHelper = ScreenOrientationHelper.attach(context,this);
    }

    public CaptureOrientationController(Context context, int minAngleDeviation, CameraCapture mCameraCapture) {
        this.mCameraCapture = mCameraCapture;
        mOrientationHelper = ScreenOrientationHelper.attach(context,minAngleDeviation,this);
    }

    public void detach() {
        mCameraCapture = null;
        if (mOrientationHelper != null) {
            mOrientationHelper.detach();
        }
    }

    /**
     * Because value 2 is never forwarded, the capture keeps the last other orientation it
     * received.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        ZLog.i("Orientation changed to " + orientation);
        if (mCameraCapture != null) {
            if (2 != orientation) {//to avoid ROTATION_180 orientation
                mCameraCapture.updateOrientation(orientation);
            }
        }
    }
}
