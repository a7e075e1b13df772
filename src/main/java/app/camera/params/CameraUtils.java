package app.camera.params;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Camera and GL helpers for the pushers.
 */
public class CameraUtils {

    /**
     * The device's OpenGL ES major version: 3 when it reports 3.0 or later, else 2. The pushers
     * keep it in StreamConfig.previewWidth, where the encoder reads it to choose PBO reads.
     */
    public static int getPreviewWidth(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager != null ? manager.getDeviceConfigurationInfo() : null;
        return info != null && info.reqGlEsVersion >= 0x30000 ? 3 : 2;
    }
}
