/*
 * Drives UserProfileActivity under Robolectric against the in-memory server held by
 * StandInApplication and checks what a profile shows and what its buttons do. Each test builds the
 * activity from an Intent carrying USER_ID. It then polls with TestSession.await until data loaded
 * after setup reaches a view, because views are still empty when setup returns. The open helper
 * serves generated users, whose name is "User" followed by their id. Tests for listed hosts build
 * the intent by hand, since those names differ. Every test that calls TestSession.signIn signs out
 * in a finally block, so the signed-in user does not carry into later tests when an assertion
 * fails.
 */
package com.ixvivel.android.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.social_post.entity.VoteParam;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import start.StandInApplication;
import start.TestSession;

/** A user's profile opens with the stand-in's card, videos and posts; a reload after a post shows the post; a host's opens its fans group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class UserProfileActivityTest {

    /**
     * Points the app at the server, starts the profile for userId and returns only once the bottom
     * name reads "User" plus the id. For 93101 it waits for "User93101". Waiting on the name means
     * the profile's data has arrived before callers read other views such as the ID line or the
     * badge.
     */
    static UserProfileActivity open(int userId) throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", userId);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_bottom_user_name);
        TestSession.await(() -> ("User" + userId).equals(name.getText().toString()));
        return profile;
    }

    @Test
    public void profileOpensWithTheUsersData() throws InterruptedException {
        // The ID line is built from the id passed in, so opening 93101 must show exactly "ID:
        // 93101".
        UserProfileActivity profile = open(93101);
        TextView id = profile.findViewById(R.id.tv_id);
        assertEquals("ID: 93101", id.getText().toString());
    }

    /** A user who is live shows the live badge in the profile's header at the top; the title bar's copy waits for the header to scroll away. */
    @Test
    public void aLiveUsersProfileShowsItsLiveBadgeAtTheTop() throws InterruptedException {
        // The user is marked live on the server before the profile opens, so the profile's first
        // load already sees the live state.
        TestSession.onAir(93106);
        UserProfileActivity profile = open(93106);
        View badge = profile.findViewById(R.id.rl_live);
        TestSession.await(badge::isShown);
        // After the badge shows, idleMainLooper runs the main-thread tasks still queued, so the
        // alpha checks read settled values rather than a mid-update state.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // An unscrolled header shows the badge fully opaque (1) and the title bar's copy fully
        // transparent (0); both compare with a tolerance of 0.
        assertEquals(1f, badge.getAlpha(), 0f);
        assertEquals(0f, profile.findViewById(R.id.rl_live_float).getAlpha(), 0f);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reloadAfterAPostShowsIt() throws InterruptedException {
        UserProfileActivity profile = open(93102);
        JsonObject post = new JsonObject();
        post.addProperty("id", "P93102");
        post.addProperty("user_id", 93102);
        post.addProperty("post_type", "image_text");
        post.addProperty("content", "Fresh post");
        post.addProperty("show_status", "normal");
        // The post goes straight into the server's social.items map, keyed by the same id as its
        // own id field. The map is locked while writing so code that synchronizes on the same map
        // does not see it half-changed.
        Map<String, JsonObject> items = (Map<String, JsonObject>) StandInApplication.server.memory.get("social.items");
        synchronized (items) {
            items.put("P93102", post);
        }
        // The test relies on the profile reloading its posts when an EventWrapper with code 28706
        // arrives on the default EventBus. Without this event, the post written above would not
        // appear in the open profile.
        EventBus.getDefault().post(new EventWrapper<>(28706));
        TestSession.await(() -> TestSession.texts(profile.findViewById(R.id.layout_social_post_container)).contains("Fresh post;"));
    }

    /** A host's profile (HomeRoutes' first host) shows its fans group; the button opens the group's join dialog. */
    @Test
    public void aHostsProfileOpensItsFansGroup() throws InterruptedException {
        // Signs in as a separate fan (93103) before opening host 20001. The finally block signs
        // out even when a wait or assertion fails.
        TestSession.signIn(93103);
        try {
            PhoneSignupTest.pointAtStandIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", 20001);
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
            View fansgroup = profile.findViewById(R.id.fansgroup_btn);
            TestSession.await(fansgroup::isShown);
            fansgroup.performClick();
            // The dialog is found by its fragment tag "FansGroupBuyDialog", so the check breaks if
            // the tag used to show it changes.
            TestSession.await(() -> profile.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog") != null);
            // joining: its Join shows once the page is there, and the billing stand-in answers unpaid
            View dialog = profile.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog").getView();
            View join = dialog.findViewById(R.id.layout_join_now);
            // getGlobalVisibleRect returns true only when part of the Join view is actually on
            // screen, which is stricter than a visibility flag.
            TestSession.await(() -> ((TextView) dialog.findViewById(R.id.tv_price)).length() > 0 && join.getGlobalVisibleRect(new Rect()));
            // each tier the group serves has its tab, and its price
            com.google.android.material.tabs.TabLayout tabs = dialog.findViewById(R.id.tl_tabs);
            // The group serves three tiers, and index 2 is the "Colonel" tab.
            assertEquals(3, tabs.getTabCount());
            assertEquals("Colonel", String.valueOf(tabs.getTabAt(2).getText()));
            tabs.getTabAt(2).select();
            // Selecting tab 2 must change the price to "US$9.99/month", so the price follows the
            // selected tab, not the first one loaded.
            TestSession.await(() -> "US$9.99/month".contentEquals(((TextView) dialog.findViewById(R.id.tv_price)).getText()));
            // This test sets no IabHelper test purchase, so Join ends with the
            // topup_google_nonsupport toast instead of closing the dialog as in the super fan
            // test.
            join.performClick();
            assertEquals(profile.getString(R.string.topup_google_nonsupport), ShadowToast.getTextOfLatestToast());
        } finally {
            TestSession.signOut();
        }
    }

    /** A fan who joins the Super fan tier from a host's profile finds that tier's renewal row under its tab, named by it. */
    @Test
    public void aSuperFanSeesItsTiersRowUnderItsTab() throws InterruptedException {
        TestSession.signIn(93105);
        // setTestPurchase("fans_group_2") makes the billing helper report that product as bought,
        // so Join completes. It is reset to null in finally so later tests meet no purchase.
        com.pribevel.base.googlepay.util.IabHelper.setTestPurchase("fans_group_2");
        try {
            PhoneSignupTest.pointAtStandIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", 20001);
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
            View fansgroup = profile.findViewById(R.id.fansgroup_btn);
            TestSession.await(fansgroup::isShown);
            View dialog = openSuperFanTab(profile, fansgroup);
            // Tab 1's price "US$4.99/month" confirms that the Super fan tier is the one about to
            // be bought.
            TestSession.await(() -> "US$4.99/month".contentEquals(((TextView) dialog.findViewById(R.id.tv_price)).getText()));
            dialog.findViewById(R.id.layout_join_now).performClick();
            // the purchase closes the dialog; opened again, the member's tier shows its row
            TestSession.await(() -> profile.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog") == null);
            // The dialog is opened and looked up again because the view held from the first
            // opening belongs to the fragment that was just removed.
            View again = openSuperFanTab(profile, fansgroup);
            TestSession.await(() -> again.findViewById(R.id.rl_already_layout).isShown());
            assertEquals("Super fan", ((TextView) again.findViewById(R.id.tv_tab_title1)).getText().toString());
            String pill = ((TextView) again.findViewById(R.id.tv_join_already)).getText().toString();
            // The row's pill must contain the fansgroup_sucribe_cancel text, marking the tier as
            // one the user already holds. The pill text is passed as the failure message.
            assertTrue(pill, pill.contains(profile.getString(R.string.fansgroup_sucribe_cancel)));
        } finally {
            com.pribevel.base.googlepay.util.IabHelper.setTestPurchase(null);
            TestSession.signOut();
        }
    }

    /**
     * Taps the fans group button and waits until three things hold: the dialog fragment exists,
     * its view has been created and its tab layout holds all three tabs. It then selects tab 1,
     * the second tab, and returns the dialog's root view. The one-element array lets the lambda
     * keep the view it found, since a lambda may only capture effectively final locals. Testing
     * getView() for null matters because a fragment can be added before its view exists.
     */
    private static View openSuperFanTab(UserProfileActivity profile, View fansgroup) throws InterruptedException {
        fansgroup.performClick();
        View[] dialog = new View[1];
        TestSession.await(() -> profile.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog") != null
                && (dialog[0] = profile.getSupportFragmentManager().findFragmentByTag("FansGroupBuyDialog").getView()) != null
                && ((com.google.android.material.tabs.TabLayout) dialog[0].findViewById(R.id.tl_tabs)).getTabCount() == 3);
        ((com.google.android.material.tabs.TabLayout) dialog[0].findViewById(R.id.tl_tabs)).getTabAt(1).select();
        return dialog[0];
    }

    @Test
    public void aListedHostsProfileShowsTheNameBioAndSexTheListGives() throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        // Mika (20001), first on the home list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", 20001);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_bottom_user_name);
        // The wait is on the host's listed name, not the "User"+id pattern that open expects,
        // which is why this test does not use open.
        TestSession.await(() -> "Mika".equals(name.getText().toString()));
        // Searching all texts under the window's decor view keeps the check independent of which
        // views show the bio and sex.
        String shown = TestSession.texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hi, I'm Mika! Come and say hello in my room.;"));
        assertTrue(shown, shown.contains("Female;"));
    }

    /** One's own profile shows its following and fans counts and no follow button; another user's follows on a tap. */
    @Test
    @SuppressWarnings("unchecked")
    public void theOwnProfileShowsItsCountsAndAnothersFollowsOnATap() throws InterruptedException {
        TestSession.signIn(93104);
        try {
            UserProfileActivity own = open(93104);
            // isShown is true only when the view and all its ancestors are visible, so these
            // checks cover the own-profile layout as a whole.
            assertTrue(own.findViewById(R.id.follow_num_text).isShown());
            assertTrue(own.findViewById(R.id.fans_num_text).isShown());
            assertFalse(own.findViewById(R.id.follow_unfollow_btn).isShown());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USER_ID", 20002);
            UserProfileActivity kenta = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
            View follow = kenta.findViewById(R.id.follow_unfollow_btn);
            TestSession.await(follow::isShown);
            follow.performClick();
            // liveroom.follows maps a follower id to the set of ids it follows. getOrDefault with
            // an empty set keeps the poll false, rather than throwing, while 93104 has no entry
            // yet.
            TestSession.await(() -> ((Map<Integer, java.util.Set<Integer>>) StandInApplication.server.memory.get("liveroom.follows"))
                    .getOrDefault(93104, java.util.Set.of()).contains(20002));
        } finally {
            TestSession.signOut();
        }
    }

    /** A vote of four options shows three on the writer's page; its "Show all options" unfolds the fourth. */
    @Test
    public void aFoldedVoteShowsAllItsOptionsOnATap() throws InterruptedException {
        TestSession.signIn(93105);
        try {
            // The vote expires 86400000 ms (24 hours) after now, so it is still open when the
            // profile loads. It has four options, allowing the list to fold.
            VoteParam vote = new VoteParam.Builder().setVoteTitle("Map").setRatio(0).setMaxVoteNum(1)
                    .setExpireTime(System.currentTimeMillis() + 86400000L)
                    .setVoteOptionList(List.of("Desert", "Snow", "Jungle", "Harbour")).build();
            // addPost answers through the callback, and the boolean array is the flag the wait
            // polls. onFail leaves it false, so a failed write leaves the wait unsatisfied.
            boolean[] written = new boolean[1];
            new SocialPostProtocol().addPost("Pick a map", "", vote, false, new RequestCallback() {
                @Override
                public void onFail(FailEntity fail) {
                }

                @Override
                public void onResult(ResultEntity result) {
                    written[0] = true;
                }
            });
            TestSession.await(() -> written[0]);
            UserProfileActivity profile = open(93105);
            View posts = profile.findViewById(R.id.layout_social_post_container);
            // rl_more may not exist until the post is bound, so the lambda checks for null before
            // calling isShown.
            TestSession.await(() -> posts.findViewById(R.id.rl_more) != null && posts.findViewById(R.id.rl_more).isShown());
            View more = posts.findViewById(R.id.rl_more);
            // A nonzero width and height show the button was actually laid out, not only marked
            // visible.
            assertTrue(more.getWidth() > 0 && more.getHeight() > 0);
            // Folded, the third option ("Jungle") is listed and the fourth ("Harbour") is not.
            assertTrue(TestSession.texts(posts), TestSession.texts(posts).contains("Jungle;"));
            assertFalse(TestSession.texts(posts).contains("Harbour;"));
            more.performClick();
            TestSession.await(() -> TestSession.texts(posts).contains("Harbour;"));
            // After unfolding, the button hides and the vote's description row shows.
            assertFalse(more.isShown());
            assertTrue(posts.findViewById(R.id.rl_vote_desc).isShown());
        } finally {
            TestSession.signOut();
        }
    }
}
