// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the cameras. A camera is a device the stand-in has not: it lists a front and a back camera
// whose capturers open, switch and close (telling their handler) but deliver no frames.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String FRONT = "Camera 1, Facing front, Orientation 270";
    private static final String BACK = "Camera 0, Facing back, Orientation 90";

    public Camera1Enumerator() {
        this(true);
    }

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        // Fixed names in this stub; the library's enumerator lists the device's real cameras
        // through android.hardware.Camera.
        return new String[]{BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        if (!FRONT.equals(deviceName) && !BACK.equals(deviceName)) {
            return null;
        }
        return new PlaceholderCapturer(deviceName, eventsHandler);
    }

    private final class PlaceholderCapturer implements CameraVideoCapturer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CameraEventsHandler eventsHandler;
        private String deviceName;
        private boolean capturing;
        private int beautyLevel;

        PlaceholderCapturer(String deviceName, CameraEventsHandler eventsHandler) {
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            // This stub only calls onCameraOpening; unlike the library, no frames ever follow and
            // onFirstFrameAvailable is never called.
            capturing = true;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(deviceName);
            }
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                if (eventsHandler != null) {
                    eventsHandler.onCameraClosed();
                }
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void updateBeautyFilter(int level) {
            beautyLevel = level;
        }

        @Override
        public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
            deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
            final boolean front = FRONT.equals(deviceName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (switchEventsHandler != null) {
                        switchEventsHandler.onCameraSwitchDone(front);
                    }
                }
            });
        }
    }
}
