/*
 * Checks that UserFollowActivity, opened for another user, lists the users that user follows as
 * the server keeps them. The test signs up a viewer and makes 92011 follow 92012.
 * UserFollowActivity.start builds its intent from a plain host activity, and PhoneSignupTest.next
 * hands that intent back to build the screen. The test then waits for "User92012" in the list. The
 * session's user is cleared after each test.
 */
package com.ixvivel.android.modules.profile.following;

import static start.TestSession.await;
import static start.TestSession.texts;
import android.content.Intent;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.me.FansActivityTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.UserSession;
import start.StandInApplication;

/** Another user's followed users, as their profile opens it, shows the users the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class UserFollowActivityTest {

    @After
    public void noUser() {
        UserSession.currentUser = null;
    }

    @Test
    public void listsTheUsers() throws InterruptedException {
        PhoneSignupTest.signUp("0355557777", "Viewer");
        FansActivityTest.follow(92011, 92012);
        UserFollowActivity.start(Robolectric.setupActivity(android.app.Activity.class), 92011, "User" + 92011);
        Intent intent = PhoneSignupTest.next();
        UserFollowActivity activity = Robolectric.buildActivity(UserFollowActivity.class, intent).setup().get();
        await(() -> texts(activity.findViewById(R.id.recyclerview)).contains("User" + 92012));
    }
}
