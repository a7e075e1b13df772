/*
 * Checks the fans and following screens against follow links written straight into the server's
 * memory under "liveroom.follows", which maps a follower id to the ids they follow. Each test
 * signs up a fresh user and adds links. It then builds a screen and waits on the joined texts of
 * its list. The tests cover the fans list and its empty message, the following list, and the
 * following search, including where the highlight falls in a name whose lower case is longer.
 */
package com.ixvivel.android.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.widget.TextView;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import app.session.UserSession;
import start.StandInApplication;

/** The fans and following lists show the users the stand-in keeps; an empty list says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FansActivityTest {

    /**
     * Clears the session so the next sign-up makes a new current user.
     */
    @After
    public void noUser() {
        UserSession.currentUser = null;
    }

    /** Makes follower follow followed at the stand-in. */
    @SuppressWarnings("unchecked")
    public static void follow(int follower, int followed) {
        ((Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("liveroom.follows"))
                .computeIfAbsent(follower, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(followed);
    }

    @Test
    public void fansAreListedAndNoFansSaysSo() throws InterruptedException {
        // The signed-up user's id is the target that the two follow links below point at.
        PhoneSignupTest.signUp("0344445555", "Star");
        follow(91001, UserSession.getUserId());
        follow(91002, UserSession.getUserId());
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        // Waits for the list to load before comparing it exactly.
        await(() -> texts(fans.findViewById(R.id.recyclerview)).startsWith("User91001;"));
        // Each row gives two texts, the user name and the "Live room of" line, so two fans produce
        // four entries in the order 91001, 91002.
        assertEquals("User91001;Live room of User91001;User91002;Live room of User91002;", texts(fans.findViewById(R.id.recyclerview)));

        // Drops the current user so the next sign-up creates a second account, which has no
        // followers.
        UserSession.currentUser = null;
        PhoneSignupTest.signUp("0344446666", "Lonely");
        FansActivity none = Robolectric.buildActivity(FansActivity.class).setup().get();
        TextView empty = none.findViewById(R.id.empty_text);
        // The empty text only shows once the empty result has been handled.
        await(empty::isShown);
        assertEquals(none.getString(R.string.me_fans_no_data), empty.getText().toString());
    }

    @Test
    public void followingIsListed() throws InterruptedException {
        PhoneSignupTest.signUp("0344447777", "Fan");
        follow(UserSession.getUserId(), 91003);
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();
        // Uses contains rather than startsWith, so other entries may come before this one.
        await(() -> texts(following.findViewById(R.id.recyclerview)).contains("User91003;"));
    }

    /** The following screen's search lists the followed users whose name holds the typed text. */
    @Test
    public void theSearchFindsAFollowedUserByName() throws InterruptedException {
        PhoneSignupTest.signUp("0344448888", "Seeker");
        follow(UserSession.getUserId(), 91005);
        follow(UserSession.getUserId(), 91006);
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();
        // The search results live in their own list, separate from the main recyclerview.
        android.view.View found = following.findViewById(R.id.rv_following_search);
        // Taps the field first, as a user would, before typing into it.
        following.mSearchET.performClick();
        // The lower-case "user91006" still finds "User91006", so the match ignores case.
        following.mSearchET.setText("user91006");
        await(() -> texts(found).startsWith("User91006;"));
        // User91005 is followed too but does not hold the typed text, so it is left out.
        assertFalse(texts(found).contains("User91005"));
    }

    /** A name whose lower case is longer (a dotted capital I) is listed with the typed text coloured where it stands. */
    @Test
    @SuppressWarnings("unchecked")
    public void theSearchColoursTheTypedTextInANameWithADottedCapitalI() throws InterruptedException {
        PhoneSignupTest.signUp("0344449999", "Friend");
        com.google.gson.JsonObject record = new com.google.gson.JsonObject();
        record.addProperty("loginname", "\u0130layda");
        ((Map<Integer, com.google.gson.JsonObject>) StandInApplication.server.memory.computeIfAbsent("liveroom.records",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(91007, record);
        // The name record is written before the follow link, so the list shows this name for
        // 91007.
        follow(UserSession.getUserId(), 91007);
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();
        android.view.View found = following.findViewById(R.id.rv_following_search);
        following.mSearchET.performClick();
        following.mSearchET.setText("da");
        await(() -> texts(found).startsWith("\u0130layda;"));
        TextView name = found.findViewById(R.id.user_name_text);
        // The highlighted name is a Spanned carrying the colour span.
        android.text.Spanned shown = (android.text.Spanned) name.getText();
        android.text.style.ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In the shown name "da" stands at 4 to 6 (İ0 l1 a2 y3 d4 a5), while in the lowered text
        // it stands at 5 to 7. The span must use the shown name's positions.
        assertEquals(4, shown.getSpanStart(spans[0]));
        assertEquals(6, shown.getSpanEnd(spans[0]));
    }
}
