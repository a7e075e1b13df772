/*
 * Checks that AppForegroundTracker restarts the app through its launch intent when it returns
 * after more than the background time set in RemoteConfig, and not when it leaves. Time is moved
 * with Robolectric's system clock, and started activities are read from the shadow application.
 */
package com.ixvivel.android.common.helper.appstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import app.settings.RemoteConfig;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AppForegroundTrackerTest {
    /**
     * The Robolectric application is used for the settings file, started intents and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheSettings() {
        // Reloading after each test drops the settings written here, so the shared RemoteConfig
        // does not carry them into other tests.
        RemoteConfig.getInstance().reload();
    }

    @Test
    public void aLongStayInTheBackgroundRestartsTheAppOnItsReturnNotOnLeaving() throws Exception {
        // the saved settings ask for a restart after a minute in the background
        RemoteConfig.getInstance().reload();
        // The settings are written as the JSON file in the app's files directory that refresh
        // picks up.
        Files.write(new File(app.getFilesDir(), "system_settings.json").toPath(), "{\"background_restart_time\":60}".getBytes());
        RemoteConfig.getInstance().refresh();
        // The value may be applied after refresh returns, so the test polls until it reads 60.
        await(() -> RemoteConfig.getInstance().getBackgroundTimeoutSeconds() == 60);
        AppForegroundTracker tracker = AppForegroundTracker.getInstance();
        tracker.setForeground(true);
        // Earlier started activities are cleared, so only a restart from this test can be found
        // later.
        shadowOf(app).clearNextStartedActivities();

        ShadowSystemClock.advanceBy(Duration.ofMinutes(2)); // two minutes in the app, then home
        tracker.setForeground(false);
        // Leaving after two minutes in the foreground starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(2)); // two minutes away, then back
        tracker.setForeground(true);
        // Two minutes, that is 120 s, away exceeds the 60 s limit, so returning starts the app's
        // own launch activity.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
    }
}
