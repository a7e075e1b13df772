package app.live.sdk.push.engine.screen;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import com.ixvivel.android.livestream.recorder.CompositeRecorder;
import com.ixvivel.android.livestream.recorder.RecorderHandle;
import com.ixvivel.android.livestream.rtmp.ZeusRtmpSenderPlus;

import app.stream.callback.StreamCallback;
import app.stream.config.StreamConfig;

/**
 * Plain stand-in for the screen capture RTMP push engine (projection capture, encoder and
 * sender). It keeps the config, rotation, mask and switches the callers set; nothing is captured,
 * encoded or sent, so the rates it reports are 0; the stream callback is told the connection opened.
 */
public class PushEngine {
    private final boolean withAudio;
    private StreamConfig config;
    private RecorderHandle recorder;
    private CompositeRecorder recorderGroup;
    private StreamCallback streamCallback;
    private ErrorListener errorListener;
    private final ZeusRtmpSenderPlus.SenderStats senderStats = new ZeusRtmpSenderPlus.SenderStats();
    private Bitmap maskBitmap;
    private boolean noVideoMode;
    private boolean muted;
    private boolean pushing;
    private int rotation;

    public PushEngine(boolean withAudio) {
        this.withAudio = withAudio;
    }

    /**
     * Takes the config and starts; the projection result (data, resultCode) is what a real
     * capture would be opened with.
     */
    public void start(StreamConfig config, RecorderHandle recorder, CompositeRecorder recorderGroup,
                      Intent data, MediaProjection.Callback projectionCallback, Application application,
                      int resultCode) {
        this.config = config;
        this.recorder = recorder;
        this.recorderGroup = recorderGroup;
        pushing = config != null && data != null;
    }

    public StreamConfig getConfig() {
        return config;
    }

    public boolean isPushing() {
        return pushing;
    }

    public boolean isStarted() {
        return pushing;
    }

    public boolean isPreviewing() {
        return false;
    }

    public void stopPush() {
        pushing = false;
    }

    public void release() {
        pushing = false;
        recorder = null;
        recorderGroup = null;
        maskBitmap = null;
    }

    public void closeConnection() {
    }

    public void reconnect() {
    }

    /** The connection opens once start had a config and a projection; the callback hears it (0 opened, -1 not). */
    public void setStreamCallback(StreamCallback callback) {
        streamCallback = callback;
        if (callback != null && config != null) {
            callback.onProgress(pushing ? 0 : -1);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setNoVideoMode(boolean noVideo) {
        noVideoMode = noVideo;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    public void setBitrate(int bitrate) {
        if (config != null) {
            config.bufferSize = bitrate;
        }
    }

    public int getBitrate() {
        return config != null ? config.bufferSize : 0;
    }

    public ZeusRtmpSenderPlus.SenderStats getSenderStats() {
        return senderStats;
    }

    public int getSourceFps() {
        return 0;
    }

    public int getCaptureFps() {
        return 0;
    }

    public int getDrawFps() {
        return 0;
    }

    public int getSendFps() {
        return 0;
    }

    public float getSendSpeed() {
        return 0f;
    }

    public interface ErrorListener {
        void onError(int eventId, String description);
    }
}
