/*
 * Signs up a user, opens EditProfileActivity and taps the bio row, then builds EditBioActivity
 * from the intent that tap started. A two-character bio is refused with a toast. A longer one
 * closes the screen and is stored in the server's account record, and the stored name stays
 * unchanged.
 */
package com.ixvivel.android.modules.me.edit_profile;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;

/** The bio, opened from the profile editor, is saved at the stand-in; one under four characters is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditBioActivityTest {

    @After
    public void signOut() {
        // Clears the session so the next test starts signed out.
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bioIsSavedAndAShortOneRefused() throws InterruptedException {
        PhoneSignupTest.signUp("0388889999", "Writer");
        // start() is called on a bare activity; the intent it fires is then taken with
        // PhoneSignupTest.next() to build the real profile screen.
        EditProfileActivity.start(Robolectric.setupActivity(android.app.Activity.class), UserSession.getCurrentUser());
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, PhoneSignupTest.next()).setup().get();
        // The tap starts EditBioActivity, whose intent is taken the same way.
        profile.findViewById(R.id.rl_bio).performClick();
        EditBioActivity bio = Robolectric.buildActivity(EditBioActivity.class, PhoneSignupTest.next()).setup().get();
        EditText text = bio.findViewById(R.id.title_edit);
        // "Hi" has 2 characters, under the minimum of four, so saving shows me_introduce_hint
        // instead.
        text.setText("Hi");
        bio.findViewById(R.id.tv_right_action_text).performClick();
        assertEquals(bio.getString(R.string.me_introduce_hint), ShadowToast.getTextOfLatestToast());

        text.setText("Live every Sunday");
        bio.findViewById(R.id.tv_right_action_text).performClick();
        // Once the save goes through, the screen finishes; the wait ends there.
        await(bio::isFinishing);
        JsonObject user = ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 0388889999");
        assertEquals("Live every Sunday", user.get("intro").getAsString());
        // The name is still "Writer", so saving the bio did not overwrite other fields.
        assertEquals("Writer", user.get("loginname").getAsString());
    }
}
