package live.push.engine;

import live.push.config.CameraSettings;

/**
 * Told when the engine has settled the camera settings (preview size and orientation).
 */
public interface EngineConfigListener {
    void onConfigChanged(CameraSettings cameraSettings);
}
