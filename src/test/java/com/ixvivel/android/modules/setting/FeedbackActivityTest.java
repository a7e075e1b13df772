package com.ixvivel.android.modules.setting;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals(activity.getString(R.string.feedback_please_select_catagory), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.category3_layout).performClick();
        bar.getRightActionTextView().performClick();
        assertEquals(activity.getString(R.string.feedback_suggestion_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.suggestion_edit)).setText("Top-up took an hour");
        ((EditText) activity.findViewById(R.id.mail_edit)).setText("critic@example.com");
        bar.getRightActionTextView().performClick();
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        for (JsonObject one : (List<JsonObject>) StandInApplication.server.memory.get("account.feedback")) {
            if (one.get("user_id").getAsString().equals(String.valueOf(UserSession.getUserId()))) sent = one;
        }
        assertEquals("Top-up took an hour", sent.get("remark").getAsString());
        assertEquals(activity.getString(R.string.feedback_about_topup), sent.get("category").getAsString());
        assertEquals("critic@example.com", sent.get("contact").getAsString());
    }
}
