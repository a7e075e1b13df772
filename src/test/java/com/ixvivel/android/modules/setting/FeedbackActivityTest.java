/*
 * Tests two feedback screens. FeedbackActivity's title bar Send checks first for a chosen
 * category, then for a text. FeedbackDetailActivity takes its category from the CATEGORY extra.
 * Each test signs up a new user by phone, fills the form, sends, and waits for the screen to
 * finish or to show its success layout. It then finds the entry that user sent in the server's
 * account.feedback list and checks its remark, category and contact. The session's user is cleared
 * after each test.
 */
package com.ixvivel.android.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixvivel.android.modules.setting.push_notice.PushNoticeListActivityTest.shown;
import static start.TestSession.await;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.setting.feedback.FeedbackDetailActivity;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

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

/** Feedback needs a category and a text; then it reaches the stand-in with both and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FeedbackActivityTest {

    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsSentWithItsCategory() throws InterruptedException {
        PhoneSignupTest.signUp("0366667777", "Critic");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TitleBar bar = activity.findViewById(R.id.nn_title_bar);
        bar.getRightActionTextView().performClick();
        // With nothing chosen, Send is refused for the missing category first. After category 3 is
        // chosen, the refusal moves on to the empty text, so the checks run in that order.
        assertEquals(activity.getString(R.string.feedback_please_select_catagory), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.category3_layout).performClick();
        bar.getRightActionTextView().performClick();
        assertEquals(activity.getString(R.string.feedback_suggestion_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.suggestion_edit)).setText("Top-up took an hour");
        ((EditText) activity.findViewById(R.id.mail_edit)).setText("critic@example.com");
        bar.getRightActionTextView().performClick();
        // The activity finishes only after the send succeeds, so waiting on isFinishing ensures
        // the success toast and the server entry are present.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        // Scans the whole list and keeps the last entry whose user_id, compared as a string, is
        // this user's. Entries from other tests' users are passed over.
        for (JsonObject one : (List<JsonObject>) StandInApplication.server.memory.get("account.feedback")) {
            if (one.get("user_id").getAsString().equals(String.valueOf(UserSession.getUserId()))) sent = one;
        }
        assertEquals("Top-up took an hour", sent.get("remark").getAsString());
        // The category sent is the feedback_about_topup text, so category3_layout maps to the
        // top-up category.
        assertEquals(activity.getString(R.string.feedback_about_topup), sent.get("category").getAsString());
        assertEquals("critic@example.com", sent.get("contact").getAsString());
    }

    /** The wallet's feedback form: its Send shows only with a text (empty is refused), then the text reaches the stand-in. */
    @Test
    @SuppressWarnings("unchecked")
    public void walletFeedbackIsSent() throws InterruptedException {
        PhoneSignupTest.signUp("0366667778", "Payee");
        FeedbackDetailActivity activity = Robolectric.buildActivity(FeedbackDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailActivity.class).putExtra("CATEGORY", "About_withdraw")).setup().get();
        View send = activity.findViewById(R.id.tv_right_action_text);
        // Send is not shown before any text is typed, yet a tap on it still runs the empty-text
        // check.
        assertFalse(shown(send));
        send.performClick();
        assertEquals(activity.getString(R.string.feedback_suggestion_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback_input)).setText("My withdrawal is late");
        // Typing a text is enough to make Send show.
        assertTrue(shown(send));
        send.performClick();
        // This screen does not close on success. It shows ly_feedback_submit_success_layout, which
        // the test waits for before reading the server.
        await(() -> activity.findViewById(R.id.ly_feedback_submit_success_layout).isShown());
        JsonObject sent = null;
        for (JsonObject one : (List<JsonObject>) StandInApplication.server.memory.get("account.feedback")) {
            if (one.get("user_id").getAsString().equals(String.valueOf(UserSession.getUserId()))) sent = one;
        }
        assertEquals("My withdrawal is late", sent.get("remark").getAsString());
        // The CATEGORY extra reaches the server unchanged as the category.
        assertEquals("About_withdraw", sent.get("category").getAsString());
    }
}
