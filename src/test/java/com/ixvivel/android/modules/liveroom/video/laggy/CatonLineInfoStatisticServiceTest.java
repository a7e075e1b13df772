/*
 * Asks LiveUrlFetcher for the play lines of room 4301 and waits until the current line belongs to
 * group standin-4301. It then reports two ping results for that line through a freshly created
 * CatonLineInfoStatisticService. One result has no measured round trip; the other has an average
 * of 0.25 and a stddev of 0.05. After the log queue is flushed, exactly one reportLineInfo line
 * for the group should reach the server's LOGS list, and it should carry the measured figures and
 * the line's URL.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.protocols.entity.LiveServerEntity;
import com.pribevel.common.entity.FailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;
import java.util.stream.Collectors;

import app.analytics.AppLogQueue;
import app.analytics.AppLogger;
import app.net.probe.PingResult;
import standin.DataRoutes;
import start.StandInApplication;

/** A line's ping round is reported to the log address; a ping that measured nothing is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class CatonLineInfoStatisticServiceTest {

    /**
     * Reads the live LOGS list on each call, so repeated awaits see lines that arrive later.
     */
    @SuppressWarnings("unchecked")
    private static List<String> reportsOf(String group) {
        return ((List<String>) StandInApplication.server.memory.get(DataRoutes.LOGS)).stream()
                .filter(line -> line.startsWith("lt=reportLineInfo") && line.contains(group)).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMeasuredPingOfALineIsReported() throws InterruptedException {
        AppLogQueue.getInstance().enable(); // a new process's queue (an earlier test's MainActivity closed this JVM's)
        ((List<String>) StandInApplication.server.memory.get(DataRoutes.LOGS)).removeAll(reportsOf("standin-4301"));
        // the play lines of room 4301 (its host live), as the room asks for them
        start.TestSession.onAir(4301);
        // Both callbacks are empty: the test reads the chosen line through getCurrentLine instead
        // of the callback.
        LiveUrlFetcher.requestServers(RuntimeEnvironment.getApplication(), 4301, "", 0, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String url) {
            }

            @Override
            public void onFail(FailEntity failEntity) {
            }
        });
        // The group check keeps a line left current by another room's request from passing the
        // wait.
        await(() -> LiveUrlFetcher.getCurrentLine() != null && "standin-4301".equals(LiveUrlFetcher.getCurrentLine().group_id));
        LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
        // The service is only created, not started; the test calls its report method directly.
        CatonLineInfoStatisticService service = Robolectric.buildService(CatonLineInfoStatisticService.class).create().get();

        service.reportPingResult(line, new PingResult(InetAddress.getLoopbackAddress())); // no round trip measured
        PingResult measured = new PingResult(InetAddress.getLoopbackAddress());
        measured.averageTime = 0.25f;
        measured.stddev = 0.05f;
        service.reportPingResult(line, measured);
        // Sends the queued log lines to the server now, so the wait below can see them.
        AppLogger.flushPending(RuntimeEnvironment.getApplication());

        await(() -> !reportsOf("standin-4301").isEmpty());
        // Exactly one report means the unmeasured ping added no line; waiting first and counting
        // after keeps a late line from slipping past.
        assertEquals(1, reportsOf("standin-4301").size());
        // Fields are written as key=value pairs ended by backticks; dt holds the average and et
        // the stddev.
        assertTrue(reportsOf("standin-4301").get(0).contains("dt=0.25`et=0.05`"));
        assertTrue(reportsOf("standin-4301").get(0).contains(line.line_url));
    }
}
