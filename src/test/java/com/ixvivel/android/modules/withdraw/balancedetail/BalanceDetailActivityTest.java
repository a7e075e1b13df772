/*
 * Walks the wallet screens in Robolectric against StandInApplication.server. A fresh user is
 * signed in, credited by WithdrawActivityTest.receiveRocket, given a withdraw password, and then
 * withdraws through WithdrawProtocol. The balance screen's detail link leads to
 * BalanceDetailActivity, whose totals and rows are checked, and tapping the withdrawal row leads
 * to BalanceDetailItemActivity. Every check on screen text waits with await first, because the
 * screens fill from server answers after they are built.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.android.modules.withdraw.AmountFormatter;
import com.ixvivel.android.modules.withdraw.BalanceActivity;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.util.CommonUtils;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The wallet's balance and its month's history: a gift received and a withdrawal from the stand-in, and the withdrawal's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class BalanceDetailActivityTest {
    /**
     * Each test takes the next id from this counter: the first gets 7300 and leaves 7301, so
     * records other tests left in the server memory don't belong to this user.
     */
    private static int nextUser = 7300;

    /**
     * Runs after each test, even a failed one, so the next test starts signed out.
     */
    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theBalanceAndTheMonthsIncomeAndWithdrawalAreShown() throws Exception {
        int me = nextUser++;
        signIn(me);
        // The credit is expected to leave a balance and income of 500, as the checks below assert;
        // the next statement puts this user's withdraw password in the server's withdraw.passwords
        // map as md5 applied twice to "123456".
        com.ixvivel.android.modules.withdraw.WithdrawActivityTest.receiveRocket(me);
        ((Map<Integer, String>) StandInApplication.server.memory.get("withdraw.passwords"))
                .put(me, CommonUtils.md5(CommonUtils.md5("123456")));
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView balanceText = balance.findViewById(R.id.balance_text);
        // The balance arrives after the screen is built, so wait for the formatted 500 before
        // asserting on it.
        await(() -> AmountFormatter.formatAmount(500d).contentEquals(balanceText.getText()));
        assertEquals(AmountFormatter.formatAmount(500d), balanceText.getText().toString());
        // Withdraws 100 by calling the protocol directly, sending the same double md5 that was
        // stored above.
        new WithdrawProtocol().withdraw(me, 100, CommonUtils.md5(CommonUtils.md5("123456")), "bank");
        // Waits until withdraw.records holds an entry for this user; the comma after the id keeps
        // 7300 from matching 73001.
        await(() -> StandInApplication.server.memory.get("withdraw.records") != null
                && ((List<?>) StandInApplication.server.memory.get("withdraw.records")).stream()
                .anyMatch(r -> r.toString().contains("\"user_id\":" + me + ",")));

        balance.findViewById(R.id.ll_detail).performClick();
        // Robolectric doesn't launch the activity the click starts; it only records the intent, so
        // the detail screen is built from that intent here.
        Intent started = shadowOf(balance).getNextStartedActivity();
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, started).setup().get();
        // Rows show signed amounts: "+" for the 500 received and "-" for the 100 withdrawn, while
        // the totals below are unsigned.
        String in = AmountFormatter.formatAmount(500d, "+");
        String out = AmountFormatter.formatAmount(100d, "-");
        await(() -> texts(detail.recyclerView).contains(in) && texts(detail.recyclerView).contains(out));
        assertEquals(AmountFormatter.formatAmount(500d), detail.incomeText.getText().toString());
        assertEquals(AmountFormatter.formatAmount(100d), detail.expenseText.getText().toString());
        String rows = texts(detail.recyclerView);
        // The withdrawal is still pending, so its row also carries the withdraw_in_review text;
        // rows is the failure message, so a miss prints what the list showed.
        assertTrue(rows, rows.contains(in) && rows.contains(out) && rows.contains(detail.getString(R.string.withdraw_in_review)));

        // the withdrawal's row opens its detail
        View withdrawal = findRowWith(detail.recyclerView, out);
        withdrawal.performClick();
        // As with the detail link, the row's click only records the intent, and the item screen is
        // built from it.
        BalanceDetailItemActivity item = Robolectric.buildActivity(BalanceDetailItemActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView amount = item.findViewById(R.id.withdraw_amount_text);
        // The item screen fills the amount after a load, so wait for any text before comparing it.
        await(() -> amount.length() > 0);
        assertEquals(AmountFormatter.formatAmount(100d), amount.getText().toString());
        assertEquals("bank", ((TextView) item.findViewById(R.id.payment_method_text)).getText().toString());
    }

    /**
     * Returns the first direct child of the list whose gathered texts contain the given string, so
     * only rows currently attached are searched.
     */
    private static View findRowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with a message naming the text it looked for.
        throw new AssertionError("no row shows " + text);
    }
}
