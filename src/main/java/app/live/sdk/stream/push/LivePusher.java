package app.live.sdk.stream.push;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.ixvivel.android.livestream.recorder.CompositeRecorder;
import com.ixvivel.android.livestream.recorder.RecorderHandle;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.FilterEditable;

import app.stream.callback.ConfigListener;
import app.stream.callback.StreamCallback;
import app.live.sdk.push.engine.PushEngineBase;
import app.stream.config.StreamConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the camera RTMP push engine (capture, filters, encoder and sender). It keeps
 * the config, filters, listeners and switches the callers set, settles the video size from the
 * config, and counts nothing: no camera is opened, no frame is encoded and nothing is sent, so
 * the rates it reports are 0. start() and reconnect() open a TCP connection to the stream server
 * of the config's address (rtmp://host[:port]/...) and tell the connection listener, on the main
 * looper as the engine's thread would, whether it opened (0) or not (-1).
 */
public class LivePusher extends PushEngineBase implements FilterEditable {
    private RecorderHandle recorder;
    private CompositeRecorder recorderGroup;
    private final List<BaseHardVideoFilter> filters = new ArrayList<>();
    private PusherListener pusherListener;
    private StreamCallback connectionListener;
    private SoftToHardCallback softToHardListener;
    private MediaErrorListener mediaErrorListener;
    private SurfaceTexture previewSurface;
    private int previewWidth;
    private int previewHeight;
    private boolean previewEnabled = true;
    private boolean audioEnabled = true;
    private boolean mirrorEnabled;
    private boolean softEncode;
    private boolean backgroundMode;
    private boolean magicState;
    private boolean muted;
    private boolean started;
    private int stallCount;

    /**
     * Takes the config, fills in a missing video size from the preview size (or the target size,
     * given height first) and hands the config to listener. False for a null config.
     */
    public boolean init(StreamConfig config, RecorderHandle recorder, CompositeRecorder recorderGroup,
                        ConfigListener listener) {
        if (config == null) {
            return false;
        }
        this.config = config;
        this.recorder = recorder;
        this.recorderGroup = recorderGroup;
        if (config.videoWidth <= 0 || config.videoHeight <= 0) {
            if (config.previewWidth > 0 && config.previewHeight > 0) {
                config.videoWidth = config.previewWidth;
                config.videoHeight = config.previewHeight;
            } else if (config.targetSize != null) {
                config.videoWidth = config.targetSize.getHeight();
                config.videoHeight = config.targetSize.getWidth();
            }
        }
        softEncode = config.enableSoftEncode;
        if (listener != null) {
            listener.onConfigReady(config);
        }
        return true;
    }

    public StreamConfig getStreamConfig() {
        return config;
    }

    /** Starts with a config; the connection listener hears the open result (0 opened, -1 not). */
    public void start() {
        started = config != null;
        openStream();
    }

    private void openStream() {
        final StreamCallback listener = connectionListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // a stopped or released engine reports nothing
            if (!started) {
                return;
            }
            boolean opened;
            try (Socket socket = new Socket()) {
                URI address = URI.create(config.encoderName);
                socket.connect(new InetSocketAddress(address.getHost(), address.getPort() > 0 ? address.getPort() : 1935), 2000);
                opened = true;
            } catch (Exception e) {
                opened = false;
            }
            listener.onProgress(opened ? 0 : -1);
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void stop(boolean muted) {
        this.muted = muted;
        started = false;
    }

    public void stopStreaming() {
        started = false;
    }

    public void release() {
        started = false;
        filters.clear();
        previewSurface = null;
        recorder = null;
        recorderGroup = null;
    }

    public void reconnect() {
        stallCount = 0;
        if (started) {
            openStream();
        }
    }

    public void mute() {
        muted = true;
    }

    public void notifyStall() {
        stallCount++;
    }

    public float getStallRatio() {
        return 0f;
    }

    public void startPreview(SurfaceTexture surface, int width, int height) {
        previewSurface = surface;
        resizePreview(width, height);
    }

    public void resizePreview(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void stopPreview() {
        previewSurface = null;
    }

    /**
     * Switches between the front and the back camera in the config.
     */
    public void switchCamera() {
        if (config != null) {
            config.cameraIndex = config.cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    public void setSoftEncode(boolean softEncode) {
        this.softEncode = softEncode;
        if (config != null) {
            config.enableSoftEncode = softEncode;
        }
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setMirrorEnabled(boolean enabled) {
        mirrorEnabled = enabled;
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public void setMagicState(boolean ready) {
        magicState = ready;
    }

    public void setPusherListener(PusherListener listener) {
        pusherListener = listener;
    }

    public void setConnectionListener(StreamCallback listener) {
        connectionListener = listener;
    }

    public void setSoftToHardListener(SoftToHardCallback listener) {
        softToHardListener = listener;
    }

    public void setMediaErrorListener(MediaErrorListener listener) {
        mediaErrorListener = listener;
    }

    public int getSendSpeed() {
        return 0;
    }

    @Override
    public void addFilter(BaseHardVideoFilter videoFilter) {
        if (videoFilter != null && !filters.contains(videoFilter)) {
            filters.add(videoFilter);
        }
    }

    @Override
    public void removeFilter(BaseHardVideoFilter videoFilter) {
        filters.remove(videoFilter);
    }

    @Override
    public float getDrawFrameRate() {
        return 0f;
    }

    @Override
    public int getMaxTextureSize() {
        return 0;
    }

    @Override
    public int[] getPreviewFpsRange() {
        return config != null ? new int[]{config.minFps, config.maxFps} : new int[]{0, 0};
    }

    public interface PusherListener {
        void onEvent(int eventType);

        void onStateChanged(int state);

        void onFirstDrawScreen();
    }

    public interface SoftToHardCallback {
        void onSoftToHard();
    }

    public interface MediaErrorListener {
        void onResumed();

        void onBadAudioPts(int type);

        void onProfileChanged(int profile);
    }
}
