/*
 * Tests ReportActivity's Send, which refuses an empty text, then an empty mail, and otherwise
 * sends the report and finishes. The test signs up a user and opens the screen with an empty
 * FEEDBACK_KEY extra. It triggers each refusal in turn, then fills both fields and waits for the
 * activity to finish. It finds this user's entry in account.feedback and checks its category and
 * contact.
 */
package com.ixvivel.android.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixvivel.android.modules.setting.push_notice.PushNoticeListActivityTest.shown;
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

import java.util.List;

import app.session.UserSession;
import start.StandInApplication;

/** A ban report needs a text and a mail; then it reaches the stand-in as a "ban" report and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ReportActivityTest {

    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportIsSent() throws InterruptedException {
        PhoneSignupTest.signUp("0399990000", "Banned");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("FEEDBACK_KEY", "")).setup().get();
        // Unlike the wallet feedback form, Send is shown from the start, and both checks happen on
        // the tap: the text first, then the mail.
        assertTrue(shown(activity.findViewById(R.id.tv_right_action_text)));
        activity.findViewById(R.id.tv_right_action_text).performClick();
        assertEquals(activity.getString(R.string.report_suggestion_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.suggestion_edit)).setText("I was banned by mistake");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        assertEquals(activity.getString(R.string.report_email_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.mail_edit)).setText("banned@example.com");
        activity.findViewById(R.id.tv_right_action_text).performClick();
        // The success toast is read only after the activity is finishing, since the form closes
        // once the report has been sent.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        // Keeps the last entry whose user_id matches this user's, so reports from other users are
        // skipped.
        for (JsonObject one : (List<JsonObject>) StandInApplication.server.memory.get("account.feedback")) {
            if (one.get("user_id").getAsString().equals(String.valueOf(UserSession.getUserId()))) sent = one;
        }
        assertEquals("ban", sent.get("category").getAsString());
        assertEquals("banned@example.com", sent.get("contact").getAsString());
    }
}
