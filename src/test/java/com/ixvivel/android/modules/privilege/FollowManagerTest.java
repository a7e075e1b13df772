/*
 * Follows user 1001 while no one is signed in, then signs up through PhoneSignupTest's helpers. It
 * checks that the server's liveroom.follows map gives the new user exactly that one follow.
 */
package com.ixvivel.android.modules.privilege;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.main.MainActivity;
import com.pribevel.base.protocol.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import app.session.UserSession;
import start.StandInApplication;
import start.TestSession;

/** A guest's follow, kept on the phone, becomes the new user's at sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FollowManagerTest {

    @After
    public void logOut() {
        TestSession.signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGuestsFollowSurvivesSignUp() throws Exception {
        // Waits for the app's InitTaskQueue to finish before any screen opens.
        await(() -> com.ixvivel.android.common.helper.image.InitTaskQueue.getInstance().isDone());
        PhoneSignupTest.pointAtStandIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserEntity host = new UserEntity();
        host.user_id = 1001;
        host.loginname = "User1001";
        FollowManager.getInstance().followUser(main, host, "", "");

        PhoneSignupTest.signUp("0311112222", "Newcomer");

        Map<Integer, Set<Integer>> follows = (Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("liveroom.follows");
        // The new user's id is read from UserSession after sign-up; the follow reaches the server
        // some time later, hence the await.
        await(() -> follows.containsKey(UserSession.getUserId()));
        // Set.of(1001) demands exactly that one entry, so any extra follow fails the test.
        assertEquals(Set.of(1001), follows.get(UserSession.getUserId()));
    }
}
