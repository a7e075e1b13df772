/*
 * Opens MsgVideoSettingActivity on page type 1, clicks its toggles and reads the settings the
 * server stored in its pushConfigs map, keyed by the user id as a string. Each test signs in its
 * own user so their entries do not mix, and signOut runs after each.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The video comment messages setting: turning the messages off closes them and their push at the server and hides the push row; turning the push back on opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MsgVideoSettingActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void turningCommentMessagesOffClosesThemAndTheirPush() throws Exception {
        signIn(7700);
        // PAGE_TYPE 1 is the page whose toggles write the close_video_comment_ keys checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgVideoSettingActivity.class).putExtra("PAGE_TYPE", 1);
        MsgVideoSettingActivity activity = Robolectric.buildActivity(MsgVideoSettingActivity.class, intent).setup().get();
        // A new user starts with the comment messages on.
        assertTrue(activity.readPointToggle.isChecked());

        activity.readPointToggle.performClick();
        // The map is shared with the server, so it is read live inside the waits below.
        Map<String, JsonObject> configs = (Map<String, JsonObject>) StandInApplication.server.memory.get("pushConfigs");
        // The wait covers both the server entry and the hidden push row, since the request and the
        // UI update finish asynchronously.
        await(() -> configs.containsKey("7700") && configs.get("7700").has("close_video_comment_msg")
                && configs.get("7700").get("close_video_comment_msg").getAsInt() == 1
                && activity.pushSetLayout.getVisibility() == View.GONE);
        assertEquals(1, configs.get("7700").get("close_video_comment_msg").getAsInt());
        // One click on the messages toggle also closes their push at the server.
        assertEquals(1, configs.get("7700").get("close_video_comment_push").getAsInt());
        assertFalse(activity.readPointToggle.isChecked());
        assertEquals(View.GONE, activity.pushSetLayout.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void turningCommentPushBackOnOpensItAtTheServer() throws Exception {
        signIn(7701);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgVideoSettingActivity.class).putExtra("PAGE_TYPE", 1);
        MsgVideoSettingActivity activity = Robolectric.buildActivity(MsgVideoSettingActivity.class, intent).setup().get();
        Map<String, JsonObject> configs = (Map<String, JsonObject>) StandInApplication.server.memory.get("pushConfigs");

        // The push toggle starts on: the first click closes the push, setting
        // close_video_comment_push to 1.
        activity.pushToggle.performClick();
        await(() -> configs.containsKey("7701") && configs.get("7701").has("close_video_comment_push")
                && configs.get("7701").get("close_video_comment_push").getAsInt() == 1);
        // The second click reopens it, the value going back to 0 and the toggle checked again.
        activity.pushToggle.performClick();
        await(() -> configs.get("7701").get("close_video_comment_push").getAsInt() == 0);
        assertTrue(activity.pushToggle.isChecked());
    }
}
