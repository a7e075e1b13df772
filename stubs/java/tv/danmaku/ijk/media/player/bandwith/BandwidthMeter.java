// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player no registry serves:
// a meter that estimates a stream's bandwidth and reports each sample it takes.
package tv.danmaku.ijk.media.player.bandwith;

public interface BandwidthMeter {
    double getBitrateEstimate();

    interface EventListener {
        void onBandwidthSample(String sampleId, long bytes, long durationMs, double bandwidth);
    }
}
