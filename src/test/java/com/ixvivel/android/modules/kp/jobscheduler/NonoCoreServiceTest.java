/*
 * Tests the keep-alive services. With the daemon switch on, startKeepLive starts NonoCoreService,
 * NonoSubService and KpJobService, and the job service schedules periodic job 2 and starts the
 * core again. TransferActivity with type 3 starts NonoSubService and finishes. A heartbeat
 * answered with keep-alive off makes the core stop itself, cancel job 2 and store the switch as
 * false. When the two services are bound, each logs a start_success event. startedServices drains
 * Robolectric's queue of started services, so each check sees only the starts since the previous
 * drain.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.pribevel.network.protocol.GuestInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.analytics.AppLogQueue;
import app.analytics.AppLogger;
import app.keeplive.KeepLiveManager;
import app.settings.RemoteConfig;
import app.util.CommonUtils;
import standin.DataRoutes;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class NonoCoreServiceTest {
    /**
     * The current test's Robolectric application; its shadow holds the queue of started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheSettings() {
        // RemoteConfig is a singleton, so settings flushed by one test would otherwise still be in
        // force for the next.
        RemoteConfig.getInstance().reload();
    }

    /** The app's own services started since the last call (the ad id lookup names no class). */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent it returns and gives null once the queue is
        // empty, so this loop both reads and clears it.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Implicit intents have a null component, and getClassName on them would throw.
            if (started.getComponent() != null) {
                names.add(started.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void theDaemonSwitchStartsBothServicesAndThePeriodicJob() throws Exception {
        AppForegroundTracker.getInstance().setForeground(true);
        startedServices(); // what the app started before the settings below
        // the settings the app fetches from the stand-in (configure/find) switch the daemon on
        RemoteConfig.getInstance().flush();
        // flush fetches asynchronously, so await polls until the switch reads on.
        await(() -> RemoteConfig.getInstance().isDaemonSwitchOn());

        KeepLiveManager.startKeepLive(app);
        // List equality also checks order: core, then sub, then the job service.
        assertEquals(Arrays.asList(NonoCoreService.class.getName(), NonoSubService.class.getName(),
                KpJobService.class.getName()), startedServices());

        KpJobService job = Robolectric.buildService(KpJobService.class).create().get();
        // Calling onStartCommand directly with a null intent, flags 0 and startId 1 runs the job
        // service's scheduling without a real start.
        job.onStartCommand(null, 0, 1);
        // getPendingJob returns null when no job with id 2 is scheduled, which would fail the next
        // line with a NullPointerException.
        JobInfo pending = app.getSystemService(JobScheduler.class).getPendingJob(2);
        assertTrue(pending.isPeriodic());
        // 15 * 60 * 1000L is 900,000 ms, or fifteen minutes, the platform's smallest allowed
        // periodic interval.
        assertEquals(15 * 60 * 1000L, pending.getIntervalMillis());
        // The drain done after startKeepLive leaves only the core start that the job service made.
        assertEquals(Arrays.asList(NonoCoreService.class.getName()), startedServices());
    }

    @Test
    public void theTransferScreenStartsTheServiceItsTypeNamesAndCloses() {
        startedServices();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent(app, TransferActivity.class).putExtra("type", 3)).setup().get();

        assertTrue(transfer.isFinishing());
        assertEquals(Arrays.asList(NonoSubService.class.getName()), startedServices());
    }

    @Test
    public void aHeartbeatAnsweredWithKeepAliveOffStopsTheJobAndTheService() throws Exception {
        // The server answers heartbeats from this shared counter; 0 asks for keep-alive off, and
        // the finally block puts back 1 because server memory outlives the test.
        AtomicInteger keepLive = (AtomicInteger) StandInApplication.server.memory.get(DataRoutes.KEEP_LIVE);
        String guest = GuestInfoManager.getInstance().getGuestId();
        keepLive.set(0);
        try {
            // The heartbeat runs under this guest id; the earlier id saved above is restored in
            // finally.
            GuestInfoManager.getInstance().setGuestId("kp-guest");
            JobScheduler jobs = app.getSystemService(JobScheduler.class);
            // Job 2 is scheduled by hand, so its cancellation can be seen below.
            jobs.schedule(new JobInfo.Builder(2, new ComponentName(app, KpJobService.class)).setPeriodic(15 * 60 * 1000L).build());
            ServiceController<NonoCoreService> core = Robolectric.buildService(NonoCoreService.class).create();
            core.get().sendHeartbeat(); // what its timer runs five minutes after the start

            // The answer arrives off the main thread; this polls up to 100 times at 20 ms, about
            // two seconds, for the self-stop.
            for (int i = 0; i < 100 && !shadowOf(core.get()).isStoppedBySelf(); i++) {
                Thread.sleep(20);
            }
            // Runs anything the answer posted to the main looper before the assertions read the
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(core.get()).isStoppedBySelf());
            assertNull(jobs.getPendingJob(2));
            // The default passed here is true, so a missing key fails the check; only a stored
            // false passes.
            assertFalse((Boolean) CommonUtils.getPreference(app, "IS_KEEP_LIVE_CONFIG_ON", true));
        } finally {
            keepLive.set(1);
            GuestInfoManager.getInstance().setGuestId(guest);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theTwoServicesBindEachOtherAndTheCoreReportsBothLinks() throws Exception {
        AppLogQueue.getInstance().enable(); // as in a new process, after the splash's set-up
        AppLogger.enableSendNow();
        // The server collects each uploaded log line in this list; it is cleared so only this
        // test's lines are counted.
        List<String> logs = (List<String>) StandInApplication.server.memory.get(DataRoutes.LOGS);
        logs.clear();
        NonoCoreService core = Robolectric.buildService(NonoCoreService.class).create().get();
        // Registers the core's binder, so a bindService for NonoCoreService connects to this
        // instance instead of getting nothing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, NonoCoreService.class),
                new ComponentName(app, NonoCoreService.class), core.onBind(null));

        core.onStartCommand(null, 0, 1);
        Robolectric.buildService(NonoSubService.class).create().startCommand(0, 1);
        // At least two keeplive lines are expected, one for each binding direction.
        await(() -> logs.stream().filter(l -> l.contains("dt=keeplive")).count() >= 2);
        // logs.toString() is the failure message, so a failure prints every collected line.
        assertTrue(logs.toString(), logs.contains("lt=logEvent`dt=keeplive`et=core_sub`ft=start_success")
                && logs.contains("lt=logEvent`dt=keeplive`et=sub_core`ft=start_success"));
    }
}
