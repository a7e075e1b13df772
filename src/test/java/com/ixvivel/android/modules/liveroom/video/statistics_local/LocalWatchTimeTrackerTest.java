package com.ixvivel.android.modules.liveroom.video.statistics_local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LocalWatchTimeTrackerTest {

    /** The debug screen's reset clears the record; the rooms watched after it are counted again. */
    @Test
    public void countsWatchingAfterAReset() throws Exception {
        LocalWatchTimeTracker tracker = LocalWatchTimeTracker.getInstance();
        TestSession.signIn(10001); // its wait lets the tracker's load on the I/O pool finish
        tracker.reset();
        for (int host = 1; host <= 3; host++) {
            tracker.startWatch(host);
            Thread.sleep(500);
            tracker.stopWatch();
        }
        List<WatchTimeRecord.WatchTimeEntity> top = tracker.getTopWatched();
        assertNotNull(top);
        assertEquals(3, top.size());
        TestSession.signOut();
    }
}
