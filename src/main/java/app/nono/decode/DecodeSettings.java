package app.nono.decode;

import android.content.Context;

import app.prefs.PrefsProvider;

/**
 * The players' decoder choices. Hardware (MediaCodec) decoding follows the debug screen's switch
 * "USE_MEDIACODEC_DECODE"; with it on, rotation and resolution changes are left to MediaCodec.
 * No overlay or pixel format is chosen here, so the players keep their own defaults. sEnabled
 * records that off-screen rendering was asked for.
 */
public class DecodeSettings {
    public static boolean sEnabled = false;

    private final Context context;

    public DecodeSettings(Context context) {
        this.context = context;
    }

    public boolean isUsingMediaCodec() {
        return Boolean.TRUE.equals(PrefsProvider.getNonoDebugPrefs().getValue(context, "USE_MEDIACODEC_DECODE", false));
    }

    public boolean isHardwareDecodeEnabled() {
        return isUsingMediaCodec();
    }

    public boolean isUsingMediaCodecAutoRotate() {
        return isUsingMediaCodec();
    }

    public boolean isMediaCodecHandleResolutionChange() {
        return isUsingMediaCodec();
    }

    public String getMediaCodecOverlayFormat() {
        return "";
    }

    public String getHardwareOverlayFormat() {
        return getMediaCodecOverlayFormat();
    }

    public String getOverlayFormat() {
        return "";
    }

    public String getSoftwareOverlayFormat() {
        return getOverlayFormat();
    }

    public String getPixelFormat() {
        return "";
    }

    public boolean isOpenSlesEnabled() {
        return false;
    }
}
