package com.ixvivel.android.modules.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** Moving the account to another phone: password, the new number, then the code sent to it (a wrong one is refused). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChangePhone1ActivityTest {

    @After
    public void signOut() {
        // UserSession.currentUser is a static shared by every test in the process; without this
        // reset the next test would start signed in as this user.
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void phoneChangesWithTheNewNumbersCode() throws InterruptedException {
        PhoneSignupTest.signUp("0377778888", "Mover");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhone1Activity.class)
                .putExtra("login_user_phone", "0377778888").putExtra("login_user_phone_region", "81");
        ChangePhone1Activity first = Robolectric.buildActivity(ChangePhone1Activity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.et_password_input)).setText("secret123");
        first.findViewById(R.id.tv_next).performClick();

        ChangePhone2Activity second = Robolectric.buildActivity(ChangePhone2Activity.class, PhoneSignupTest.next()).setup().get();
        ((EditText) second.findViewById(R.id.et_phone_input)).setText("0377779999");
        second.findViewById(R.id.tv_next).performClick();

        ChangePhone3Activity third = Robolectric.buildActivity(ChangePhone3Activity.class, PhoneSignupTest.next()).setup().get();
        third.findViewById(R.id.tv_send).performClick();
        // A non-null countDownTimer is taken as the sign that the send tap got its answer, so
        // codes are typed only after the send tap has been answered.
        await(() -> third.countDownTimer != null);
        ((EditText) third.findViewById(R.id.et_password_input)).setText("1111");
        third.findViewById(R.id.tv_next).performClick();
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main looper a second forward so the work queued by the refusal is done before
        // the retry tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) third.findViewById(R.id.et_password_input)).setText("9999");
        third.findViewById(R.id.tv_next).performClick();
        await(third::isFinishing);
        Map<String, JsonObject> users = (Map<String, JsonObject>) StandInApplication.server.memory.get("account.users");
        // Region 81 and number 0377779999 give the key "+81 0377779999"; the account sits there
        // with its login name kept, and the old number's key is gone.
        assertEquals("Mover", users.get("+81 0377779999").get("loginname").getAsString());
        assertTrue(!users.containsKey("+81 0377778888"));
    }
}
