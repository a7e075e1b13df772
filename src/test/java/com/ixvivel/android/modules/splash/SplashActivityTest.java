/*
 * Launches SplashActivity with different intents and checks which activity it starts next and
 * which extras it passes on. The start helper waits for the launch, which happens asynchronously.
 * The first test also reads the request log of StandInApplication.server to see which calls the
 * start made.
 */
package com.ixvivel.android.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.net.Uri;

import com.ixvivel.android.modules.like_tag.LikeTagActivity;
import com.ixvivel.android.modules.main.MainActivity;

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

    /**
     * Polls until the application records a started activity, because the launch follows network
     * work. peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then
     * removes and returns it.
     */
    private static Intent start(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theStartAsksForTheServersAndTheGuestLoginThenRoutesToTheLikeTagScreen() throws Exception {
        Intent next = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        // Log entries are "METHOD path" strings, so these checks confirm that both calls were made
        // but not their order.
        assertTrue(StandInApplication.server.log.contains("POST /serverListV2"));
        assertTrue(StandInApplication.server.log.contains("GET /nonolive/appserv/guest/init"));
        assertEquals(LikeTagActivity.class.getName(), next.getComponent().getClassName());
        // the interest options it hands on show each game's name
        com.ixvivel.android.modules.like_tag.LikeTagEntity tags = next.getParcelableExtra("LikeTagEntity");
        assertEquals("Puzzle", tags.options.get(0).getLocalName());
    }

    @Test
    public void aFastEnterFromALinkGoesOnToTheMainScreenWithTheLink() throws Exception {
        // The link URI and the FAST_ENTER extras are the inputs under test, and they send the user
        // to MainActivity instead of the interest screen.
        Intent next = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setData(Uri.parse("pribevel://launch?type=room&user_id=42"))
                .putExtra("FAST_ENTER", true).putExtra("FAST_ENTER_FROM", "LINK"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LINK", next.getStringExtra("FAST_ENTER_FROM"));
        // The data URI goes along with the forwarded intent, so its user_id query parameter still
        // reads "42".
        assertEquals("42", next.getData().getQueryParameter("user_id"));
    }
}
