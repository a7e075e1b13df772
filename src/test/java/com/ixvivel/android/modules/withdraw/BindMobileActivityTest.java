/*
 * Signs in user 7260 and stores the country and code a phone sign-in would leave. It then opens
 * BindMobileActivity, which must prefill the region with 81. Next it enters a number and confirms
 * the dialog, then waits for step two to show the number. It enters the code 2345 and waits for
 * step three's success text. The last check reads the server's withdraw.accounts memory to see the
 * mobile saved on that user's account.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;

import com.google.gson.JsonObject;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.util.CommonUtils;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.click;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

/** Binding the withdraw account's mobile: the number, then the code sent to it, then the bound step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class BindMobileActivityTest {

    /**
     * Signs out after the test so the next test's user starts from a clean session.
     */
    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theNumberIsBoundWithTheCodeSentToIt() throws Exception {
        signIn(7260);
        // as a sign-in by phone leaves them
        CommonUtils.putPreference(RuntimeEnvironment.getApplication(), "LAST_SIGN_IN_COUNTRY", "Japan");
        CommonUtils.putPreference(RuntimeEnvironment.getApplication(), "LAST_SIGN_IN_COUNTRY_CODE", "81");
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // The region field takes the country code preference, 81, not the country name.
        assertEquals("81", activity.regionEdittext.getText().toString());
        activity.phonenumberEdittext.setText("0398765432");
        activity.bindNextBtn.performClick();
        // The next tap asks for confirmation in a dialog; its OK must be pressed before step two
        // appears.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cmm_ok));
        // Step two appears asynchronously, so the test waits for it rather than asserting at once.
        await(() -> activity.step2Layout.isShown());
        // The first argument is the failure message, so a miss prints the step's texts.
        assertTrue(texts(activity.step2Layout), texts(activity.step2Layout).contains("0398765432"));

        activity.codeEdittext.setText("2345");
        activity.bindDoneBtn.performClick();
        await(() -> activity.step3Layout.isShown());
        assertTrue(texts(activity.step3Layout).contains(activity.getString(R.string.withdraw_bind_mobile_success)));
        // The server memory maps user id to the account JSON; the bound number sits in
        // user_infos.mobile.
        JsonObject account = ((Map<Integer, JsonObject>) StandInApplication.server.memory.get("withdraw.accounts")).get(7260);
        assertEquals("0398765432", account.getAsJsonObject("user_infos").get("mobile").getAsString());
    }
}
