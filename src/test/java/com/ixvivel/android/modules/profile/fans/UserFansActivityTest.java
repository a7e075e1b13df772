/*
 * Checks that UserFansActivity, opened for another user, lists that user's fans as the server
 * keeps them. The test signs up a viewer and makes 92002 follow 92001. UserFansActivity.start
 * builds its intent from a plain host activity, and PhoneSignupTest.next hands that intent back to
 * build the screen. The test then waits for "User92002" in the list. The session's user is cleared
 * after each test.
 */
package com.ixvivel.android.modules.profile.fans;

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

/** Another user's fans, as their profile opens it, shows the users the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class UserFansActivityTest {

    @After
    public void noUser() {
        UserSession.currentUser = null;
    }

    @Test
    public void listsTheUsers() throws InterruptedException {
        PhoneSignupTest.signUp("0355556666", "Viewer");
        FansActivityTest.follow(92002, 92001);
        UserFansActivity.start(Robolectric.setupActivity(android.app.Activity.class), 92001, "User" + 92001);
        Intent intent = PhoneSignupTest.next();
        UserFansActivity activity = Robolectric.buildActivity(UserFansActivity.class, intent).setup().get();
        await(() -> texts(activity.findViewById(R.id.rv_fans_list)).contains("User" + 92002));
    }
}
