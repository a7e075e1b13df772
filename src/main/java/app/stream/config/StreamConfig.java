/*
 * Mutable set of capture, encoding, audio and push settings that CameraConfigurator reads and
 * writes; that class stores the chosen preview size, fps range and color format here. Static
 * helpers probe the device: the audio sample rate through AudioRecord, a minimum buffer size
 * derived from it, and manufacturer and model checks against fixed values.
 */
package app.stream.config;

import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;

import app.camera.model.Dimension;
import com.pribevel.common.utils.DeviceInfo;

public class StreamConfig {
    public int cameraIndex;
    public int targetFps = 60;
    private int qualityLevel = 1;

    /**
     * Defaults are portrait 540x960. selectPreviewSize overwrites them and leaves 0x0 when the
     * camera lists no sizes.
     */
    public int previewWidth = 540;
    public int previewHeight = 960;
    /**
     * An ImageFormat constant, NV21 or YV12, set by selectPreviewFormat.
     */
    public int previewColorFormat;
    public int rotation = -1;
    public Dimension targetSize;
    public Resources resources;
    /**
     * When maxFps is <= 0, configureCamera copies in the camera's current range. Values are in the
     * camera API's fps*1000 units.
     */
    public int maxFps;
    public int minFps;
    public int captureFps = 20;
    public int audioChannels = 5;
    public int audioBitsPerSample = 5;
    public int audioBitrate = 1200;
    public String encoderName;
    public boolean useHardwareEncoder;
    public int minFpsLimit = 20;
    public int videoWidth;
    public int videoHeight;
    public int bitrateLimit;
    public int bufferSize = 600000;
    public int maxBitrate;
    public int maxBufferSize = 800000;
    public int minBufferSize = 400000;
    public int sampleRateLimit = 18;
    public int frameCount = 0;
    public boolean dynamicBitrate = false;
    public double bitrateLowFactor = 0.2;
    public double bitrateHighFactor = 6;
    public double bitrateStepFactor = 2;
    public int gopSize = 2;
    public int keyFrameInterval;
    public int bFrames = 5;
    public int refFrames = 10;
    public int threadCount = 1;
    public String encoderPreset = "veryfast";
    public String encoderProfile = "high";
    public boolean mirrorEnabled = false;
    public boolean recordEnabled = false;

    /**
     * A value of 1 makes configureCamera also request a matching video size and the recording
     * hint.
     */
    public int previewMode = 0;
    public float previewScale = 0;
    public int streamMode;
    public AnimationMap animationMap;
    public int extraFlag = 0;
    /** The OpenGL ES major version (GLHelper.glVersion); the encoder needs it set. */
    public int glVersion;
    public int targetWidth;
    public int targetHeight;
    public int filterMode;
    public int renderingMode;
    public boolean landscapeMode;
    public boolean printDetailLog;
    public boolean clearEnabled;
    /** Whether the soft encoder was probed, and whether it is to be used. */
    public boolean hasDetectSoftEncode;
    public boolean enableSoftEncode;
    public int highProfileEnabled;
    public double overflowBufferTime = 6.0;
    public double trashingBufferTime = 2.0;
    public double smoothTime;

    public int cameraId;
    public Dimension captureSize;
    public boolean hardwareEncoding;
    public int pushMode;
    public String pushUrl;
    public int videoFps;
    public int encodeFps;
    public int minBitrate;
    public int highProfile;
    public int trashingCount;
    public int smoothingCount;
    public int connIdleTimeout;
    public int cryptoMaxTime;
    public int cryptoIdleTime;
    public int pingTimeout;
    public int pingReduceTimeout;
    public int chunkSize;

    public interface SampleRateProvider {
        /**
         * 采样率，0-48000范围之内
         */
        int get();

        /**
         * An interface constant computed once, when the interface is initialized: a tenth of a
         * second of samples, e.g. 48000 / 10 = 4800.
         */
        int bufferFrames = sampleRateProvider.get() / 10;
    }

    /**
     * Tries 48000, then 44100, and returns the first rate for which AudioRecord reports a positive
     * minimum buffer size for mono 16-bit PCM. Unsupported rates give a negative error code, and
     * 44100 is returned when neither passes.
     */
    public static SampleRateProvider sampleRateProvider = new SampleRateProvider() {
        @Override
        public int get() {
            for (int rate : new int[]{48000, 44100}) {
                if (AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT) > 0) {
                    return rate;
                }
            }
            return 44100;
        }
    };

    /**
     * Integer arithmetic: 48000 / 100 * 2 = 960 bytes, i.e. 10 ms of mono 16-bit samples. Each
     * call probes AudioRecord again.
     */
    public static int getMinBufferSize() {
        return sampleRateProvider.get() / 100 * 2;
    }

    /**
     * The default level is 1.
     */
    public void setQualityLevel(int level) {
        qualityLevel = level;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public void onFrameRateChanged(int frameRate) {
    }

    /**
     * True only for a non-empty encoder name containing the lowercase text "soft".
     */
    public boolean isSoftEncoder() {
        return CommonUtils.isNotEmpty(encoderName) && encoderName.contains("soft");
    }

    /**
     * Compared with DeviceInfo.getModel() as whole strings, ignoring case.
     */
    private static String[] knownBadModels = new String[]{"samsungSM-G355H", "ADVANS4F"};

    public static boolean isAsusDevice() {
        String manufacturer = DeviceInfo.getManufacturer();
        // True only when the manufacturer equals "asus", ignoring case.
        return !TextUtils.isEmpty(manufacturer) && "asus".equalsIgnoreCase(manufacturer);
    }

    /**
     * False for an empty model; otherwise true only on an exact, case-insensitive match with one
     * of the listed models.
     */
    public static boolean isKnownBadDevice() {
        String model = DeviceInfo.getModel();
        if (TextUtils.isEmpty(model)) return false;

        for (int i = 0; i < knownBadModels.length; i++) {
            if (knownBadModels[i].equalsIgnoreCase(model)) {
                return true;
            }
        }

        return false;
    }
}
