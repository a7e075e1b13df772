/*
 * Tests binding a phone number to an account across three screens. AddPhoneVerifyActivity takes
 * the number, AddCaptchaVerifyActivity checks the code sent to it, and AddPhoneActivity sets a
 * password. Each screen is built from the intent the previous one started. The main test logs in
 * through thirdPartyLogin, walks the three screens including one refused code, and checks the
 * success toast and the account.users entry for the number. The second test shows that a number
 * already bound is refused at the first screen. The session's user is cleared after each test.
 */
package com.ixvivel.android.modules.setting.account;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.protocols.UserProtocol;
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
import app.util.CommonUtils;
import start.StandInApplication;
import start.TestSession;

/** A user signed in through a sign-in service binds a phone: the number, the code sent to it (a wrong one is refused), a password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AddPhoneVerifyActivityTest {

    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    /**
     * Builds a fresh verify screen, types the number and taps Next. Callers then read the started
     * intent or the toast.
     */
    private static AddPhoneVerifyActivity typed(String phone) {
        AddPhoneVerifyActivity verify = Robolectric.buildActivity(AddPhoneVerifyActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.et_phone_input)).setText(phone);
        verify.findViewById(R.id.tv_next).performClick();
        return verify;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aServiceUserBindsAPhone() throws InterruptedException {
        // Waits until InitTaskQueue reports done before any login request is made.
        TestSession.await(() -> com.ixvivel.android.common.helper.image.InitTaskQueue.getInstance().isDone());
        PhoneSignupTest.pointAtStandIn();
        // Logs in through the third-party path with provider "line" and the name "Liner", then
        // waits until the session is logged in.
        new UserProtocol().thirdPartyLogin("line", "U93601", "tok", null, "Liner", "", "0", false, null, null);
        TestSession.await(UserSession::isLoggedIn);

        typed("0366660001");
        AddCaptchaVerifyActivity captcha = Robolectric.buildActivity(AddCaptchaVerifyActivity.class, PhoneSignupTest.next()).setup().get();
        captcha.findViewById(R.id.tv_send).performClick();
        // sendTimer is set once a code has been sent, so its presence marks the send as done
        // before a code is typed.
        TestSession.await(() -> captcha.sendTimer != null);
        ((EditText) captcha.findViewById(R.id.et_password_input)).setText("1111");
        captcha.findViewById(R.id.tv_next).performClick();
        // The server's refusal text is compared literally, not through a string resource.
        TestSession.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // Next takes one tap a second
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) captcha.findViewById(R.id.et_password_input)).setText("1000");
        // After one idle second, the code 1000 is accepted and the password screen's intent is
        // started.
        captcha.findViewById(R.id.tv_next).performClick();
        AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class, PhoneSignupTest.next()).setup().get();
        ((EditText) add.findViewById(R.id.et_password_input)).setText("secret123");
        add.findViewById(R.id.tv_next).performClick();
        TestSession.await(add::isFinishing);

        assertEquals(add.getString(R.string.account_bind_succ), ShadowToast.getTextOfLatestToast());
        // account.users is keyed by the number with a "+81 " prefix, and the entry must carry this
        // session's user id.
        JsonObject user = ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 0366660001");
        assertEquals(UserSession.getUserId(), user.get("user_id").getAsInt());
        // The password is stored as the MD5 of the MD5 of the typed text.
        assertEquals(CommonUtils.md5(CommonUtils.md5("secret123")), user.get("pass").getAsString());
    }

    @Test
    public void aNumberInUseIsRefused() throws InterruptedException {
        PhoneSignupTest.signUp("0366660002", "Owner");
        AddPhoneVerifyActivity verify = typed("0366660002");
        // The refusal arrives after the server answers, so the account_already_bind toast is
        // awaited rather than asserted at once.
        TestSession.await(() -> verify.getString(R.string.account_already_bind).equals(ShadowToast.getTextOfLatestToast()));
    }
}
