/*
 * Follows one round trip between two screens. The go-live screen shows portrait pushing as off, a
 * click opens the edit screen, and its toggle is flipped. The edit screen's result is then
 * delivered back by hand, and the detail text must read as on. Sign-out runs after each test so
 * the next one starts with no user.
 */
package com.ixvivel.android.modules.gamelive.golive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditPortraitPusherActivityTest {

    @After
    public void signOut() {
        TestSession.signOut();
    }

    @Test
    public void portraitPushingSwitchedOnShowsOnTheGoLiveScreen() throws InterruptedException {
        // Host 4841 is signed in before the screen opens, since the go-live screen reads the
        // signed-in user.
        TestSession.signIn(4841);
        GameGoLiveActivity goLive = Robolectric.buildActivity(GameGoLiveActivity.class).setup().get();
        TextView detail = goLive.findViewById(R.id.tv_portrait_pusher_detail);
        assertEquals(goLive.getString(R.string.switch_close), detail.getText().toString());

        goLive.findViewById(R.id.rl_portrait_pusher).performClick();
        // The click is expected to start the edit screen. That same intent is later passed as the
        // request the result answers.
        Intent edit = shadowOf(goLive).getNextStartedActivity();
        ActivityController<EditPortraitPusherActivity> controller = Robolectric.buildActivity(EditPortraitPusherActivity.class, edit).setup();
        controller.get().findViewById(R.id.portrait_pusher_toggle).performClick();
        controller.get().finish();
        // Robolectric does not forward results between activities by itself, so the edit screen's
        // result intent is handed to the go-live screen here.
        shadowOf(goLive).receiveResult(edit, Activity.RESULT_OK, shadowOf(controller.get()).getResultIntent());
        assertEquals(goLive.getString(R.string.switch_open), detail.getText().toString());
    }
}
