package com.ixvivel.android.modules.social_post.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.VoteParam;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.util.CommonUtils;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** A post's page: the post the stand-in holds, a like, a comment (an empty one refused), a vote; a deleted post shows the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PostDetailActivityTest {

    /**
     * Only builds and sets up the screen; the post arrives later, so callers wait before reading
     * its views.
     */
    private static PostDetailActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("POST_ID", postId);
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsThePost() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("id", "P900");
        post.addProperty("user_id", 61);
        post.addProperty("post_user_id", 61);
        post.addProperty("user_nickname", "User61");
        post.addProperty("post_type", "image_text");
        post.addProperty("content", "Stream tonight at nine");
        post.add("image_url", new JsonArray());
        post.addProperty("create_time_mills", System.currentTimeMillis());
        ((Map<String, JsonObject>) StandInApplication.server.memory.computeIfAbsent("social.items", k -> new LinkedHashMap<>()))
                .put("P900", post);

        PostDetailActivity activity = open("P900");
        // Waits for the view to exist and to hold text, since the content is set only after the
        // post's answer arrives.
        await(() -> activity.findViewById(R.id.tv_post_content) != null
                && ((TextView) activity.findViewById(R.id.tv_post_content)).length() > 0);
        assertEquals("Stream tonight at nine", ((TextView) activity.findViewById(R.id.tv_post_content)).getText().toString());
    }

    /** A post the server marks risky shows only its tip and "Show"; the tap reveals its text. */
    @Test
    @SuppressWarnings("unchecked")
    public void aHiddenPostShowsItsTextOnATap() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("id", "P901");
        post.addProperty("user_id", 61);
        post.addProperty("post_user_id", 61);
        post.addProperty("user_nickname", "User61");
        post.addProperty("post_type", "image_text");
        post.addProperty("content", "Behind the tip");
        // Apart from the id and text, this post matches the one above but for this field, so the
        // hidden state comes from show_status alone.
        post.addProperty("show_status", "risky");
        post.add("image_url", new JsonArray());
        post.addProperty("create_time_mills", System.currentTimeMillis());
        ((Map<String, JsonObject>) StandInApplication.server.memory.computeIfAbsent("social.items", k -> new LinkedHashMap<>()))
                .put("P901", post);

        PostDetailActivity activity = open("P901");
        // A width above zero means the Show control has been laid out, so the click is made on a
        // visible view.
        await(() -> activity.findViewById(R.id.tv_hidden_operate) != null && activity.findViewById(R.id.tv_hidden_operate).isShown()
                && activity.findViewById(R.id.tv_hidden_operate).getWidth() > 0);
        TextView content = activity.findViewById(R.id.tv_post_content);
        assertTrue(texts(activity.findViewById(R.id.tv_hidden_tips)).length() > 0);
        // The text stays hidden until the tap.
        assertTrue(!content.isShown());
        activity.findViewById(R.id.tv_hidden_operate).performClick();
        await(content::isShown);
        assertEquals("Behind the tip", content.getText().toString());
        assertTrue(!activity.findViewById(R.id.tv_hidden_operate).isShown());
    }

    @Test
    public void aMissingPostShowsTheServersMessage() throws Exception {
        open("P404");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("It has been deleted", ShadowToast.getTextOfLatestToast());
    }

    /** The signed-in reader's own post with a vote, written through the app's protocol. */
    private static String writePost() throws InterruptedException {
        signIn(62);
        // The expiry is 86400000 ms, one day ahead, so the vote is still open while the test runs;
        // it has two options.
        VoteParam vote = new VoteParam.Builder().setVoteTitle("Best map").setRatio(0).setMaxVoteNum(1)
                .setExpireTime(System.currentTimeMillis() + 86400000L).setVoteOptionList(List.of("Desert", "Snow")).build();
        // The one-element array lets the anonymous callback hand the id out; the wait below polls
        // it.
        String[] id = new String[1];
        new SocialPostProtocol().addPost("Vote please", "", vote, false, new RequestCallback() {
            @Override
            public void onFail(FailEntity fail) {
            }

            @Override
            public void onResult(ResultEntity result) {
                // The new post's id is read from the response body parsed as a SocialPostEntity.
                id[0] = CommonUtils.fromJson(result.getBody(), SocialPostEntity.class).id;
            }
        });
        await(() -> id[0] != null);
        return id[0];
    }

    @After
    public void logOut() {
        signOut();
    }

    private static PostDetailActivity openWritten(String postId) throws InterruptedException {
        PostDetailActivity activity = open(postId);
        // socialPost is set once the post has loaded, and the vote views exist by then, so callers
        // can act straight away.
        await(() -> activity.socialPost != null && activity.findViewById(R.id.tv_start_vote) != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> likes(String id) {
        // getOrDefault gives an empty set for a post no one liked, but the map itself must exist;
        // that is why the wait in the like test checks for it first.
        return ((Map<String, Set<Integer>>) StandInApplication.server.memory.get("social.likes")).getOrDefault(id, Set.of());
    }

    @Test
    public void aLikeIsCountedForTheReader() throws Exception {
        String id = writePost();
        PostDetailActivity activity = openWritten(id);
        activity.findViewById(R.id.input_iv_like).performClick();
        // Waits for both the server's record and the on-screen count, because the count changes
        // only after the response.
        await(() -> StandInApplication.server.memory.get("social.likes") != null && likes(id).contains(62)
                && ((TextView) activity.findViewById(R.id.tv_social_like_count)).getText().toString().equals("1"));
        assertEquals(Set.of(62), likes(id));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_social_like_count)).getText().toString());
    }

    @Test
    public void aCommentIsAddedUnderThePostAndAnEmptyOneIsRefused() throws Exception {
        String id = writePost();
        PostDetailActivity activity = openWritten(id);
        // Checks the input bar is really on screen before tapping it.
        assertTrue(activity.findViewById(R.id.tv_post_input).getGlobalVisibleRect(new Rect()));
        activity.findViewById(R.id.tv_post_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Idling lets the input dialog lay out, so tv_send has a width when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(input.findViewById(R.id.tv_send).getWidth() > 0);
        input.findViewById(R.id.tv_send).performClick();
        // Asserted without waiting, so an empty comment is refused at the tap itself.
        assertEquals(activity.getString(R.string.social_input_comment_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_input)).setText("Desert, surely");
        input.findViewById(R.id.tv_send).performClick();
        await(() -> comments(id).size() == 1);
        assertEquals("Desert, surely", comments(id).get(0).get("content").getAsString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the row under the post, scrolled into view as a reader does
        await(() -> texts(activity.getWindow().getDecorView()).contains("Desert, surely"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Desert, surely"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVoteCountsTheChosenOption() throws Exception {
        String id = writePost();
        PostDetailActivity activity = openWritten(id);
        RecyclerView options = activity.findViewById(R.id.rcv_vote);
        // Picks the second option row.
        options.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_start_vote).performClick();
        JsonObject vote = ((Map<String, JsonObject>) StandInApplication.server.memory.get("social.items")).get(id).getAsJsonObject("vote_detail");
        await(() -> vote.get("participants").getAsInt() == 1);
        // The voter's id "62" maps to a JSON array of chosen option ids; the second row is stored
        // as "O1".
        assertEquals("[\"O1\"]", vote.getAsJsonObject("voters").get("62").toString());
        // The status text changes only after the vote's response.
        await(() -> activity.getString(R.string.edit_post_vote_has_voted).equals(((TextView) activity.findViewById(R.id.tv_vote_status)).getText().toString()));
        assertEquals(activity.getString(R.string.edit_post_vote_has_voted), ((TextView) activity.findViewById(R.id.tv_vote_status)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> comments(String postId) {
        // Locks the map object itself while streaming its values, so this read is ordered with any
        // code that locks the same map while adding items; only items whose "parent" equals the
        // post id are kept.
        synchronized (StandInApplication.server.memory.get("social.items")) {
            return ((Map<String, JsonObject>) StandInApplication.server.memory.get("social.items")).values().stream()
                    .filter(i -> i.has("parent") && postId.equals(i.get("parent").getAsString())).collect(Collectors.toList());
        }
    }
}
