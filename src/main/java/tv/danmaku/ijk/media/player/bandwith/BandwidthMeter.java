package tv.danmaku.ijk.media.player.bandwith;

import android.os.Handler;

/**
 * Estimates the download bandwidth of a stream and reports each sample to its listeners.
 */
public interface BandwidthMeter {

    interface EventListener {
        void onBandwidthSample(String sampleId, long bytes, long durationMs, double bandwidth);
    }

    double getBitrateEstimate();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
