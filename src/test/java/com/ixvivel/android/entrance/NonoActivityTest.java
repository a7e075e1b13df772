/*
 * Checks where deep links and notification taps lead. Each link is an ACTION_VIEW intent handed to
 * NonoActivity or DeepLinkRouter, and the test reads which activity the application was asked to
 * start next. DeepLinkRouter.mainActivityAlive is static and shared by all tests, so every test
 * sets it before routing, and the test that sets it true puts it back to false.
 */
package com.ixvivel.android.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixvivel.android.modules.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class NonoActivityTest {

    /**
     * Launches NonoActivity with the link and a LINK origin, asserts that it finished itself, and
     * returns the intent it started. The result is null if nothing was started.
     */
    private Intent open(String link) {
        DeepLinkRouter.mainActivityAlive = false; // a cold start: no MainActivity left alive by another test
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("FAST_ENTER_FROM", "LINK");
        // setup() runs create, start and resume. The activity must already be finishing by then,
        // so it only forwards the link and never stays on screen.
        assertTrue(Robolectric.buildActivity(NonoActivity.class, intent).setup().get().isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aRoomLinkStartsTheAppForAFastEnterIntoThatRoom() {
        // A room link with a user_id is expected to reach SplashActivity flagged as a fast enter.
        // The original link is the intent's data, so user_id 42 can still be read from it.
        Intent next = open("pribevel://launch?type=room&user_id=42");

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FAST_ENTER", false));
        assertEquals("LINK", next.getStringExtra("FAST_ENTER_FROM"));
        assertEquals("42", next.getData().getQueryParameter("user_id"));
    }

    @Test
    public void aRoomNotificationWithoutAUserIdOpensNothingWhileTheAppRuns() {
        DeepLinkRouter.mainActivityAlive = true; // the app is open: MainActivity routes the link itself
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("room://open"))
                    .putExtra("FAST_ENTER_FROM", "NOTIFICATION").putExtra("nono_push_id", "p1");
            // This calls the router directly, without NonoActivity, the way a notification tap
            // would be routed while the app is open.
            DeepLinkRouter.fastEnterPage(RuntimeEnvironment.getApplication(), intent);
        } finally {
            // Restored in finally, so a failing call cannot leave the flag true for the tests that
            // follow.
            DeepLinkRouter.mainActivityAlive = false;
        }

        // Null means no activity was started at all: without a user_id there is no room to open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkOfAnotherTypeOnlyOpensTheLauncher() {
        // type=topup is not a room link. It is expected to give a plain launcher start: no
        // fast-enter flag and no link data.
        Intent next = open("pribevel://launch?type=topup");

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.CATEGORY_LAUNCHER, next.getCategories().iterator().next());
        assertFalse(next.getBooleanExtra("FAST_ENTER", false));
        assertNull(next.getData());
    }
}
