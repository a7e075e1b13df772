package app.live.sdk.push.params;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Tells whether the device's H.264 encoders can take a frame size before a push is set up.
 */
public class CameraSizeChecker {

    /**
     * True when some H.264 encoder supports width x height, given as (height, width) like the
     * callers pass it; false when no encoder does or none is listed.
     */
    public static boolean isSupportedSize(int height, int width) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                        if (caps != null && caps.isSizeSupported(width, height)) {
                            return true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }
}
