/*
 * Checks the signed-in user's screens, MeActivity and HostCenterActivity, against the server held
 * by StandInApplication. Before each test a session for user 43210 named Aiko is opened, and it is
 * closed after. The tests cover the name and ID shown on the me screen, recreation keeping a
 * single MeFragmentV2, the task entry opening the server's task page for this user, and the
 * playbacks entry showing once the user has gone live.
 */
package com.ixvivel.android.modules.main.me.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvivel.android.modules.webview.BrowserActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        // The object signIn returns is given the name that the screens are later expected to show.
        signIn(43210).loginname = "Aiko";
    }

    @After
    public void logOut() {
        // Ends the session so the next test does not start signed in as 43210.
        signOut();
    }

    @Test
    public void theMeScreenShowsTheSignedInUser() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();

        assertNotNull(waitForText(me.getWindow().getDecorView(), "Aiko"));
        // The ID line is built from the signed-in user id passed to signIn.
        assertNotNull(waitForText(me.getWindow().getDecorView(), "ID: 43210"));
    }

    @Test
    public void theMeScreenTurnedStillHoldsOneMePage() throws Exception {
        // recreate() tears the activity down and rebuilds it as a configuration change would, with
        // its saved fragments restored.
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().recreate().get();

        // Exactly one MeFragmentV2 must remain, so the restored fragment is not joined by a
        // second, freshly added one.
        long pages = me.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragmentV2).count();
        assertEquals(1, pages);
        assertNotNull(waitForText(me.getWindow().getDecorView(), "Aiko"));
    }

    @Test
    public void aHostsTasksOpenAsTheServersPageForThatHost() throws Exception {
        HostCenterActivity center = Robolectric.buildActivity(HostCenterActivity.class).setup().get();
        View tasks = waitForText(center.getWindow().getDecorView(), "My tasks");
        // Climbs from the label to the first ancestor with a click listener, which is the tappable
        // entry.
        while (!tasks.hasOnClickListeners()) {
            tasks = (View) tasks.getParent();
        }
        tasks.performClick();
        // Runs the posted work so the started BrowserActivity intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The URL joins the server base, the task page path and the signed-in user_id of 43210.
        assertEquals(StandInApplication.server.baseUrl() + "/views/host_task.html?user_id=43210", page.getStringExtra("NONOLIVE_BROWSER_URL"));
    }

    @Test
    public void aHostWhoWentLiveFindsMyPlaybacksInTheHostCenter() throws Exception {
        // Calls the server's live start route for user 43210 directly, before the host center is
        // built, so the screen finds a host who has gone live.
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/startV2?__user_id=43210&user_id=43210").openStream().close();
        HostCenterActivity center = Robolectric.buildActivity(HostCenterActivity.class).setup().get();

        assertNotNull(waitForText(center.getWindow().getDecorView(), center.getString(R.string.playbacks_my_playbacks)));
    }
}
