package com.ixvivel.android.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvivel.android.modules.like_tag.LikeTagActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class SplashActivityTest {

    @Test
    public void theStartAsksForTheServersAndTheGuestLoginThenRoutesToTheLikeTagScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }

        assertTrue(StandInApplication.server.log + " " + next, StandInApplication.server.log.contains("POST /serverListV2"));
        assertTrue(StandInApplication.server.log + " " + next, StandInApplication.server.log.contains("GET /nonolive/appserv/guest/init"));
        assertEquals(LikeTagActivity.class.getName(), next.getComponent().getClassName());
    }
}
