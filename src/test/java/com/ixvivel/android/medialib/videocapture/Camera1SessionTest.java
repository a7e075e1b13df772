/*
 * Runs the camera session and the stream config against Robolectric's ShadowCamera. The callback
 * turns each event into one string in events, so a single comparison checks both the order and the
 * content of the callbacks. Each test registers a back camera with addCameraInfo before any code
 * asks for cameras.
 */
package com.ixvivel.android.medialib.videocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.ixvivel.android.medialib.videocapture.config.StreamConfigManager;
import com.ixvivel.android.medialib.videocapture.config.VideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Camera1SessionTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final BaseCameraSession.CreateSessionCallback callback = new BaseCameraSession.CreateSessionCallback() {
        @Override
        public void onCameraPreviewSize(int width, int height) {
            events.add("size " + width + "x" + height);
        }

        @Override
        public void onCameraStart(int cameraId) {
            events.add("start " + cameraId);
        }

        @Override
        public void onCameraStop() {
            events.add("stop");
        }

        @Override
        public void onFailure(BaseCameraSession.FailureType error, String errorDescription) {
            // A failure is recorded with its type and description. That way it shows up in the
            // failed comparison instead of being silently dropped.
            events.add(error + " " + errorDescription);
        }
    };

    @Test
    public void startsThePreviewAtTheSupportedSizeClosestToTheRequest() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing, so the session has a camera to open.
        ShadowCamera.addCameraInfo(0, back);

        Camera1Session session = new Camera1Session(0, callback);
        // 600x420 is the requested size. The session must report a supported size before it
        // reports the start.
        session.start(new SurfaceTexture(0), 0, 600, 420, 24);

        // The expected order is the size first and the start second. 640x480 is the size the test
        // name calls the closest supported one to 600x420.
        assertEquals("[size 640x480, start 0]", events.toString());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aPhoneWithOnlyABackCameraSetsUpForLandscape() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A sensor mounted at 90 degrees, as on a back camera in a portrait-held phone.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        // StreamConfigManager is a singleton, so this init sets the state that getVideoConfig
        // reads below.
        StreamConfigManager.getInstance().init(Configuration.ORIENTATION_LANDSCAPE);

        assertFalse(StreamConfigManager.getInstance().getVideoConfig().isPortrait());
    }

    @Test
    public void aLandscapeStreamOfTheDefaultSizeStaysWide() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        StreamConfigManager.getInstance().init(Configuration.ORIENTATION_LANDSCAPE);

        // as CameraCapture hands the camera's 640x480 preview to the config
        VideoConfig config = StreamConfigManager.getInstance().getVideoConfig().setPreviewSize(640, 480);

        // With a 640x480 preview, the width stays 640 but the height drops to 352 (22 × 16). The
        // output is therefore wider than the camera frame and not portrait.
        assertEquals("640x352", config.getOutputWidth() + "x" + config.getOutputHeight());
    }
}
