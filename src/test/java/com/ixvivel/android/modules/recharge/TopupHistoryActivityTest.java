/*
 * Tests TopupHistoryActivity and its detail screen against orders created through TopupProtocol on
 * the in-memory server. Each test takes a fresh user id, creates orders for it and waits until
 * they appear in the server's pay.orders map. It then opens the history and compares what the rows
 * or the detail show. The row test opens the detail from the intent the history started, and then
 * follows the detail's feedback row to FeedbackActivityV2 with the order id. Sign-out runs after
 * every test.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;
import com.ixvivel.android.protocols.TopupProtocol;
import com.pribevel.android.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The top-up history lists the user's orders with their state: one still pending, one whose payment failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TopupHistoryActivityTest {
    /**
     * Ids start at 7600 and rise by one per test, so order() never finds an order left by an
     * earlier test for the same user.
     */
    private static int nextUser = 7600;

    @After
    public void logOut() {
        signOut();
    }

    @SuppressWarnings("unchecked")
    private static JsonObject order(int user, String product) {
        Map<String, JsonObject> orders = (Map<String, JsonObject>) StandInApplication.server.memory.get("pay.orders");
        return orders == null ? null : orders.values().stream().filter(o -> o.get("user_id").getAsInt() == user
                && o.get("product_id").getAsString().equals(product)).findFirst().orElse(null);
    }

    @Test
    public void showsEachOrderWithItsState() throws Exception {
        int me = nextUser++;
        signIn(me);
        new TopupProtocol().createOrder("coins_300", 300, "USD", 4.99, "google_wallet", "google_wallet", "google");
        new TopupProtocol().createOrder("coins_980", 980, "USD", 14.99, "google_wallet", "google_wallet", "google");
        await(() -> order(me, "coins_300") != null && order(me, "coins_980") != null);
        // Only the 980-coin order gets a user-canceled failure report, so the 300-coin order stays
        // pending and the list holds one row of each state.
        new TopupProtocol().reportGooglePayFailure(order(me, "coins_980").get("order_id").getAsString(), 1, "User canceled");
        // Waiting until the status leaves 0 ensures the failure is recorded on the server before
        // the history loads.
        await(() -> order(me, "coins_980").get("status").getAsInt() != 0);

        TopupHistoryActivity activity = Robolectric.buildActivity(TopupHistoryActivity.class).setup().get();
        // Expected rows use CommonUtils.formatNumber and the string resources, so they follow the
        // app's own number format and language, in the "coins|state" shape that rows() builds.
        String pending = CommonUtils.formatNumber(300d) + "|" + activity.getString(R.string.cmm_pending);
        String failed = CommonUtils.formatNumber(980d) + "|" + activity.getString(R.string.cmm_failed);
        await(() -> rows(activity.recyclerView).contains(pending) && rows(activity.recyclerView).contains(failed));
        String rows = rows(activity.recyclerView);
        assertTrue(rows, rows.contains(pending) && rows.contains(failed));
    }

    @Test
    public void anOrdersRowOpensItsDetailAndFeedbackAboutIt() throws Exception {
        int me = nextUser++;
        signIn(me);
        new TopupProtocol().createOrder("coins_300", 300, "USD", 4.99, "google_wallet", "google_wallet", "google");
        await(() -> order(me, "coins_300") != null);
        String orderId = order(me, "coins_300").get("order_id").getAsString();

        TopupHistoryActivity activity = Robolectric.buildActivity(TopupHistoryActivity.class).setup().get();
        // Waits for at least one row. With this user's single order, the first child is that
        // order.
        await(() -> activity.recyclerView.getChildCount() > 0);
        activity.recyclerView.getChildAt(0).performClick();
        TopupHistoryDetailActivity detail = Robolectric.buildActivity(TopupHistoryDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(CommonUtils.formatNumber(300d), detail.mCoinsNumTv.getText().toString());
        assertEquals(detail.getString(R.string.cmm_pending), detail.mOrderStatusTv.getText().toString());
        // The payment method passed as "google_wallet" is shown with its first letter capitalized.
        assertEquals("Google_wallet", detail.mPaymentMethodTv.getText().toString());
        assertEquals(orderId, detail.mOrderIdTv.getText().toString());

        detail.mFeedbackLayout.performClick();
        Intent feedback = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedbackActivityV2.class.getName(), feedback.getComponent().getClassName());
        // The detail's feedback row hands its order id to the feedback screen under the ORDER_ID
        // extra.
        assertEquals(orderId, feedback.getStringExtra("ORDER_ID"));
    }

    /** Each row as "coins|state", one a line. */
    private static String rows(ViewGroup list) {
        // Reads only the children the RecyclerView currently has attached, taking each row's coin
        // and status texts.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            all.append(((TextView) row.findViewById(R.id.coins_num_text)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.status_text)).getText()).append('\n');
        }
        return all.toString();
    }
}
