/*
 * Signs in user 7270 and loads the account through the balance screen. It then gives the account a
 * bound mobile both in the server's memory and in WithdrawAccountHolder. Opening
 * WithdrawSetPwdActivity must request a code for that number, stored in the captchas map under the
 * region and number joined by a space. The test then walks the code, password and confirm steps,
 * checking only the current one shows. It ends on the success step with the password stored as MD5
 * of MD5.
 */
package com.ixvivel.android.modules.withdraw;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.util.CommonUtils;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

/** Setting the withdraw password: the code sent to the bound mobile, the password twice, each step shown alone, then the success step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class WithdrawSetPwdActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePasswordIsSetStepByStep() throws Exception {
        signIn(7270);
        Robolectric.buildActivity(BalanceActivity.class).setup();
        // The account must exist in withdraw.accounts before its user_infos is edited below.
        await(() -> WithdrawAccountHolder.Holder.INSTANCE.getChannelInfoList() != null);
        // the mobile bound as BindMobileActivity leaves it
        JsonObject info = ((Map<Integer, JsonObject>) StandInApplication.server.memory.get("withdraw.accounts")).get(7270).getAsJsonObject("user_infos");
        info.addProperty("mobile", "0398765432");
        info.addProperty("mobile_region", "81");
        // Both the server copy and the holder get the same region and number, so the screen and
        // the server agree on where the code goes.
        WithdrawAccountHolder.Holder.INSTANCE.setUserMobile("81", "0398765432");

        WithdrawSetPwdActivity activity = Robolectric.buildActivity(WithdrawSetPwdActivity.class).setup().get();
        // The captcha key "81 0398765432" shows the code went to the bound region and number.
        await(() -> ((Map<String, String>) StandInApplication.server.memory.get("captchas")).containsKey("81 0398765432"));
        assertTrue(activity.codeEdittext.isShown());
        assertFalse(activity.passwordInputView.isShown());
        activity.codeEdittext.setText("2345");
        activity.verifyNextBtn.performClick();
        // The code step hides as soon as Next is tapped.
        assertFalse(activity.codeEdittext.isShown());
        shadowOf(Looper.getMainLooper()).idle(); // a tap lets the next one through once the frame is done
        activity.passwordInputView.setText("123456");
        activity.doneBtn.performClick();
        assertFalse(activity.passwordInputView.isShown());
        // Idles again before the next tap, as after the first step.
        shadowOf(Looper.getMainLooper()).idle();
        activity.ensurePasswordInputView.setText("123456");
        activity.ensureDoneBtn.performClick();
        await(() -> activity.successLayout.isShown());
        assertFalse(activity.ensurePasswordInputView.isShown());
        assertTrue(texts(activity.successLayout).contains(activity.getString(com.pribevel.android.R.string.cmm_success)));
        // The server keeps the password hashed twice with MD5, the same form WithdrawActivityTest
        // stores directly.
        assertEquals(CommonUtils.md5(CommonUtils.md5("123456")),
                ((Map<Integer, String>) StandInApplication.server.memory.get("withdraw.passwords")).get(7270));
    }
}
