/*
 * Signs up a fresh user by phone, has the server held by StandInApplication record gifts to or
 * from them, and reads the coin and income pages built on that state. UserSession.currentUser is
 * static and shared by every test in the class, so it is cleared after each one, and each test
 * signs up with its own phone number.
 */
package com.ixvivel.android.modules.me.incomecoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.UserSession;
import standin.LiveRoomRoutes;
import com.ixvivel.android.protocols.UserProtocol;
import start.StandInApplication;
import start.TestSession;

/** The coins page shows the balance the user signed in with and what each gift they sent took; the income page the gifts received, by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class CoinsActivityTest {

    @After
    public void signOut() {
        // Without this the next test would start with the previous user still signed in.
        UserSession.currentUser = null;
    }

    @Test
    public void sentGiftsAreListed() throws InterruptedException {
        PhoneSignupTest.signUp("0312121212", "Giver");
        // The signed-in user sends gift 3 to user 42; the pages read this back from the server.
        LiveRoomRoutes.sendGift(StandInApplication.server, UserSession.getUserId(), 42, 3, 1);
        CoinsActivity coins = Robolectric.buildActivity(CoinsActivity.class).setup().get();
        assertEquals("100", ((TextView) coins.findViewById(R.id.total_text)).getText().toString());
        // The sent list loads asynchronously; a row reading -50 is the coins gift 3 took, matching
        // the 50 received for it in the third test.
        TestSession.await(() -> TestSession.texts(coins.findViewById(R.id.recyclerview)).contains("-50;"));
    }

    @Test
    public void receivedGiftsAreSummedByDay() throws InterruptedException {
        PhoneSignupTest.signUp("0312121213", "Host");
        LiveRoomRoutes.sendGift(StandInApplication.server, 93501, UserSession.getUserId(), 3, 1);
        LiveRoomRoutes.sendGift(StandInApplication.server, 93502, UserSession.getUserId(), 3, 1);
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        // The rows are keyed by UTC midnight, so today is taken in UTC; the local date could
        // differ near midnight.
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();
        // Two gifts of 50 from different senders on the same day collapse into one row of 100, and
        // the equality allows no other row.
        TestSession.await(() -> TestSession.texts(income.findViewById(R.id.recyclerview)).equals(today + "T00:00:00.000Z;100;"));
        assertEquals(today + " ~ " + today, ((TextView) income.findViewById(R.id.time_region_text)).getText().toString());
    }

    @Test
    public void theUserFetchedAgainKeepsTheirCountryCoinsAndIncome() throws InterruptedException {
        PhoneSignupTest.signUp("0312121215", "Refetched");
        int me = UserSession.getUserId();
        String country = UserSession.getCountry();
        LiveRoomRoutes.sendGift(StandInApplication.server, 93503, me, 3, 1); // 50 coins received
        LiveRoomRoutes.sendGift(StandInApplication.server, me, 42, 2, 1); // a rose sent: 90 coins left
        new UserProtocol().fetchUserInfo(me); // the app replaces the signed-in user with the answer
        // gift_revenue_history reaching 50 shows that the fetched answer has replaced the
        // signed-in user.
        TestSession.await(() -> UserSession.currentUser.gift_revenue_history == 50);
        assertNotNull(country);
        assertEquals(country, UserSession.getCountry());

        // both pages are closed after: left open, they would take the next test's answers (events) as theirs
        org.robolectric.android.controller.ActivityController<CoinsActivity> coins = Robolectric.buildActivity(CoinsActivity.class).setup();
        // 100 at sign-up, less the rose, leaves 90.
        assertEquals("90", ((TextView) coins.get().findViewById(R.id.total_text)).getText().toString());
        coins.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<IncomeActivity> income = Robolectric.buildActivity(IncomeActivity.class).setup();
        assertEquals("50", ((TextView) income.get().findViewById(R.id.total_text)).getText().toString());
        income.pause().stop().destroy();
    }
}
