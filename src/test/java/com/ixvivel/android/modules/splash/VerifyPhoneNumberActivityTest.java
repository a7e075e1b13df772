/*
 * Walks VerifyPhoneNumberActivity through its two steps. Sending a typed number asks the server
 * for a code and shows the step-two layout; confirming the typed code then finishes the activity
 * with a VerificationCodeInfo result. A fresh activity is built before each test, and the server's
 * memory map and the latest toast show what was sent and what came back.
 */
package com.ixvivel.android.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.android.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class VerifyPhoneNumberActivityTest {

    /**
     * Rebuilt by open() before every test, so no state carries over between tests.
     */
    private VerifyPhoneNumberActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aTypedNumberGetsACodeAndTheTypedCodeGoesBackToTheCaller() throws Exception {
        type(R.id.phonenumber_edittext, "0312345678");
        activity.findViewById(R.id.send_verified_next_next_btn).performClick();
        // The code request is asynchronous, so the second step only appears after the reply.
        await(() -> activity.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);

        // The server keys captchas by country code, a space and the number, so "81 0312345678" is
        // the key for this number with code 81.
        assertEquals("8765", ((Map<?, ?>) StandInApplication.server.memory.get("captchas")).get("81 0312345678"));
        // The displayed number has two spaces after "+81", unlike the server key above.
        assertEquals("+81  0312345678", ((TextView) activity.findViewById(R.id.mobile_text)).getText().toString());
        type(R.id.verification_code_edittext, "8765");
        activity.findViewById(R.id.verify_confirm_next_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VerificationCodeInfo info = (VerificationCodeInfo) shadowOf(activity).getResultIntent()
                .getParcelableExtra("verification_code_result_key");
        assertEquals("0312345678", info.getPhone());
        // The typed code is expected back unchanged in the encrypted-code field.
        assertEquals("8765", info.getEncryptedCode());
    }

    @Test
    public void anEmptyNumberCannotBeSentAndARefusedOneShowsTheServersMessage() throws Exception {
        // While the number field is empty, the send button starts disabled.
        assertFalse(activity.findViewById(R.id.send_verified_next_next_btn).isEnabled());

        // A 19-digit number is sent but refused, and the server's message comes back as a toast.
        type(R.id.phonenumber_edittext, "0312345678901234567");
        activity.findViewById(R.id.send_verified_next_next_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid phone number: +81 0312345678901234567", ShadowToast.getTextOfLatestToast());
        // After a refusal the first step stays on screen, so the number can be corrected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1_layout).getVisibility());
    }

    @Test
    public void theNextButtonsTextIsCentredOnItsFaceAboveTheShadow() {
        View next = activity.findViewById(R.id.send_verified_next_next_btn);
        // Converted to whole pixels for the current density, so it can be compared directly with
        // the padding values.
        int shadow = activity.getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);

        // the face ends a shadow's height above the bottom edge, so only the bottom padding holds the shadow
        assertEquals(next.getPaddingTop() + shadow, next.getPaddingBottom());
    }
}
