package com.ixvivel.android.modules.setting.account;

import static org.junit.Assert.assertEquals;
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

import app.util.CommonUtils;
import app.session.UserSession;
import start.StandInApplication;

/** Changing the password: the old one is checked first (a wrong one shows the server's message). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChangePwd1ActivityTest {

    @After
    public void signOut() {
        // Clears the shared static session so the next test does not inherit this signed-in user.
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oldPasswordCheckedThenNewOneStored() throws InterruptedException {
        PhoneSignupTest.signUp("0333334444", "Changer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwd1Activity.class)
                .putExtra("login_user_phone", "0333334444").putExtra("login_user_phone_region", "81");
        ChangePwd1Activity first = Robolectric.buildActivity(ChangePwd1Activity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.et_password_input)).setText("not-mine");
        first.findViewById(R.id.tv_next).performClick();
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the main looper run a second's worth of queued work before the retry tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) first.findViewById(R.id.et_password_input)).setText(" secret123 ");
        first.findViewById(R.id.tv_next).performClick();
        intent = PhoneSignupTest.next();

        ChangePwd2Activity second = Robolectric.buildActivity(ChangePwd2Activity.class, intent).setup().get();
        ((EditText) second.findViewById(R.id.et_password_input)).setText("newsecret");
        second.findViewById(R.id.tv_next).performClick();
        await(second::isFinishing);
        JsonObject user = ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 0333334444");
        assertEquals(CommonUtils.md5(CommonUtils.md5("newsecret")), user.get("pass").getAsString());
    }
}
