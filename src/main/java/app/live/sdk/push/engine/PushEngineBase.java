package app.live.sdk.push.engine;

import com.ixvivel.android.livestream.rtmp.ZeusRtmpSenderPlus;

import app.stream.config.StreamConfig;

/**
 * What the two push engine stand-ins (the camera LivePusher and the screen PushEngine) share: the
 * config, whose bufferSize holds the bitrate set, and the sender's stats and rates, which stay 0
 * since nothing is captured, encoded or sent.
 */
public abstract class PushEngineBase {
    protected StreamConfig config;
    private final ZeusRtmpSenderPlus.SenderStats senderStats = new ZeusRtmpSenderPlus.SenderStats();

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
}
