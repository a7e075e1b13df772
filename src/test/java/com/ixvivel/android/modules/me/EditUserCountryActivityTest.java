/*
 * Signs up a user, opens EditUserCountryActivity, and waits for the country list grouped under
 * initial headers. The test filters the list with a search and clears it again. It then picks the
 * row at position 3 and confirms. The user's country must become "Japan" both in the session and
 * in the server's stored account, and SplashActivity must be started next.
 */
package com.ixvivel.android.modules.me;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.splash.SplashActivity;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;
import start.TestSession;

/** The countries come from the dispatcher, grouped by initial; a search keeps the matches; a pick moves the user there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditUserCountryActivityTest {

    /**
     * Clears the session so the next test starts with no signed-in user.
     */
    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedCountryBecomesTheUsersAndTheAppRestarts() throws InterruptedException {
        PhoneSignupTest.signUp("0355550001", "Traveller");
        EditUserCountryActivity edit = Robolectric.buildActivity(EditUserCountryActivity.class).setup().get();
        RecyclerView list = edit.findViewById(R.id.rv_country_list);
        // The list's texts are joined with ";" and include the headers, so it begins with header
        // I, Indonesia, header J, 日本, then header T.
        TestSession.await(() -> TestSession.texts(edit.findViewById(R.id.rv_country_list)).startsWith("I;Indonesia;J;日本;T;"));

        ((EditText) edit.findViewById(R.id.et_search_country_edit)).setText("台");
        // The search leaves a single match and no header row.
        TestSession.await(() -> "台灣;".equals(TestSession.texts(edit.findViewById(R.id.rv_country_list))));
        ((EditText) edit.findViewById(R.id.et_search_country_edit)).setText("");
        // Clearing the search restores the full list; the wait ends once position 3 has a laid-out
        // view holder again.
        TestSession.await(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Position 3 is the entry under header J (0 I, 1 Indonesia, 2 J, 3 日本).
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();

        // The confirmed pick is expected to set the session's country to "Japan".
        TestSession.await(() -> "Japan".equals(UserSession.getCountry()));
        Map<String, JsonObject> users = (Map<String, JsonObject>) StandInApplication.server.memory.get("account.users");
        // The stored account also holds the new country under the key that signUp's number was
        // saved with.
        assertEquals("Japan", users.get("+81 0355550001").get("country").getAsString());
        // The next started activity is SplashActivity, so the app restarts after the change.
        assertEquals(SplashActivity.class.getName(), PhoneSignupTest.next().getComponent().getClassName());
    }
}
