/*
 * Covers two ways a social comment message reaches MsgSocialCommentActivity: written straight into
 * SocialMsgDbHelper, or delivered over the chat socket after a comment is posted to the server
 * held by StandInApplication. The socket path needs PrivateChatSocketManager and
 * MainEventDispatcher reset before sign-in and again in a finally block, since both are singletons
 * that live on between tests.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvivel.android.database.SocialMsgDbHelper;
import com.ixvivel.android.database.entity.SocialMessage;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.main.privatechat.PrivateChatSocketManager;
import com.ixvivel.android.modules.social_post.detail.PostDetailActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.ChatSocketServer;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The social messages: a stored comment on the user's post is shown, marked read, and opens its post; a new one comes over the message socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MsgSocialCommentActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void showsAStoredCommentAndOpensItsPost() throws Exception {
        signIn(7801);
        // The message belongs to user 7801 and points at post post-9, commented on by Ann (7802).
        SocialMsgDbHelper.getInstance().insertSocialMessage(7801, new SocialMessage(null, "s1", 7801, 0, "post-9", 3, "c1",
                "Nice picture", "", System.currentTimeMillis(), 7802, "Ann", 3, "", 7801, "Me", 1, ""));

        MsgSocialCommentActivity activity = Robolectric.buildActivity(MsgSocialCommentActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.content_text) != null);
        assertEquals("Nice picture", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.name_text)).getText().toString());
        // Showing the message marks it read: the unread count for 7801 is zero.
        assertEquals(0, SocialMsgDbHelper.getInstance().getUnreadMsgCount(7801));

        ((android.view.View) activity.findViewById(R.id.content_text).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("post-9", started.getStringExtra("POST_ID"));
    }

    /** Another user's comment on the user's post reaches the user over the message socket and is listed. */
    @Test
    @SuppressWarnings("unchecked")
    public void aCommentOnTheUsersPostArrivesOverTheMessageSocket() throws Exception {
        // Both singletons are stopped before signIn so the socket that later connects belongs to
        // user 7803, not to a user left from an earlier test.
        PrivateChatSocketManager.INSTANCE.release();
        MainEventDispatcher.INSTANCE.stop();
        signIn(7803);
        JsonObject post = new JsonObject();
        post.addProperty("id", "P7803");
        post.addProperty("user_id", 7803);
        post.addProperty("post_user_id", 7803);
        post.addProperty("post_type", "image_text");
        post.addProperty("content", "Live at nine");
        post.add("image_url", new JsonArray());
        // Posts live in the server's shared memory map under social.items; computeIfAbsent creates
        // that map if no earlier test has.
        Map<String, JsonObject> items = (Map<String, JsonObject>) StandInApplication.server.memory
                .computeIfAbsent("social.items", k -> new LinkedHashMap<>());
        // The put is made under the map's lock, as other threads may use the same map.
        synchronized (items) {
            items.put("P7803", post);
        }
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.sockets().stream()
                .filter(s -> s instanceof ChatSocketServer).findFirst().get();
        MainEventDispatcher.INSTANCE.start(); // as the main screen does for a signed-in user
        try {
            // The comment is posted only once 7803 is online, so the server has a connection to
            // push it over.
            await(() -> socket.online(7803));
            // User 7804 comments on post P7803, owned by 7803; Great+idea decodes to "Great idea"
            // in the query.
            new URL(StandInApplication.server.baseUrl()
                    + "/postbarserve/post/comment?__user_id=7804&host_id=P7803&type=post&content=Great+idea").openStream().close();
            // The message is in the database once it has come over the socket, before the activity
            // is opened.
            await(() -> SocialMsgDbHelper.getInstance().getLatestSocialMsg(7803) != null);

            MsgSocialCommentActivity activity = Robolectric.buildActivity(MsgSocialCommentActivity.class).setup().get();
            await(() -> activity.findViewById(R.id.content_text) != null);
            assertEquals("Great idea", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        } finally {
            PrivateChatSocketManager.INSTANCE.release();
            MainEventDispatcher.INSTANCE.stop();
        }
    }
}
