package com.pribevel.subscribe.profile.detail;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pribevel.android.R;
import com.pribevel.base.googlepay.util.IabHelper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Joining a host's fans group: the tier's order, Google Play's subscription and the server's check of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FansGroupDetailActivityTest {
    /**
     * The host whose group the purchase tests join; membership() looks only under this id.
     */
    private static final int HOST = 81;
    /**
     * Static and incremented per test, so each test signs in as a new fan id, and a membership
     * recorded for one test's fan is not found under the next test's id.
     */
    private static int nextFan = 82;
    private int fan;

    @Before
    public void logIn() throws InterruptedException {
        signIn(fan = nextFan++);
    }

    @After
    public void logOut() {
        // Resets IabHelper's static test purchase so it does not carry over into the next test.
        IabHelper.setTestPurchase(null);
        signOut();
    }

    private static FansGroupDetailActivity open() throws InterruptedException {
        return open(HOST);
    }

    private static FansGroupDetailActivity open(int host) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansGroupDetailActivity.class)
                .putExtra("FANS_GROUP_HOST_ID", host);
        FansGroupDetailActivity activity = Robolectric.buildActivity(FansGroupDetailActivity.class, intent).setup().get();
        // setup() only starts the activity; the join entity arrives later from the server, and the
        // tests need it before they click join.
        await(() -> activity.fansGroupJoinEntity != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private JsonObject membership() {
        // The map is keyed by host id, then fan id. Null comes back when nothing is stored for
        // this host or this fan, which the refusal test relies on.
        Map<Integer, Map<Integer, JsonObject>> all = (Map<Integer, Map<Integer, JsonObject>>) StandInApplication.server.memory.get("fans.members");
        return all == null || all.get(HOST) == null ? null : all.get(HOST).get(fan);
    }

    @Test
    public void aPlaySubscriptionOfTheTierMakesAMember() throws Exception {
        // Set before the activity is built, so the purchase is already in place whenever the
        // activity reaches IabHelper.
        IabHelper.setTestPurchase("fans_group_1");
        FansGroupDetailActivity activity = open();
        assertEquals(activity.getString(R.string.fansgroup_subscribe), activity.joinButton.getText().toString());

        activity.joinButton.performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The buy dialog is a fragment found by tag, and its view and price text fill in later, so
        // all three must be present before the price is read.
        await(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog")) != null
                && dialog[0].getView() != null && ((TextView) dialog[0].getView().findViewById(R.id.tv_price)).length() > 0);
        assertEquals("US$0.99/month", ((TextView) dialog[0].getView().findViewById(R.id.tv_price)).getText().toString());
        dialog[0].getView().findViewById(R.id.layout_join_now).performClick();
        // Waiting for the button to switch to its cancel label makes the membership checks below
        // run after the activity has finished its join flow.
        await(() -> activity.getString(R.string.fansgroup_sucribe_cancel).contentEquals(activity.joinButton.getText()));
        assertEquals(activity.getString(R.string.fansgroup_sucribe_cancel), activity.joinButton.getText().toString());
        // The server's record for this fan must carry fans_group_type 1 and auto_renew 1.
        assertEquals(1, membership().get("fans_group_type").getAsInt());
        assertEquals(1, membership().get("auto_renew").getAsInt());
    }

    @Test
    public void withoutGooglePlayTheJoinIsRefused() throws Exception {
        FansGroupDetailActivity activity = open();
        activity.joinButton.performClick();
        // No test purchase is set, so the click ends in a toast; waiting for any toast keeps the
        // assertion from racing it.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.topup_google_nonsupport), ShadowToast.getTextOfLatestToast());
        assertNull(membership());
    }

    /** Three members fit the first page; the empty second page ends the list, and no third page is asked for. */
    @Test
    @SuppressWarnings("unchecked")
    public void theMemberListStopsAfterTheLastPage() throws Exception {
        // Three members, 91 to 93, are seeded straight into the server's memory under host 90,
        // which no other test uses.
        Map<Integer, JsonObject> group = new java.util.concurrent.ConcurrentHashMap<>();
        for (int member = 91; member <= 93; member++) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", member);
            m.addProperty("fans_group_type", 1);
            m.addProperty("effect_end", 0);
            m.addProperty("create_time", 0);
            group.put(member, m);
        }
        ((Map<Integer, Map<Integer, JsonObject>>) StandInApplication.server.memory
                .computeIfAbsent("fans.members", k -> new java.util.concurrent.ConcurrentHashMap<>())).put(90, group);
        FansGroupDetailActivity activity = open(90);
        // Waits until the second page has been asked for and answered; page must still be 2
        // afterwards.
        await(() -> activity.page == 2 && !activity.memberRequesting);
        assertEquals(2, activity.page);
        assertEquals(4, activity.subscribeAdapter.getData().size()); // the count row and the three members
    }

    /** 80 members, four pages: a load more that fires again while a page is on its way skips no page. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLoadMoreWhileAPageIsOnItsWaySkipsNoMembers() throws Exception {
        // Eighty members, 101 to 180, under host 100; four pages of them makes 20 a page.
        Map<Integer, JsonObject> group = new java.util.concurrent.ConcurrentHashMap<>();
        for (int member = 101; member <= 180; member++) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", member);
            m.addProperty("fans_group_type", 1);
            m.addProperty("effect_end", 0);
            m.addProperty("create_time", 0);
            group.put(member, m);
        }
        ((Map<Integer, Map<Integer, JsonObject>>) StandInApplication.server.memory
                .computeIfAbsent("fans.members", k -> new java.util.concurrent.ConcurrentHashMap<>())).put(100, group);
        FansGroupDetailActivity activity = open(100);
        // More rows than the count row alone means the first page has arrived, so loading more can
        // begin.
        await(() -> activity.subscribeAdapter.getData().size() > 1 && !activity.memberRequesting);
        // The listener is built on the activity directly, so onLoadMore can be called without
        // scrolling the list.
        LoadMoreListener loadMore = new LoadMoreListener(activity);
        // The first call starts the second page; the next call comes before that page returns and
        // must not skip or repeat a page.
        loadMore.onLoadMore();
        loadMore.onLoadMore(); // again, before that page is in
        for (int more = 0; more < 4; more++) { // scrolled on to the end
            // Each round waits out the request in flight and then asks again. Four rounds give
            // more calls than the pages left, so the extra calls find the end.
            await(() -> !activity.memberRequesting);
            loadMore.onLoadMore();
        }
        // A missed page would leave fewer than 81 rows, and a repeated page would leave more.
        await(() -> !activity.memberRequesting);
        assertEquals(81, activity.subscribeAdapter.getData().size()); // the count row and the 80 members
    }
}
