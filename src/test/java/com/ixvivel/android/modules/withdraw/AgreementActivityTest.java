/*
 * Covers the withdraw terms screen, each test signing in a fresh user id and signing out
 * afterwards. In the first test, a user given 500 by a gift, with no agreement read, taps withdraw
 * on the balance screen and AgreementActivity opens. Agreeing records the read flag, and
 * confirming the following dialog starts BindMobileActivity and finishes the terms. The second
 * test opens the terms with KEY_FROM 0, where agreeing only finishes and starts nothing.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** A first withdrawal without a bound mobile: the withdraw terms come first; agreeing to them leads on to binding a mobile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AgreementActivityTest {

    /**
     * Runs after every test, so the next test's signIn starts from a signed-out session.
     */
    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void agreeingToTheTermsLeadsOnToBindingAMobile() throws Exception {
        signIn(7841);
        WithdrawActivityTest.receiveRocket(7841);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView balanceText = balance.findViewById(R.id.balance_text);
        // Waits for the balance text to match 500 as AmountFormatter writes it, showing the gift
        // has reached the account.
        await(() -> AmountFormatter.formatAmount(500d).contentEquals(balanceText.getText()));
        // The read flag starts false for this fresh user, so the later true comes from the agree
        // tap.
        assertFalse(AgreementActivity.hasReadAgreement(balance));
        balance.findViewById(R.id.ll_withdraw).performClick();
        Intent terms = shadowOf(balance).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), terms.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, terms).setup().get();
        assertEquals(View.VISIBLE, agreement.agreeBtn.getVisibility());
        agreement.agreeBtn.performClick();
        assertTrue(AgreementActivity.hasReadAgreement(agreement));
        // The dialog's OK button is found by its text with the click helper below.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), agreement.getString(R.string.cmm_ok));
        assertEquals(BindMobileActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
    }

    /** Opened from the balance's revenue text (source 0), agreeing only closes the terms. */
    @Test
    public void readFromTheBalanceAgreeingOnlyCloses() throws Exception {
        signIn(7842);
        // RuntimeEnvironment is fully qualified because this file does not import it.
        Intent terms = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("KEY_FROM", 0);
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, terms).setup().get();
        agreement.agreeBtn.performClick();
        assertTrue(agreement.isFinishing());
        assertTrue(AgreementActivity.hasReadAgreement(agreement));
        // getNextStartedActivity gives null when nothing was started, so agreeing from source 0
        // opened no screen.
        assertEquals(null, shadowOf(agreement).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes taps again once the tap's turn ends
    }

    /**
     * Walks the view tree depth first and clicks the first TextView whose text equals the given
     * text. It returns performClick's result, so a match with no click listener counts as a miss
     * and the search goes on; false means nothing was clicked.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
