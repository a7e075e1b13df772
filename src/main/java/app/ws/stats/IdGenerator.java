/*
 * Makes event ids from an incrementing counter, reset to 1 past 999999, plus truncated current
 * milliseconds times 100.
 */
package app.ws.stats;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static int next() {
        if (counter.get() > 999999) {
            counter.set(1);
        }
        int x = ((int) System.currentTimeMillis()) * 100;
        return Math.abs(counter.incrementAndGet() + x);
    }
}
