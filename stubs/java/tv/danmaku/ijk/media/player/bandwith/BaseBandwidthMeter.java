// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player no registry serves:
// the part of a bandwidth meter that hands each sample to its listeners on their handlers.
package tv.danmaku.ijk.media.player.bandwith;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseBandwidthMeter implements BandwidthMeter {
    private final CopyOnWriteArrayList<Object[]> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        listeners.add(new Object[]{eventHandler, eventListener});
    }

    public void removeEventListener(EventListener eventListener) {
        for (Object[] entry : listeners) {
            if (entry[1] == eventListener) {
                listeners.remove(entry);
            }
        }
    }

    protected void notifyBandwidthSample(final String sampleId, final long first, final long second, final double bandwidth) {
        for (Object[] entry : listeners) {
            final EventListener listener = (EventListener) entry[1];
            ((Handler) entry[0]).post(new Runnable() {
                @Override
                public void run() {
                    listener.onBandwidthSample(sampleId, first, second, bandwidth);
                }
            });
        }
    }
}
