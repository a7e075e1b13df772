/*
 * Checks MyMomentActivity against the moment list held by the server's VideoRoutes. One test adds
 * two moments authored by the new user and expects exactly two items in the grid. The other signs
 * up a user with none and expects the empty text. The screen's controller is kept so it can be
 * destroyed after each test.
 */
package com.ixvivel.android.modules.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.UserSession;
import standin.VideoRoutes;
import start.StandInApplication;
import start.TestSession;

/** The user's own moments fill the grid; a user without any is told so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MyMomentActivityTest {

    private org.robolectric.android.controller.ActivityController<MyMomentActivity> screen;

    /** The screen hears every moment list posted on the app's bus: close it, so the next test's lists are its own. */
    @After
    public void signOut() {
        screen.destroy();
        UserSession.currentUser = null;
    }

    @Test
    public void ownMomentsAreListed() throws InterruptedException {
        PhoneSignupTest.signUp("0355550002", "Dancer");
        // Copies the first server moment as a template, gives each copy its own v_id and the
        // current user as author, and appends it. deepCopy leaves the template unchanged.
        for (String id : new String[]{"me1", "me2"}) {
            JsonObject moment = VideoRoutes.moments(StandInApplication.server).get(0).deepCopy();
            moment.addProperty("v_id", id);
            moment.addProperty("author_id", UserSession.getUserId());
            VideoRoutes.moments(StandInApplication.server).add(moment);
        }
        // Assigns the controller to screen and takes its activity in one step.
        MyMomentActivity moments = (screen = Robolectric.buildActivity(MyMomentActivity.class).setup()).get();
        RecyclerView grid = moments.findViewById(R.id.recyclerview);
        // Exactly 2, so the other moments in the server list, which have other authors, must not
        // be counted.
        TestSession.await(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void noMomentsSaysSo() throws InterruptedException {
        PhoneSignupTest.signUp("0355550003", "Shy");
        MyMomentActivity moments = (screen = Robolectric.buildActivity(MyMomentActivity.class).setup()).get();
        // Checks for null first, since empty_text may not exist until the empty state appears.
        TestSession.await(() -> moments.findViewById(R.id.empty_text) != null && moments.findViewById(R.id.empty_text).isShown());
        // The empty state shows the moment_no_video text.
        assertEquals(moments.getString(R.string.moment_no_video), ((TextView) moments.findViewById(R.id.empty_text)).getText().toString());
    }
}
