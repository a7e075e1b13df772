/*
 * Exercises the host info tab of the game room. The tests switch between the host's posts and
 * playbacks, open a playback into PlaybackVideoActivity, open a post detail that back closes
 * without finishing the room, move between two comments' replies inside a post, and check that the
 * follow button keeps its size when the host's picture loads late. Posts, comments and lives are
 * seeded on the test server over plain HTTP before the room opens. find searches the window for a
 * shown TextView with the wanted text, and item climbs from it to the list row so that clicks
 * reach the row's listener.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import static start.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomHostInfoFragmentTest {

    /** The shown view under root whose text is text, or null. */
    static View find(View root, String text) {
        // Only shown TextViews match, so text on a hidden sub-list or page does not count;
        // contentEquals compares styled text by its characters.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Views that are not ViewGroups fail the loop condition at once, so the search is
        // depth-first and returns the first match in child order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list item that holds view. */
    static View item(View view) {
        // The climb stops only at a direct child of a RecyclerView, so callers pass a view that
        // lies inside a list row.
        return view.getParent() instanceof RecyclerView ? view : item((View) view.getParent());
    }

    @Test
    public void theHostInfoTabListsTheHostsPostsAndPlaybacks() throws Exception {
        // the host wrote a post before going live
        new java.net.URL(StandInApplication.server.baseUrl() + "/postbarserve/post/add?__user_id=4821&content=Road+to+rank+one").openStream().close();
        // and went live once, which became a playback
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/startV2?__user_id=4821&user_id=4821").openStream().close();
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/stopV2?user_id=4821").openStream().close();
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4821);
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Searching from the decor view covers the whole activity window, including the post
        // detail that opens over the room.
        View root = room.getWindow().getDecorView();
        await(() -> find(root, "Road to rank one") != null);
        room.findViewById(R.id.tv_playback).performClick();
        await(() -> find(root, "Live of User4821 #1") != null);
        assertNotNull(find(root, "Live of User4821 #1"));
        // After switching to playbacks the post row is hidden, and because find ignores views that
        // are not shown it returns null.
        assertEquals(null, find(root, "Road to rank one"));
        // a playback picked plays
        item(find(root, "Live of User4821 #1")).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // only once.
        Intent play = shadowOf(room).getNextStartedActivity();
        assertEquals(PlaybackVideoActivity.class.getName(), play.getComponent().getClassName());
        // The row hands its PlayBackEntity to the player as the "playbackItem" extra, and its
        // title is the one listed.
        assertEquals("Live of User4821 #1", ((PlayBackEntity) play.getParcelableExtra("playbackItem")).title);

        room.findViewById(R.id.tv_social_post).performClick();
        await(() -> find(root, "Road to rank one") != null);
        assertNotNull(find(root, "Road to rank one"));

        // a post picked opens over the room
        item(find(root, "Road to rank one")).performClick();
        // The post detail lives in the activity's own view tree, so it is looked up by id only
        // after the click has opened it.
        View detail = room.findViewById(R.id.coordinator_dialog);
        await(() -> find(detail, "Road to rank one") != null);
        // back closes the post, not the room
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is consumed by the open post, so the text disappears while the activity stays.
        await(() -> find(detail, "Road to rank one") == null);
        assertFalse(room.isFinishing());
    }

    /** The stand-in's answer body to a call made as user. */
    static com.google.gson.JsonObject call(int user, String path) throws Exception {
        // The user id is appended with '&', so path must already carry a query string; the JSON
        // reply's "body" object is returned, and try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(StandInApplication.server.baseUrl() + path + "&__user_id=" + user).openStream()) {
            return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("body");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aSecondCommentOpenedInAPostShowsItsOwnReplies() throws Exception {
        // The post belongs to user 4823; comments of type post take the post id as host_id, and
        // replies of type comment take a comment id. So "Desert please" gets the reply "Sand
        // again" and "Snow please" gets "Cold hands".
        String post = call(4823, "/postbarserve/post/add?content=Map+tonight").get("id").getAsString();
        String first = call(4824, "/postbarserve/post/comment?type=post&content=Desert+please&host_id=" + post).get("new_comment_id").getAsString();
        String second = call(4824, "/postbarserve/post/comment?type=post&content=Snow+please&host_id=" + post).get("new_comment_id").getAsString();
        call(4825, "/postbarserve/post/comment?type=comment&content=Sand+again&host_id=" + first);
        call(4825, "/postbarserve/post/comment?type=comment&content=Cold+hands&host_id=" + second);
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4823);
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        View root = room.getWindow().getDecorView();
        room.findViewById(R.id.tv_social_post).performClick();
        await(() -> find(root, "Map tonight") != null);
        item(find(root, "Map tonight")).performClick();
        View detail = room.findViewById(R.id.coordinator_dialog);
        // The newer comment "Snow please" is awaited first because it is the one listed first.
        await(() -> find(detail, "Snow please") != null);

        // the newest comment's replies, then back to the comments and the older one's
        item(find(detail, "Snow please")).performClick();
        await(() -> start.TestSession.texts(detail).contains("Cold hands"));
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // At this screen height the older comment may lie below the visible rows, and a
        // RecyclerView binds only rows near the viewport, so the list is scrolled to its last
        // position before searching for it.
        RecyclerView comments = room.findViewById(R.id.dialog_social_first_layer).findViewById(R.id.recyclerView);
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        await(() -> find(detail, "Desert please") != null);
        item(find(detail, "Desert please")).performClick();
        await(() -> start.TestSession.texts(detail).contains("Sand again"));
        // Opening the second comment must replace the replies shown for the first, not add to
        // them.
        assertFalse(start.TestSession.texts(detail).contains("Cold hands"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHostsPictureLeavesRoomForTheFollowButtonOnTheTappedTab() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4822);
        ((TabLayout) room.findViewById(R.id.tl_tabs)).getTabAt(1).select();
        ImageView head = room.findViewById(R.id.iv_head);
        View follow = room.findViewById(R.id.rl_host_follow);
        // as when the page was laid out before the room's answer came (on a phone it comes after the first frame): no picture asked for yet
        Glide.with(head).clear(head);
        head.setImageDrawable(null);
        // Waiting for the pending layout to finish ensures that any later layout is caused by the
        // picture arriving.
        await(() -> !head.isLayoutRequested());
        // The room's enter data is posted on the EventBus as the room's answer would be, which
        // leads the page to request the host's picture.
        EventBus.getDefault().post(new EventWrapper<>(45316, room.getRoomData().getEnterStudioEntity()));
        // the host's picture came and was laid out: the follow button below it keeps its size
        await(() -> head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request
                && ((Request) head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete() && !head.isLayoutRequested());
        // The follow button must still be shown with a non-zero height after the picture's layout
        // pass.
        assertTrue(follow.isShown() && follow.getHeight() > 0);
    }
}
