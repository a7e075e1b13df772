/*
 * Two tests of the greetings path. The first writes a conversation, a user and a message for
 * stranger 7832, all of type 3, straight into the local database. It then walks from the message
 * box's greetings row to the stranger list and on to the chat intent, checking names, text and
 * extras at each step. The second starts the chat socket and puts 7843 on user 7841's block list
 * at the server. It then has two clients send messages: the blocked one must hear result 1002, and
 * the stranger's message must become the latest type-3 conversation. The second test releases the
 * chat sockets in a finally block.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.main.privatechat.PrivateChatSocketManager;
import com.ixvivel.android.modules.message_box.MessageMainActivity;
import com.pribevel.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.ChatSocketServer;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** A stranger's greeting: the message box shows one greetings row, which lists the stranger, whose row opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class StrangerListActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aStrangersGreetingIsListedAndOpensTheChat() throws Exception {
        signIn(7831);
        // One timestamp is shared by the conversation and the message.
        long now = System.currentTimeMillis();
        // Type 3 is given to the stranger here, and the chat intent checked below must carry the
        // same 3.
        ConversationDbHelper.getInstance().insertOrUpdate(7831, new Conversation(null, 7831, 7832, 3, "Cy", now, "Hi there", null, now));
        CUserDbHelper.getInstance().insertOrUpdate(7831, new CUser(null, 7831, 7832, 2, "Cy", null, 3, null, 0, 0, 0));
        CMessageDbHelper.getInstance().insertCMessage(7831, new CMessage(null, "g1", 7831, 7832, 3, 1, "Hi there", 7832, 7831, now, 0, 2, "Cy", 0));

        MessageMainActivity box = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        await(() -> box.findViewById(R.id.name_text) != null);
        // findViewById returns the first name_text, which here must be the greetings row's fixed
        // label, not the stranger's name.
        assertEquals(box.getString(R.string.private_chat_greet_me), ((TextView) box.findViewById(R.id.name_text)).getText().toString());
        ((View) box.findViewById(R.id.name_text).getParent()).performClick();
        // Robolectric records the started intent instead of launching it, so the next activity is
        // built from that intent by hand.
        Intent started = shadowOf(box).getNextStartedActivity();

        StrangerListActivity list = Robolectric.buildActivity(StrangerListActivity.class, started).setup().get();
        await(() -> list.findViewById(R.id.content_text) != null);
        assertEquals("Cy", ((TextView) list.findViewById(R.id.name_text)).getText().toString());
        assertEquals("Hi there", ((TextView) list.findViewById(R.id.content_text)).getText().toString());
        ((View) list.findViewById(R.id.name_text).getParent()).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        // The intent must name ChatActivity with the stranger's id and type 3, the same extras
        // ChatActivityTest passes when opening a chat.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7832, chat.getIntExtra("conversationIdentify", 0));
        assertEquals(3, chat.getIntExtra("conversationType", 0));
    }

    /**
     * Over the private chat socket: a message from a user the receiver does not follow is a stranger's (the greetings
     * row), and one from a user the receiver blocked is refused (1002) and never arrives.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aStrangersMessageIsAGreetingAndABlockedUsersDoesNotArrive() throws Exception {
        // Drops sockets left from earlier tests, so start() below opens a fresh connection for
        // 7841.
        PrivateChatSocketManager.INSTANCE.release();
        MainEventDispatcher.INSTANCE.stop();
        signIn(7841);
        ((Map<Integer, Set<Integer>>) StandInApplication.server.memory.computeIfAbsent("chat.block", k -> new ConcurrentHashMap<>()))
                .computeIfAbsent(7841, k -> ConcurrentHashMap.newKeySet()).add(7843);
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.sockets().stream()
                .filter(s -> s instanceof ChatSocketServer).findFirst().get();
        MainEventDispatcher.INSTANCE.start(); // as the main screen does for a signed-in user
        // Waits for the app's own socket login to reach the server.
        await(() -> socket.online(7841));
        ChatActivityTest.Friend stranger = new ChatActivityTest.Friend(URI.create("ws://" + socket.hostPort() + "/chat"));
        ChatActivityTest.Friend blocked = new ChatActivityTest.Friend(URI.create("ws://" + socket.hostPort() + "/chat"));
        try {
            stranger.connectBlocking();
            blocked.connectBlocking();
            stranger.say("login", new JSONObject().put("user_id", 7842));
            blocked.say("login", new JSONObject().put("user_id", 7843));
            // Both clients must be online at the server before either sends.
            await(() -> socket.online(7842) && socket.online(7843));
            // The blocked user's message is sent first; only its refusal is checked, through the
            // result code.
            blocked.say("sendChatMessage", new JSONObject().put("to_id", 7841).put("msg_id", "b-1")
                    .put("data", new JSONObject().put("msg_type", 1).put("msg_content", "Buy now")));
            // Only the stranger's message carries a from_user with a name.
            stranger.say("sendChatMessage", new JSONObject().put("to_id", 7841).put("msg_id", "s-1")
                    .put("from_user", new JSONObject().put("user_id", 7842).put("loginname", "Cy"))
                    .put("data", new JSONObject().put("msg_type", 1).put("msg_content", "Hi there")));
            // Any packet with rst 1002 heard by the blocked client counts as the refusal.
            await(() -> blocked.heard.stream().anyMatch(j -> j.optInt("rst") == 1002));
            // Type 3 is asked for, so this waits until the incoming stranger message has been
            // stored as a type-3 conversation.
            await(() -> ConversationDbHelper.getInstance().getLatestConversation(7841, 3) != null);
            assertEquals(7842, ConversationDbHelper.getInstance().getLatestConversation(7841, 3).getIdentity());

            MessageMainActivity box = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
            await(() -> box.findViewById(R.id.name_text) != null);
            assertEquals(box.getString(R.string.private_chat_greet_me), ((TextView) box.findViewById(R.id.name_text)).getText().toString());
            // No local conversation exists with 7843, so the refused message left nothing behind.
            assertNull(ConversationDbHelper.getInstance().queryConversation(7841, 7843));
        } finally {
            stranger.close();
            blocked.close();
            // Released in finally so a failed assertion does not leave this test's socket running
            // into the next test.
            PrivateChatSocketManager.INSTANCE.release();
            MainEventDispatcher.INSTANCE.stop();
        }
    }
}
