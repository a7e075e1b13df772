package com.ixvivel.android.modules.setting.nono_switch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;
import start.TestSession;

/** The switches kept at the server: who sees the user's lists, and whether their lives are recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class SettingSwitchActivityTest {

    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    private static SettingSwitchActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingSwitchActivity.class).putExtra("fragmentType", type);
        return Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static JsonObject me(String phone) {
        // The key is "+81 " plus the number, for example "+81 0388880001"; the result is null if
        // there is no such account.
        return ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 " + phone);
    }

    @Test
    public void aHiddenFollowingListStaysHidden() throws InterruptedException {
        PhoneSignupTest.signUp("0388880001", "Private");
        SettingSwitchActivity first = open(13);
        ToggleButton following = first.findViewById(R.id.follow_toggle);
        following.performClick();
        // The field is absent until the server handles the tap, so its appearance shows the
        // request arrived.
        TestSession.await(() -> me("0388880001").has("follow_list_visible"));
        assertEquals(0, me("0388880001").get("follow_list_visible").getAsInt());
        // Only the following toggle was tapped, so the fans list is still stored as visible (1).
        assertEquals(1, me("0388880001").get("fans_list_visible").getAsInt());

        // Changing the server's record directly shows whether a newly opened screen takes its
        // state from the server rather than from the first screen.
        me("0388880001").addProperty("fans_list_visible", 0);
        SettingSwitchActivity again = open(13);
        TestSession.await(() -> !((ToggleButton) again.findViewById(R.id.fans_toggle)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.follow_toggle)).isChecked());
    }

    @Test
    public void recordingIsTurnedOff() throws InterruptedException {
        PhoneSignupTest.signUp("0388880002", "Camera shy");
        SettingSwitchActivity record = open(11);
        ToggleButton toggle = record.findViewById(R.id.switch_toggle);
        TestSession.await(toggle::isChecked);
        toggle.performClick();
        TestSession.await(() -> me("0388880002").has("record_status"));
        assertEquals(1, me("0388880002").get("record_status").getAsInt());
    }
}
