/*
 * Walks a phone number through verification, registration with an SMS code, account setup, logout
 * and sign-in again, and provides helpers that other login tests reuse. next waits for and removes
 * the application's next started intent, pointAtStandIn aims DispatcherUrls at the test server,
 * verify returns the screen PhoneVerifyActivity leads to, and signUp registers a user directly
 * through UserProtocol. The verify step leads an unknown number to PhoneRegisterActivity and a
 * registered one to PhoneSigninActivity, and the test checks both.
 */
package com.ixvivel.android.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.modules.splash.SplashActivity;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.session.UserSession;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import start.StandInApplication;

/** A new user signs up with a phone and the stand-in's SMS code, logs out and logs in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PhoneSignupTest {

    public static Intent next() throws InterruptedException {
        // Peeking does not remove the intent, so polling with it does not lose the intent that the
        // next line removes and returns.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** DispatcherUrls keeps the first address read in this JVM; another test's own server may have set it. */
    public static void pointAtStandIn() {
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
    }

    /** PhoneVerifyActivity with the phone typed and Next clicked: the screen it leads to. */
    static Intent verify(String phone) throws InterruptedException {
        PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        type(verify, R.id.et_phone_input, phone);
        verify.findViewById(R.id.tv_next).performClick();
        // The intent is removed by next, so a second call waits for a later screen.
        return next();
    }

    /** A user (password secret123) signed up through UserProtocol with the stand-in's code; the session is theirs. */
    @SuppressWarnings("unchecked")
    public static void signUp(String phone, String name) throws InterruptedException {
        // the app's start restores the saved session on its own thread: sign up after it
        await(() -> com.ixvivel.android.common.helper.image.InitTaskQueue.getInstance().isDone());
        pointAtStandIn();
        // The code is the number's last four digits reversed; e.g. "0312345678" gives "5678",
        // which becomes "8765".
        String code = new StringBuilder(phone.substring(phone.length() - 4)).reverse().toString();
        ((java.util.Map<String, String>) StandInApplication.server.memory.get("captchas")).put("81 " + phone, code);
        // The password is sent as the MD5 of its MD5, so sign-ins with "secret123" must hash the
        // same way.
        String pass = app.util.CommonUtils.md5(app.util.CommonUtils.md5("secret123"));
        new UserProtocol().registerMobile(phone, pass, "81", name, "", "", "", code);
        // Registration is asynchronous; it is finished once the session's login name is the new
        // user's.
        await(() -> name.equals(UserSession.getLoginName()));
    }

    @After
    public void noUser() {
        UserSession.currentUser = null;
    }

    @Test
    public void signUpLogOutAndLogInAgain() throws InterruptedException {
        pointAtStandIn();
        Intent intent = verify("0312345678");
        assertEquals(PhoneRegisterActivity.class.getName(), intent.getComponent().getClassName());
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();
        register.findViewById(R.id.tv_send).performClick();
        // countDownTimer is set once the send click has gone through, so the code is entered only
        // after that.
        await(() -> register.countDownTimer != null);
        // On this screen the field with this id takes the SMS code; the wrong code "1111" must be
        // refused with a toast.
        type(register, R.id.et_password_input, "1111");
        register.findViewById(R.id.tv_next).performClick();
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(register, R.id.et_password_input, "8765");
        register.findViewById(R.id.tv_next).performClick();
        intent = next();
        PhoneSetAccountActivity account = Robolectric.buildActivity(PhoneSetAccountActivity.class, intent).setup().get();
        type(account, R.id.et_password_input, "secret123");
        account.findViewById(R.id.tv_next).performClick();
        // The account screen finishes once the password is set and the user is signed in.
        await(account::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        int userId = UserSession.getUserId();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout_item).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        assertFalse(UserSession.isLoggedIn());
        // Confirming logout ends the session and starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        intent = verify("0312345678");
        // The number is now registered, so verification leads to the sign-in screen instead of
        // registration.
        assertEquals(PhoneSigninActivity.class.getName(), intent.getComponent().getClassName());
        PhoneSigninActivity signin = Robolectric.buildActivity(PhoneSigninActivity.class, intent).setup().get();
        type(signin, R.id.et_password_input, "wrongpass");
        signin.findViewById(R.id.tv_next).performClick();
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(signin, R.id.et_password_input, "secret123");
        signin.findViewById(R.id.tv_next).performClick();
        await(UserSession::isLoggedIn);
        // Signing in again returns the same user id that sign-up created, and the sign-in screen
        // finishes.
        assertEquals(userId, UserSession.getUserId());
        assertTrue(signin.isFinishing());
    }
}
