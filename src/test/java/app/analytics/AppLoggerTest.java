/*
 * Checks that an analytics event logged through AppLogger with no log server lands in the shared
 * AppLogQueue singleton as one backtick-separated statistics string, and that a flush leaves it
 * there.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLoggerTest {

    /** Without a log server the events wait in the queue, each as lt first and its non-empty values. */
    @Test
    public void eventsQueueUntilUploaded() {
        // The queue is a singleton shared across tests, so it is emptied first; without this, the
        // size check would count leftovers.
        AppLogQueue.getInstance().clear();
        AppLogger.logEvent(RuntimeEnvironment.getApplication(), "liveroom", null, "a`b", 3,
                Collections.singletonMap("aid", "7"));
        AppLogger.flushPending(RuntimeEnvironment.getApplication());
        assertEquals(1, AppLogQueue.getInstance().size());
        // Traced: the null argument adds no field, the backtick inside "a`b" is stripped to give
        // ft=ab, 3 becomes gt=3, and the map entry comes last.
        assertEquals("lt=logEvent`dt=liveroom`ft=ab`gt=3`aid=7", AppLogQueue.getInstance().drain().get(0).statisticsString);
    }
}
