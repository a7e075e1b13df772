/*
 * Tests buying the first coin package from TopupMainActivity, with and without a Google Play
 * purchase set on IabHelper. Before each test a new user from nextUser signs in. Afterwards the
 * test purchase is cleared and the user signs out. openAndBuyFirstPackage waits for the package
 * list to bind, then clicks the parent of the first coin_text view, which is that package's row.
 * The server's pay.orders and liveroom.coins maps show whether an order was made and paid.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;

import com.google.gson.JsonObject;
import com.pribevel.android.R;
import com.pribevel.base.googlepay.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Buying coins: the package list, the order, Google Play's purchase and the server's check of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TopupMainActivityTest {
    /** users of this test only (others spend the coins of theirs) */
    private static int nextUser = 7100;

    @Before
    public void logIn() throws InterruptedException {
        signIn(nextUser++);
    }

    @After
    public void noPurchase() {
        IabHelper.setTestPurchase(null);
        signOut();
    }

    private TopupMainActivity openAndBuyFirstPackage() throws InterruptedException {
        TopupMainActivity activity = Robolectric.buildActivity(TopupMainActivity.class).setup().get();
        // The list fills after setup, so the wait ensures a row exists before it is clicked.
        await(() -> activity.topUpRecyclerView.findViewById(R.id.coin_text) != null);
        ((View) activity.topUpRecyclerView.findViewById(R.id.coin_text).getParent()).performClick();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static JsonObject order() {
        // Returns null while pay.orders does not exist or holds no order of the signed-in user, so
        // tests can poll it and assert on its absence.
        Map<String, JsonObject> orders = (Map<String, JsonObject>) StandInApplication.server.memory.get("pay.orders");
        return orders == null ? null : orders.values().stream()
                .filter(o -> o.get("user_id").getAsInt() == UserSession.getUserId()).findFirst().orElse(null);
    }

    @Test
    public void aPlayPurchaseOfThePackagePaysItsOrder() throws Exception {
        IabHelper.setTestPurchase("coins_60");
        openAndBuyFirstPackage();
        // Polls until this user's order reaches status 10, the state this test expects after the
        // server has checked the purchase.
        await(() -> order() != null && order().get("status").getAsInt() == 10);
        assertEquals(10, order().get("status").getAsInt());
        Map<Integer, Long> coins = (Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins");
        // The balance is read from liveroom.coins by user id and must be exactly 160 after the
        // purchase.
        assertEquals(160L, (long) coins.get(UserSession.getUserId()));
    }

    @Test
    public void withoutGooglePlayNoOrderIsMade() throws Exception {
        // Without a test purchase, the row tap ends in the topup_invalid_gp_msg toast. order()
        // stays null, so no order is created when Play is not available.
        TopupMainActivity activity = openAndBuyFirstPackage();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.topup_invalid_gp_msg), ShadowToast.getTextOfLatestToast());
        assertNull(order());
    }
}
