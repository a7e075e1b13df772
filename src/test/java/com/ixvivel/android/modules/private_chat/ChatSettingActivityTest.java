/*
 * Signs in a fresh user for each test, opens ChatSettingActivity and waits for its config to load.
 * The first test flips the stranger-limit switch and picks a level in the wheel dialog. It then
 * checks the server's chat.config entry, the activity's own config and the row's label. The second
 * test stores a config that forbids setting a level before the activity opens, and checks that the
 * level row is hidden.
 */
package com.ixvivel.android.modules.private_chat;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The private chat settings: limiting strangers and the greeting level are kept at the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatSettingActivityTest {
    /**
     * Static and incremented by each test, so no two tests share a user id or the config stored
     * for it.
     */
    private static int nextUser = 7811;

    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void strangerLimitAndGreetingLevelAreSaved() throws Exception {
        int me = nextUser++;
        signIn(me);
        ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class).setup().get();
        await(() -> activity.config != null);
        // Held by reference and polled below for the saved values.
        JsonObject config = ((Map<Integer, JsonObject>) StandInApplication.server.memory.get("chat.config")).get(me);

        // The switch is the row's third child, index 2.
        Switch limit = (Switch) activity.limitStranger.getChildAt(2);
        limit.setPressed(true); // as a finger's tap leaves it while the click runs
        limit.performClick();
        // Waits on both the server's value and the success layout, so the check covers the whole
        // save and not just the switch's state.
        await(() -> config.get("greet_limit").getAsInt() == 1 && activity.mSuccessLayout.getVisibility() == View.VISIBLE);
        assertTrue(limit.isChecked());

        activity.notifyLevel.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(4);
        picker.findViewById(R.id.tv_finish).performClick();
        await(() -> config.get("greet_level_limit").getAsInt() == 81 && activity.config.greet_level_limit == 81);
        assertEquals("\u2265 Lv.81", ((TextView) activity.notifyLevel.getChildAt(1)).getText().toString());
    }

    /** The server does not let this user set a greeting level: the level row stays hidden. */
    @Test
    @SuppressWarnings("unchecked")
    public void theGreetingLevelRowIsHiddenWhenTheServerDoesNotAllowIt() throws Exception {
        int me = nextUser++;
        signIn(me);
        JsonObject config = new JsonObject();
        config.addProperty("can_set_greet_level", 0);
        config.addProperty("greet_level_limit", 0);
        config.addProperty("greet_limit", 0);
        ((Map<Integer, JsonObject>) StandInApplication.server.memory.computeIfAbsent("chat.config",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(me, config);
        ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class).setup().get();
        await(() -> activity.config != null);
        assertEquals(View.GONE, activity.notifyLevel.getVisibility());
    }
}
