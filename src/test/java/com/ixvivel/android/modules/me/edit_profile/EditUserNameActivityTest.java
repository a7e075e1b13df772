/*
 * Opens EditUserNameActivity with the current name in the intent and saves twice. " ab " is
 * refused with a toast. "Second  Name" is sent to the server, stored as "Second Name", and
 * returned to the caller in the result intent's "TITLE_KEY" extra.
 */
package com.ixvivel.android.modules.me.edit_profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;

/** The signed-in user renames themselves; a name under three characters is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditUserNameActivityTest {

    @After
    public void signOut() {
        // Clears the session so the next test starts signed out.
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void renameReachesTheServerAndShortNameIsRefused() throws InterruptedException {
        PhoneSignupTest.signUp("0311112222", "First");
        // The screen starts from the name passed in "intent_user_name".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserNameActivity.class)
                .putExtra("intent_user_name", "First");
        EditUserNameActivity activity = Robolectric.buildActivity(EditUserNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.title_edit);
        // the title bar names its save action
        assertEquals("Save", ((android.widget.TextView) activity.findViewById(R.id.tv_right_action_text)).getText().toString());
        // " ab " is 4 characters raw but 2 once trimmed, so the refusal shows that the length is
        // checked after trimming.
        name.setText(" ab ");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        assertEquals(activity.getString(R.string.login_username_is_too_short), ShadowToast.getTextOfLatestToast());

        // The double space between the words must be sent as one, since both the server and the
        // result hold "Second Name".
        name.setText("Second  Name");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        // The screen finishes only after a successful save; the wait ends there.
        await(activity::isFinishing);
        JsonObject user = ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 0311112222");
        assertEquals("Second Name", user.get("loginname").getAsString());
        assertEquals("Second Name", shadowOf(activity).getResultIntent().getStringExtra("TITLE_KEY"));
    }
}
