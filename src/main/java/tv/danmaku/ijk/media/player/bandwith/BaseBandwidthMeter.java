/*
 * Subclasses measure and call notifyBandwidthSample, which posts each sample to every listener's
 * own Handler. Listeners therefore run on that handler's thread, not on the measuring one. The
 * CopyOnWriteArrayList lets listeners be added or removed during a notification; a loop already
 * running keeps the list it started with.
 */
package tv.danmaku.ijk.media.player.bandwith;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a bandwidth meter, each with the handler its samples are posted on.
 */
public abstract class BaseBandwidthMeter implements BandwidthMeter {

    private static final class ListenerEntry {
        final Handler handler;
        final EventListener listener;

        ListenerEntry(Handler handler, EventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    private final CopyOnWriteArrayList<ListenerEntry> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        // Removing first means adding the same listener again only replaces its handler, so it
        // never gets a sample twice.
        removeEventListener(eventListener);
        listeners.add(new ListenerEntry(eventHandler, eventListener));
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        for (ListenerEntry entry : listeners) {
            // Listeners are matched by identity, not equals.
            if (entry.listener == eventListener) {
                // Removing during this loop is allowed because the iterator walks a snapshot.
                listeners.remove(entry);
            }
        }
    }

    /**
     * Posts one sample (url, time it took, bytes loaded, bandwidth) to every listener.
     */
    protected void notifyBandwidthSample(final String url, final long elapsedMs, final long bytes, final double bandwidth) {
        for (final ListenerEntry entry : listeners) {
            entry.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener gets the url as sampleId, and bytes before elapsedMs, the
                    // reverse of this method's parameter order.
                    entry.listener.onBandwidthSample(url, bytes, elapsedMs, bandwidth);
                }
            });
        }
    }
}
